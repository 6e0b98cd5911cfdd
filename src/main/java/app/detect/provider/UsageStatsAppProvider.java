/*
 * Finds the foreground package from the system usage-event log. It first checks that this app
 * holds usage-access permission, then scans the past hour of events and keeps the last package
 * moved to the foreground.
 */
package app.detect.provider;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;

public class UsageStatsAppProvider implements ForegroundAppProvider {
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public String getForegroundPackage(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), context.getPackageName());
        boolean enabled = (mode == AppOpsManager.MODE_ALLOWED);

        // Without usage access no events can be read, so callers get null rather than a guess.
        if (!enabled) {
            return null;
        }
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long currentTime = System.currentTimeMillis();
        // look at the events of the last hour
        UsageEvents usageEvents = usageStatsManager.queryEvents(currentTime - 1000 * 60 * 60, currentTime);
        // One Event object is reused, and each getNextEvent call overwrites its fields.
        UsageEvents.Event event = new UsageEvents.Event();

        String currentApp = null;
        // the last app moved to the foreground wins
        while (usageEvents.hasNextEvent()) {
            usageEvents.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                currentApp = event.getPackageName();
            }
        }
        // This is also null when no move to the foreground happened within the hour.
        return currentApp;
    }
}
