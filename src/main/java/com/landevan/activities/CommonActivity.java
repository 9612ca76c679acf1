package com.landevan.activities;

import android.support.v7.app.AppCompatActivity;

/**
 * The base of the app's activities.
 */
public class CommonActivity extends AppCompatActivity {
}
