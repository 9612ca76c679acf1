// Stand-in for Firebase's message: it holds the data that the message came with.
package com.google.firebase.messaging;

import android.os.Bundle;

/**
 * Lacks Firebase's getData accessor.
 */
public class RemoteMessage {

    private final Bundle data;

    public RemoteMessage(Bundle data) {
        this.data = data;
    }
}
