// Stand-in for Firebase's instance id: the token is made once on this device and then kept.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    /**
     * A new random value each time the process runs; Firebase's real token persists across
     * launches.
     */
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }
}
