/*
 * Pairs a billing response code with a readable message, and treats code 0 alone as success.
 */
package com.jalvavo.billing.util;

public class IabResult {
    int response;
    String message;
    public IabResult(int response, String message) {
        this.response = response;
        // A null or blank message is replaced by the description of the code; otherwise the
        // description is appended, so "Bad" with code 1 becomes "Bad (response: " plus that
        // description plus ")".
        if (message == null || message.trim().length() == 0) {
            this.message = IabHelper.getResponseDesc(response);
        } else {
            this.message = message + " (response: " + IabHelper.getResponseDesc(response) + ")";
        }
    }
    public String getMessage() { return message; }
    public boolean isSuccess() { return response == 0; }
    public boolean isFailure() { return !isSuccess(); }
    public String toString() { return "IabResult: " + getMessage(); }
}
