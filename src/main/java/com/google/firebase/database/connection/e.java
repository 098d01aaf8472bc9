/*
 * Failure callback for a token fetch tagged with an attempt id. It acts only when that id still
 * equals the connection's field A, so failures from superseded attempts are logged and then
 * ignored.
 */
package com.google.firebase.database.connection;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.database.logging.LogWrapper;

public final class e implements OnFailureListener {

    public final PersistentConnectionImpl a;
    public final long b;

    public e(PersistentConnectionImpl connection, long attemptId) {
        this.a = connection;
        this.b = attemptId;
    }



    @Override
    public final void onFailure(Exception e) {
        PersistentConnectionImpl connection = this.a;
        LogWrapper connectionLogger = connection.x;
        // A mismatch means a newer attempt replaced this one, so the connection state is left
        // untouched.
        if (b == connection.A) {
            connection.h = PersistentConnectionImpl.ConnectionState.Disconnected;
            connectionLogger.a("Error fetching token: " + e, null);
            connection.s();
        } else {
            connectionLogger.a("Ignoring getToken error, because this was not " +
                    "the latest attempt.", null);
        }
    }
}
