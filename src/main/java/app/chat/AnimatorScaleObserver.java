/*
 * Publishes whether animator scaling is switched on. On each change notification it reads the
 * global animator duration scale and writes true into scaleState when the scale is above zero, and
 * false otherwise. Because the observer is built with a Handler, onChange runs on that handler's
 * thread.
 */
package app.chat;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import androidx.compose.runtime.MutableState;

public final class AnimatorScaleObserver extends ContentObserver {
    public final int kind;
    public final ContentResolver resolver;
    public final MutableState scaleState;

    public AnimatorScaleObserver(ContentResolver resolver, MutableState scaleState, Handler handler, int kind) {
        super(handler);
        this.kind = kind;
        this.resolver = resolver;
        this.scaleState = scaleState;
    }

    @Override
    public void onChange(boolean selfChange) {
        switch (kind) {
            case 0:
                // A missing setting reads as 1.0f and so counts as on, while a scale of 0 gives
                // false.
                boolean hasEntry = Settings.Global.getFloat(resolver, "animator_duration_scale", 1.0f) > 0.0f;
                scaleState.setValue(hasEntry);
                break;
            default:
                boolean hasEntry2 = Settings.Global.getFloat(resolver, "animator_duration_scale", 1.0f) > 0.0f;
                scaleState.setValue(hasEntry2);
                break;
        }
    }
}
