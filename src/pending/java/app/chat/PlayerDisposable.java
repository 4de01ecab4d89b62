package app.chat;

import android.content.Context;
import android.os.Build;
import android.view.Surface;

import androidx.media3.exoplayer.ExoPlayer;

import app.chat.ui.LifecycleObserverAdapter;
import app.diagnostics.AppLogger;
import app.ui.LifecycleEventHandler;
import app.screen.ScreenLifecycleObserver;
import app.state.StateHelpers;
import app.session3.VoiceInputSession;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArrayList;
import kotlin.text.StringsKt;
import kotlinx.coroutines.Job;
import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

/**
 * Dispose callback; switchId picks the teardown for a player, a voice input session or a screen
 * observer.
 */
public final class PlayerDisposable implements DisposableEffectResult {
    public final int switchId;
    public final Object owner;
    public final androidx.lifecycle.LifecycleEventObserver observer;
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
                ((androidx.lifecycle.LifecycleOwner) owner).getLifecycle().d((LifecycleEventHandler) observer);
                final ExoPlayer d1 = (ExoPlayer) progressBar;
                final PlayerEventListener e = (PlayerEventListener) listeenr;
                ((ExoPlayer) d1).H1(e);
                ((d4.E_2) player).setPlayer(null);
                final ExoPlayer d2 = (ExoPlayer) (ExoPlayer) progressBar;
                final StringBuilder builder = new StringBuilder("Release ")
                        .append(Integer.toHexString(System.identityHashCode(d2)))
                        .append(" [AndroidXMedia3/1.10.1] [").append(a3.H_2.a).append("] [");
                final HashSet registeredModules = X2.C_2.a;
                String modulesString;
                // The module string is read under the class lock, which guards its updates.
                synchronized (X2.C_2.class) {
                    modulesString = X2.C_2.b;
                }
                a3.a_2.j("ExoPlayerImpl", builder.append(modulesString).append("]").toString());
                d2.U1();
                d2.y.u();
                d2.z.j(false);
                d2.A.j(false);
                final d5.t_2 e2 = d2.E;
                // The device-id listener API exists only from API 34.
                if (e2 != null && Build.VERSION.SDK_INT >= 34) {
                    final Context context = (Context) ((WeakReference) e2.c).get();
                    if (context != null) {
                        context.unregisterDeviceIdChangeListener((e3.A_2) e2.b);
                    }
                }
                final W0.j j1 = d2.D;
                ((a3.E_2) j1.f).a.removeCallbacksAndMessages(null);
                ((ExoPlayer) j1.a).H1((a3.w_2) j1.b);
                final e3.J_2 l = d2.l;
                boolean released;
                // Release is requested only once and only while the playback thread is alive; the
                // wait is bounded by the timeout held in u.
                if (!l.J && l.j.getThread().isAlive()) {
                    l.J = true;
                    final a3.f_2 sendEmptyMessage = new a3.f_2(l.p);
                    l.h.b(7, sendEmptyMessage).b();
                    released = sendEmptyMessage.b(l.u);
                } else {
                    released = true;
                }
                // A release that does not finish in time is reported as error event 10 to the
                // listeners instead of blocking.
                if (!released) {
                    d2.m.e(10, new R7.j(21));
                }
                d2.m.d();
                d2.j_2.a.removeCallbacksAndMessages(null);
                final p3.d_2 u = d2.u;
                final f3.d_2 s = d2.s;
                final CopyOnWriteArrayList a2 = (CopyOnWriteArrayList) ((p3.g_2) u).c.a;
                // The copy-on-write list allows removing entries while iterating.
                for (final p3.c_2 next : (CopyOnWriteArrayList<p3.c_2>) a2) {
                    if (next.b == s) {
                        next.c = true;
                        a2.remove(next);
                    }
                }
                final e3.b0_2 n2 = d2.n1;
                // A pending flag state is cleared before the state is forced to idle.
                if (n2.p) {
                    d2.n1 = n2.a();
                }
                final e3.b0_2 idleInfo = androidx.media3.exoplayer.ExoPlayer.C1(d2.n1, 1);
                d2.n1 = idleInfo;
                final e3.b0_2 resetInfo = idleInfo.c(idleInfo.b);
                d2.n1 = resetInfo;
                // The buffered position is reset to the current position and the total buffered
                // duration to zero.
                resetInfo.q = resetInfo.s;
                d2.n1.r = 0L;
                final f3.d_2 s2 = d2.s;
                final a3.E_2 h2 = s2.h;
                h2.getClass();
                h2.d(new a3.r_2(14, s2));
                d2.I1();
                final Surface u2 = d2.U0;
                // The owned surface is released and cleared so it cannot be released twice.
                if (u2 != null) {
                    u2.release();
                    d2.U0 = null;
                }
                d2.d1 = Z2.c_2.c;
                // The player is marked released; later calls see this flag.
                d2.h1 = true;
                if (!StringsKt.startsWith("artifact-media event=release ok=true", "technical_event ", false)
                        && !StringsKt.startsWith("artifact-media event=release ok=true", "technical_telemetry ", false)) {
                    StringsKt.startsWith("artifact-media event=release ok=true", "telemetry stage=debug_upload_blocked ", false);
                }
                AppLogger.instance.log("Demo.App", "artifact-media event=release ok=true", null);
                return;
            }
            case 1: {
                ((MutableState) listeenr).setValue(Boolean.FALSE);
                ((androidx.lifecycle.Lifecycle) owner).d((LifecycleObserverAdapter) observer);
                ((VoiceInputActions) ((MutableState) player).getValue()).cancel.invoke();
                ((VoiceInputSession) progressBar).reset(true);
                return;
            }
            default: {
                ((androidx.lifecycle.Lifecycle) owner).d((ScreenLifecycleObserver) observer);
                // The int state is set to 1 before the job held in state is cancelled.
                StateHelpers.setIntState((MutableIntState) progressBar, 1);
                final Job c3 = (Job) ((MutableState) listeenr).getValue();
                if (c3 != null) {
                    // A null job means nothing is running.
                    c3.cancel(null);
                }
                ConversationComponents.resetFlag((MutableState) player);
                return;
            }
        }
    }
}
