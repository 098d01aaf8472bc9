// Stand-in for Firebase Realtime Database's PersistentConnectionImpl (firebase-database is not served):
// only what com.google.firebase.database.connection.e uses: the logger x, the current attempt id A,
// the connection state h, and s(), which schedules the next connection attempt.
package com.google.firebase.database.connection;

import com.google.firebase.database.logging.LogWrapper;

public class PersistentConnectionImpl {

    public enum ConnectionState {
        Disconnected,
        GettingToken
    }

    public LogWrapper x = new LogWrapper("PersistentConnection");
    public long A;
    public ConnectionState h = ConnectionState.Disconnected;

    public void s() {
        A++;
        x.a("Scheduling connection attempt " + A, null);
    }
}
