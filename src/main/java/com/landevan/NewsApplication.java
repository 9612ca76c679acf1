/*
 * Starts loading the host block list in the background as soon as the application is created.
 */
package com.landevan;

import android.app.Application;

public class NewsApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        UrlBlocker.loadBlockList(this);
    }

}
