/*
 * DisposableEffectResult whose dispose runs one of three teardowns chosen by switchId, casting the
 * loosely typed captured objects to match. Variant 0 removes a lifecycle observer, detaches a
 * playback listener and the view from an ExoPlayer, releases the player and logs it. Variant 1
 * sets a boolean state to false, removes an observer, calls the current voice actions' cancel
 * callback and resets a voice input session. Any other value removes an observer, sets an int
 * state to 1, cancels a stored Job if one is present and resets a state through AppHelpers.
 */
package app.chat;

import android.content.Context;
import android.os.Build;
import android.view.Surface;

import androidx.media3.exoplayer.ExoPlayer;

import app.chat.ui.LifecycleObserverAdapter;
import app.diagnostics.AppLogger;
import app.ui.LifecycleEventHandler;
import app.session3.VoiceInputSession;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArrayList;
import kotlin.text.StringsKt;
import kotlinx.coroutines.Job;
import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

public final class PlayerDisposable implements DisposableEffectResult {
    public final int switchId;
    public final Object owner;
    public final androidx.lifecycle.LifecycleEventObserver observer;
    /**
     * This field holds a different type per variant: an ExoPlayer in 0, a VoiceInputSession in 1
     * and a MutableIntState otherwise; a mismatch throws ClassCastException on dispose.
     */
    public final Object progressBar;
    public final Object listeenr;
    public final Object player;

    public PlayerDisposable(Object owner, androidx.lifecycle.LifecycleEventObserver observer, Object progressBar, Object listener, Object player, int switchId) {
        this.switchId = switchId;
        this.owner = owner;
        this.observer = observer;
        this.progressBar = progressBar;
        this.listeenr = listener;
        this.player = player;
    }

    @Override
    public final void dispose() {
        switch (switchId) {
            case 0: {
                // Detach the player from its owner and view, then release it
                ((androidx.lifecycle.LifecycleOwner) owner).getLifecycle().removeObserver((LifecycleEventHandler) observer);
                // The listener and view are detached before release, so neither still refers to
                // the player when it is freed.
                final ExoPlayer d1 = (ExoPlayer) progressBar;
                final PlaybackErrorListener e = (PlaybackErrorListener) listeenr;
                ((ExoPlayer) d1).removeListener(e);
                ((androidx.media3.ui.PlayerView) player).setPlayer(null);
                final ExoPlayer d2 = (ExoPlayer) (ExoPlayer) progressBar;
                d2.release();
                if (!StringsKt.startsWith("artifact-media event=release ok=true", "technical_event ", false)
                        && !StringsKt.startsWith("artifact-media event=release ok=true", "technical_telemetry ", false)) {
                    StringsKt.startsWith("artifact-media event=release ok=true", "telemetry stage=debug_upload_blocked ", false);
                }
                AppLogger.instance.log("Demo.App", "artifact-media event=release ok=true", null);
                return;
            }
            // The voice cancel callback runs before the session reset with true.
            case 1: {
                ((MutableState) listeenr).setValue(Boolean.FALSE);
                ((androidx.lifecycle.Lifecycle) owner).removeObserver((LifecycleObserverAdapter) observer);
                ((ComposerVoiceActions) ((MutableState) player).getValue()).getOnCancelVoiceInput().invoke();
                ((VoiceInputSession) progressBar).reset(true);
                return;
            }
            default: {
                ((androidx.lifecycle.Lifecycle) owner).removeObserver(observer);
                ((MutableIntState) progressBar).setIntValue(1);
                final Job c3 = (Job) ((MutableState) listeenr).getValue();
                // With no stored Job the cancel is skipped, and the reset still runs.
                if (c3 != null) {
                    c3.cancel(null);
                }
                app.cytalio.support.AppHelpers.resetFlag((MutableState) player);
                return;
            }
        }
    }
}
