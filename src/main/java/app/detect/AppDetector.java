/*
 * Chooses how the foreground app is found: the constructor always installs a UsageStatsAppProvider
 * in the public provider field, whatever SDK level it reads.
 */
package app.detect;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import app.detect.provider.ForegroundAppProvider;
import app.detect.provider.UsageStatsAppProvider;

import java.util.HashMap;

public class AppDetector {
    public ForegroundAppProvider provider;

    public AppDetector() {
        new HashMap<>();
        new Handler(Looper.getMainLooper());
        int sdkVersion = Build.VERSION.SDK_INT;
        // Foreground app detection is based on usage stats
        provider = new UsageStatsAppProvider();
    }
}
