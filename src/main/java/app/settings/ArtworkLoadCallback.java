/*
 * Image-load listener that logs a failure, passing along its cause, under a fixed tag and event
 * name; success is ignored.
 */
package app.settings;

import app.diagnostics.AppLogger;
import app.ui2.ImageLoadListener;
import app.ui2.LoadError;

public final class ArtworkLoadCallback implements ImageLoadListener {
    @Override
    public final void onError(LoadError loadError) {
        Throwable th = loadError.cause;
        AppLogger.INSTANCE.error("Alnevio.App", "navigation_drawer_benefits_artwork_load_failed", th);
    }

    @Override
    public final void onSuccess() {
    }
}
