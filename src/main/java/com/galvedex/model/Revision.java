package com.galvedex.model;

import java.util.Date;

/**
 * A catalog revision.
 */
public class Revision {

    private Long id;
    private Date startDate;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }
}
