/*
 * Publishes the SDK version as a string such as "1.07".
 */
package com.renvidor.sdk.text;

public class SdkVersion
{
    static public String version = "1.07"; // [digit].[two-digit] 
}
