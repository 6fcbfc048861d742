package com.citrix.cpbm.platform.exception;

/**
 * Wraps a failure reported by a cloud service.
 */
public class CloudServiceExceptionWrapper extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final String detailedMessage;
    private final String additionalInfo;

    public CloudServiceExceptionWrapper(String message, String detailedMessage, String additionalInfo) {
        super(message);
        this.detailedMessage = detailedMessage;
        this.additionalInfo = additionalInfo;
    }

    public String getDetailedMessage() {
        return detailedMessage;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }
}
