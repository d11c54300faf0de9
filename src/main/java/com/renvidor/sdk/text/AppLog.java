/*
 * Writes messages to the Android log through static methods, each passing its message on only when
 * the shared threshold `level` is at or below that method's priority value; with `level` at
 * `levelInfo` (3), error and info calls are written and debug calls are dropped.
 */
package com.renvidor.sdk.text;

import android.util.Log;

public class AppLog
{
    private static int levelError = 5;
    private static int levelWarn = 4;
    private static int levelInfo = 3;
    private static int levelDebug = 2;
    private static int levelVerbose = 1;
    
    private static int level = levelInfo;
    
    
    static public void error(String tag, String msg)
    {
        if(level <= levelError){
            Log.e(tag, msg);
        }
    }
    
    static public void info(String tag, String msg)
    {
        if(level <= levelInfo){
            Log.i(tag, msg);
        }
    }
    
    static public void debug(String tag, String msg)
    {
        if(level <= levelDebug){
            Log.d(tag, msg);
        }
    }
    
    
}
