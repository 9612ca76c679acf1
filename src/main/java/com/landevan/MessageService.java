package com.landevan;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.c;

public class MessageService extends FirebaseMessagingService {
    @Override
    public void a(c remoteMessage) {
        // Passes every message to the parent; this subclass adds no handling of its own.
        super.a(remoteMessage);
    }
}
