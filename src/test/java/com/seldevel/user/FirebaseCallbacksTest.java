/*
 * Checks the token callbacks with assertions. b_2 is driven with a fresh Recorder for each mode
 * and outcome, and e is run against a connection whose s() only records h. The log written under
 * the PersistentConnection tag is read back through ShadowLog to check its exact messages and
 * their order.
 */
package com.seldevel.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.FirebaseApiNotAvailableException;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FirebaseCallbacksTest {

    // records what a token listener was told, as "success:token" or "error:message"
    static class Recorder implements TokenProvider.GetTokenCompletionListener {
        /**
         * Holds one entry per call in call order, so a one-element list shows that exactly one
         * outcome was reported.
         */
        final List<String> calls = new ArrayList<>();

        public void onSuccess(String token) {
            calls.add("success:" + token);
        }

        public void onError(String error) {
            calls.add("error:" + error);
        }
    }

    /**
     * Anonymous AppCheckTokenResult whose getToken returns the given value.
     */
    static AppCheckTokenResult token(String value) {
        return new AppCheckTokenResult() {
            public String getToken() {
                return value;
            }
        };
    }

    /**
     * Uses a fresh Recorder per call, so the list holds only this callback's outcome.
     */
    static List<String> succeed(int mode, Object result) {
        Recorder recorder = new Recorder();
        new b_2(recorder, mode).onSuccess(result);
        return recorder.calls;
    }

    static List<String> fail(int mode, Exception e) {
        Recorder recorder = new Recorder();
        new b_2(recorder, mode).onFailure(e);
        return recorder.calls;
    }

    @Test
    public void tokenListenerReportsTokensAndErrorsByMode() {
        // Expected: a FirebaseNoSignedInUserException in mode 1 is reported as a success with a
        // null token, and other exceptions as an error carrying their message.
        assertEquals(List.of("success:app-check-token"), succeed(0, token("app-check-token")));
        assertEquals(List.of("success:id-token"), succeed(1, new GetTokenResult("id-token", new HashMap<>())));
        assertEquals(List.of("success:null"), fail(1, new FirebaseNoSignedInUserException("signed out")));
        assertEquals(List.of("error:denied"), fail(1, new IllegalStateException("denied")));
        assertEquals(List.of("error:no app check"), fail(0, new FirebaseApiNotAvailableException("no app check")));
    }

    @Test
    public void tokenErrorRetriesOnlyForTheLatestAttempt() {
        List<PersistentConnectionImpl.ConnectionState> scheduledIn = new ArrayList<>();
        // The override stores h at each call and does nothing else, so the test sees the state at
        // that moment.
        PersistentConnectionImpl connection = new PersistentConnectionImpl() {
            @Override
            public void s() {
                scheduledIn.add(h);
            }
        };
        connection.A = 7;
        connection.h = PersistentConnectionImpl.ConnectionState.GettingToken;

        // Attempt 6 with A at 7 is expected to leave h unchanged and not call s().
        new e(connection, 6).onFailure(new Exception("old"));
        assertEquals(PersistentConnectionImpl.ConnectionState.GettingToken, connection.h);
        assertTrue(scheduledIn.isEmpty());

        // Attempt 7 matches A, so s() is expected once, with h already Disconnected when it runs.
        new e(connection, 7).onFailure(new Exception("expired"));
        assertEquals(List.of(PersistentConnectionImpl.ConnectionState.Disconnected), scheduledIn);

        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PersistentConnection")) logged.add(item.msg);
        assertEquals(List.of("Ignoring getToken error, because this was not the latest attempt.",
                "Error fetching token: java.lang.Exception: expired"), logged);
    }
}
