// Stand-in for Firebase Realtime Database's LogWrapper (firebase-database is not served):
// a(message, exception) writes a debug line to the Android log.
package com.google.firebase.database.logging;

import android.util.Log;

public class LogWrapper {
    public final String component;

    public LogWrapper(String component) {
        this.component = component;
    }

    /**
     * Always writes at debug level straight to the Android log, whereas Firebase's LogWrapper goes
     * through its Logger and level checks.
     */
    public void a(String message, Object exception) {
        Log.d(component, exception == null ? message : message + " " + exception);
    }
}
