// Stand-in for Firebase Realtime Database's TokenProvider (firebase-database is not served):
// only its GetTokenCompletionListener, which com.google.firebase.database.android.b_2 calls.
package com.google.firebase.database.core;

/**
 * Firebase's TokenProvider also declares getToken and token-change listener methods, which this
 * stub lacks.
 */
public interface TokenProvider {

    interface GetTokenCompletionListener {
        void onSuccess(String token);

        void onError(String error);
    }
}
