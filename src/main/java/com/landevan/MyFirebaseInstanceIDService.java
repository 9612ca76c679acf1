/*
 * Runs when Firebase issues a new instance token: it logs the token and, if the user has push
 * enabled in app preferences, subscribes the device to the app's messaging topic.
 */
package com.landevan;

import android.util.Log;

import com.landevan.preferences.AppPreferences;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        Log.i("Token", "FCM Registration Token: " + refreshedToken);

        // Only the topic subscription depends on the preference; the token is logged either way.
        if (AppPreferences.getPushEnabled(this)) {
            FirebaseMessaging.getInstance().subscribeToTopic("com.landevan");
        }
    }
}
