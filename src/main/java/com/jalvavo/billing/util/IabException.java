/*
 * Exception that carries an IabResult: every constructor ends in the last one, which uses the
 * result's message as the exception message and keeps the result for getResult.
 */
package com.jalvavo.billing.util;

public class IabException extends Exception {
    IabResult result;

    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }

    public IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }

    public IabException(IabResult r) {
        this(r, (Exception) null);
    }

    public IabException(IabResult r, Exception cause) {
        super(r.getMessage(), cause);
        result = r;
    }

    /** Returns the IabResult. */
    public IabResult getResult() { return result; }
}
