package com.galvedex.model;

/**
 * A field of an advanced search.
 */
public class AdvancedSearchField {
}
