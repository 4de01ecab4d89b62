/*
 * SoundPool load callback that publishes the loaded sample's id to a shared Compose int state, or
 * logs a fixed failure event through AppLogger if loading failed.
 */
package app.cytalio;

import android.media.SoundPool;

import androidx.compose.runtime.MutableIntState;

import app.diagnostics.AppLogger;

import kotlin.text.StringsKt;

public final class FeedbackSoundLoadListener implements SoundPool.OnLoadCompleteListener {
    /**
     * Receives the sample id of each successful load; a later load overwrites an earlier id.
     */
    public final MutableIntState sink;

    public FeedbackSoundLoadListener(MutableIntState progressBar) {
        this.sink = progressBar;
    }

    @Override // android.media.SoundPool.OnLoadCompleteListener
    public final void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // Status 0 is SoundPool's success code; any other status leaves the state at its earlier
        // value.
        if (status == 0) {
            this.sink.setIntValue(sampleId);
            return;
        }
        String str = "qbot_setup_avatar event=feedback_load_failed";
        if (!StringsKt.startsWith(str, "technical_event ", false) && !StringsKt.startsWith(str, "technical_telemetry ", false) && !StringsKt.startsWith(str, "telemetry stage=debug_upload_blocked ", false)) {
        }
        AppLogger.INSTANCE.log("Alnevio.App", str, null);
    }
}
