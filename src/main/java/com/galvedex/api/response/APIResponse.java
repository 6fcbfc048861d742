package com.galvedex.api.response;

/**
 * The status and message of an API call.
 */
public class APIResponse {

    public enum Status {
        SUCCESS, GENERIC_ERROR
    }

    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
