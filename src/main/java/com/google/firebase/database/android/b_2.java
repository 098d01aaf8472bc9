/*
 * Adapts a Tasks success or failure callback into a TokenProvider.GetTokenCompletionListener. The
 * int given at construction picks how the result is read: 0 treats it as an App Check token
 * result, and any other value treats it as an auth GetTokenResult. Both paths pass either a token
 * string or an error message to the same listener.
 */
package com.google.firebase.database.android;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApiNotAvailableException;
import com.google.firebase.appcheck.AppCheckTokenResult;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.database.core.TokenProvider;
import com.google.firebase.internal.api.FirebaseNoSignedInUserException;

public final class b_2 implements OnSuccessListener, OnFailureListener {

    public final int a;
    public final TokenProvider.GetTokenCompletionListener b;

    public b_2(TokenProvider.GetTokenCompletionListener listener, int i) {
        a = i;
        b = listener;
    }

    @Override
    public void onSuccess(Object o) {
        // Mode 0 casts to AppCheckTokenResult and the default casts to GetTokenResult, so the mode
        // must match the task this object listens to, or the cast throws.
        switch (a) {
            case 0: {
                AppCheckTokenResult result = (AppCheckTokenResult) o;

                String tokenInternal = result.getToken();

                b.onSuccess(tokenInternal);
                return;
            }
            default:
                b.onSuccess(((GetTokenResult) o).getToken());
                return;
        }
    }

    @Override
    public void onFailure(Exception e) {
        // App Check failures always come back as errors. Only the default mode turns the two
        // exception types below into a success with a null token.
        switch (a) {
            case 0:
                b.onError(e.getMessage());
                return;
            default:
                if (e instanceof FirebaseApiNotAvailableException
                        || e instanceof FirebaseNoSignedInUserException) {
                    // No token source available: continue without a token
                    b.onSuccess(null);
                } else {
                    b.onError(e.getMessage());
                }
                return;
        }
    }
}
