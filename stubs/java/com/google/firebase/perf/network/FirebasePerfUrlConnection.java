// Stand-in for Firebase Performance's URL connection wrapper (not served by the registry): returns the connection unchanged.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {
    public static Object instrument(Object connection) {
        return connection;
    }
}
