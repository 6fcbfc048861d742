package com.galvedex.model;

/**
 * A catalog revision.
 */
public class Revision {

    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
