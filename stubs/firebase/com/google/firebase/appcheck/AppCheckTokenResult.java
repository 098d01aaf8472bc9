// Stand-in for Firebase App Check's AppCheckTokenResult (firebase-appcheck-interop is not served):
// only the member that com.google.firebase.database.android.b_2 calls.
package com.google.firebase.appcheck;

/**
 * Firebase's AppCheckTokenResult also declares getError(), which this stub lacks.
 */
public abstract class AppCheckTokenResult {
    public abstract String getToken();
}
