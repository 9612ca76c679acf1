// Stand-in for Fabric, whose crash-reporting service can't be had here: it only keeps the kits
// that the app starts it with.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    private static Fabric singleton;
    private final Kit[] kits;

    private Fabric(Kit[] kits) {
        this.kits = kits;
    }

    public static Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            // Kits are only stored and never initialized, unlike Fabric.
            singleton = new Fabric(kits);
            Log.i("Fabric", "Started with " + kits.length + " kit(s)");
        }
        return singleton;
    }
}
