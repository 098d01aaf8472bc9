/*
 * Runs the two token callbacks by hand and prints each result, for reading rather than asserting.
 * A printing listener receives what each b_2 is given in four cases, covering mode 0 or 1 with a
 * success or a failure. Then e is run against a connection whose A and h fields are set directly,
 * and h is printed after each run.
 */
package com.seldevel.user;

import com.google.firebase.appcheck.AppCheckTokenResult;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.database.android.b_2;
import com.google.firebase.database.connection.PersistentConnectionImpl;
import com.google.firebase.database.connection.e;
import com.google.firebase.database.core.TokenProvider;
import com.google.firebase.internal.api.FirebaseNoSignedInUserException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;

// Example of the two Firebase token callbacks (run like Start: mvn -B -ntp -q test -Dtest=FirebaseCallbacks):
// it plays the Realtime Database SDK's part on b_2 and e, with the stand-ins in stubs/firebase, and prints what they do.
@RunWith(RobolectricTestRunner.class)
public class FirebaseCallbacks {

    @Test
    public void run() {
        // Prints each call, so the order of outcomes shows in the test output.
        TokenProvider.GetTokenCompletionListener listener = new TokenProvider.GetTokenCompletionListener() {
            public void onSuccess(String token) {
                System.out.println("  listener.onSuccess(" + token + ")");
            }

            public void onError(String error) {
                System.out.println("  listener.onError(" + error + ")");
            }
        };
        System.out.println("b_2 mode 0, an App Check token result:");
        new b_2(listener, 0).onSuccess(new AppCheckTokenResult() {
            public String getToken() {
                return "app-check-token";
            }
        });
        System.out.println("b_2 mode 1, an auth result:");
        new b_2(listener, 1).onSuccess(new GetTokenResult("auth-id-token", new HashMap<>()));
        System.out.println("b_2 mode 1, FirebaseNoSignedInUserException:");
        new b_2(listener, 1).onFailure(new FirebaseNoSignedInUserException("no user is signed in"));
        System.out.println("b_2 mode 0, another exception:");
        new b_2(listener, 0).onFailure(new IllegalStateException("token service unavailable"));

        // Routes Robolectric's captured Log output to standard output, so log lines appear between
        // the printed lines.
        ShadowLog.stream = System.out;
        PersistentConnectionImpl connection = new PersistentConnectionImpl();
        connection.A = 2;
        connection.h = PersistentConnectionImpl.ConnectionState.GettingToken;
        // Uses one attempt number below connection.A and one equal to it, so the two printed
        // states can be compared.
        for (long attempt : new long[] {1, 2}) {
            System.out.println("e for attempt " + attempt + " (the current one is " + connection.A + "), the token fetch failed:");
            new e(connection, attempt).onFailure(new Exception("token expired"));
            System.out.println("  connection state: " + connection.h);
        }
    }
}
