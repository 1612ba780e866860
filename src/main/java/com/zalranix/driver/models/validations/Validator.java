package com.zalranix.driver.models.validations;

/** The outcome of a form check: valid, or the message to show. */
public class Validator {
    private final boolean valid;
    private final String errorMsg;

    public Validator(boolean valid, String errorMsg) {
        this.valid = valid;
        this.errorMsg = errorMsg;
    }

    public boolean isValid() { return valid; }
    public String getErrorMsg() { return errorMsg; }
}
