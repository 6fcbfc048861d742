package com.galvedex.service;

/**
 * Finds a persistent object of any type by its id.
 */
public interface ObjectLookupService {

    <T> T locateObjectById(Class<T> klass, String id);
}
