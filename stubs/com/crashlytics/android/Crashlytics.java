// Stand-in for the Crashlytics kit: no crash report leaves the app.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
