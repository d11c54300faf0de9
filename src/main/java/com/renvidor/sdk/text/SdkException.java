/*
 * Checked exception carrying only a message; callers must catch or declare it.
 */
package com.renvidor.sdk.text;

public class SdkException extends Exception
{
    public SdkException(String message)
    {
        super(message);
    }
}
