/*
 * Abstraction that reports which package is currently in the foreground.
 */
package app.detect.provider;

import android.content.Context;

public interface ForegroundAppProvider {
    String getForegroundPackage(Context context);
}
