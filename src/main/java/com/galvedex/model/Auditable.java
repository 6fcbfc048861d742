package com.galvedex.model;

/**
 * An object whose changes are audited.
 */
public interface Auditable {

    /**
     * @return the audited object, as it is named in the audit log
     */
    String getTarget();
}
