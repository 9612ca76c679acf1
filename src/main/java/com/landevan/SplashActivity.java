/*
 * Splash screen that starts crash reporting and then routes the launch. On a first install it
 * starts seeding news in the background and clears the first-install flag. Otherwise it marks the
 * second installation and opens either WebActivity for a "url" extra or the main screen.
 */
package com.landevan;

import io.fabric.sdk.android.Fabric;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;

import com.landevan.activities.CommonActivity;
import com.landevan.activities.MainActivity;
import com.landevan.activities.WebActivity;
import com.landevan.preferences.AppPreferences;
import com.landevan.tasks.NewsSeeder;

public class SplashActivity extends CommonActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new com.crashlytics.android.Crashlytics());
        setContentView(R.layout.activity_splash);

        if (AppPreferences.getFirstInstallations(this)) {
            // Runs on the thread pool executor so seeding doesn't queue behind other AsyncTasks;
            // this branch starts no other activity.
            new NewsSeeder(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            AppPreferences.clearFirstInstallations(this);
        } else {
            AppPreferences.setSecondInstallation(this);
            // Both checks are needed because hasExtra alone doesn't ensure getExtras() is non-null
            // for the getString call below.
            if (getIntent().getExtras() != null && getIntent().hasExtra("url")) {
                Intent webIntent = new Intent(this, WebActivity.class);
                webIntent.putExtra("url", getIntent().getExtras().getString("url"));
                TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
                // Puts MainActivity beneath WebActivity in the back stack, so Back from the page
                // lands on the main screen.
                taskStackBuilder.addParentStack(MainActivity.class);
                taskStackBuilder.addNextIntentWithParentStack(webIntent);
                taskStackBuilder.startActivities();

            } else {
                final Intent mainIntent = new Intent(this, MainActivity.class);
                startActivity( mainIntent );
                finish();
            }
        }
    }
}
