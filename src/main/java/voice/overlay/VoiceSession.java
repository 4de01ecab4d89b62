/*
 * Tracks one realtime voice session's mute and capture-suspension flags and requests the
 * foreground service that displays them. start() records the start time once, publishes the
 * session as the static instance, and asks the platform to launch the service only while the app
 * is in the foreground and no launch has yet succeeded. Each setter writes its volatile flag,
 * logs, forwards the value to a native callback and, if a service is attached, reposts the
 * notification from a fresh snapshot.
 */
package voice.overlay;

import app.automation.ActionLambda;
import kotlin.jvm.functions.Function1;
import app.diagnostics.AppLogger;
import app.diagnostics.LogLevel;


import android.app.Service;
import android.content.Intent;

import com.alnevio.mobile.features.sessions.realtimevoice.platform.RealtimeVoiceForegroundService;
import kotlin.Result;
import kotlin.Result.Failure;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class VoiceSession {
    /**
     * Static holder that VoiceSessionController binds as the receiver of its current() lookup.
     */
    public static final AuthErrorMapper holder = new AuthErrorMapper();
    /**
     * Set by start(); volatile so other threads see the published session.
     */
    public static volatile VoiceSession instance;

    public final ContextHolder context;
    public final ActionLambda isAppForeground;
    public final Function1 setMutedNative;
    public final Function1 setCaptureSuspendedNative;
    public final Function0 elapsedClock;

    /**
     * Null until assigned from outside; while null the setters skip the notification repost.
     */
    public volatile Service service;
    public volatile boolean started;
    /**
     * True only after startForegroundService returned without throwing; it stops later start()
     * calls from launching again.
     */
    public volatile boolean launchRequested;
    public volatile boolean muted;
    public volatile boolean captureSuspended;
    /**
     * Elapsed-clock reading from the first start(); 0 before then.
     */
    public volatile long startedAtElapsedMillis;

    public VoiceSession(ContextHolder context, ActionLambda isAppForeground, Function1 setMutedNative, Function1 setCaptureSuspendedNative, Function0 elapsedClock) {
        this.context = context;
        this.isAppForeground = isAppForeground;
        this.setMutedNative = setMutedNative;
        this.setCaptureSuspendedNative = setCaptureSuspendedNative;
        this.elapsedClock = elapsedClock;
    }

    /**
     * Each volatile field is read once into a local, but the three reads are not atomic together,
     * so a concurrent setter can yield a mixed snapshot.
     */
    public final VoiceSessionState snapshot() {
        boolean muted = this.muted;
        long startedAtElapsedMillis = this.startedAtElapsedMillis;
        boolean suspended = this.captureSuspended;
        return new VoiceSessionState(startedAtElapsedMillis, muted, suspended);
    }

    public final void setCaptureSuspended(boolean suspended) {
        boolean current = this.captureSuspended;
        // An unchanged value returns early, with no log, native call or repost.
        if (current == suspended) {
            return;
        }
        this.captureSuspended = suspended;
        String message = "realtime_voice_fgs_capture_suspended suspended=" + suspended;
        AppLogger.INSTANCE.log(LogLevel.INFO, "Alnevio.Voice", message, null);
        this.setCaptureSuspendedNative.invoke(Boolean.valueOf(suspended));
        Service svc = this.service;
        if (svc != null) {
            VoiceSessionState content = this.snapshot();
            ((RealtimeVoiceForegroundService) svc).postNotification(content);
        }
    }

    /**
     * Unlike setCaptureSuspended, this does not skip an unchanged value: every call logs, calls
     * the native hook and reposts.
     */
    public final void setMuted(boolean muted) {
        this.muted = muted;
        String message = "realtime_voice_fgs_action_mute muted=" + muted;
        AppLogger.INSTANCE.log(LogLevel.INFO, "Alnevio.Voice", message, null);
        this.setMutedNative.invoke(Boolean.valueOf(muted));
        Service svc = this.service;
        if (svc != null) {
            VoiceSessionState content = this.snapshot();
            ((RealtimeVoiceForegroundService) svc).postNotification(content);
        }
    }

    public final void start() {
        String message;
        if (!this.started) {
            this.started = true;
            // The clock is read only on the first start, so later calls keep the original start
            // time.
            this.startedAtElapsedMillis = ((Number) this.elapsedClock.invoke()).longValue();
            instance = this;
        }
        // Only a successful earlier launch makes this a no-op; a skipped or failed launch leaves
        // the flag false so the next start() tries again.
        if (this.launchRequested) {
            return;
        }
        // Starting a foreground service while the app is in the background can be refused, so the
        // launch waits for a later start() made in the foreground.
        if (!((Boolean) this.isAppForeground.invoke()).booleanValue()) {
            message = "realtime_voice_fgs_skip_start reason=app_background";
            AppLogger.INSTANCE.log(LogLevel.INFO, "Alnevio.Voice", message, null);
            return;
        }
        // Any throwable from building the intent or starting the service is caught and becomes a
        // Kotlin Result failure; success is Unit.
        Object launchResult;
        try {
            Intent intent = new Intent(this.context.context, RealtimeVoiceForegroundService.class)
                    .setAction("com.alnevio.mobile.voice.action.START");
            this.context.context.startForegroundService(intent);
            launchResult = Unit.INSTANCE;
        } catch (Throwable error) {
            launchResult = ResultKt.createFailure(error);
        }
        Throwable launchError = launchResult instanceof Failure ? ((Failure) launchResult).exception : null;
        if (launchError != null) {
            AppLogger.INSTANCE.warnVoice("realtime_voice_fgs_launch_rejected", launchError);
        }
        // Example: if startForegroundService throws, launchResult is a Failure, the warning is
        // logged and launchRequested stays false.
        boolean requested = !(launchResult instanceof Failure);
        this.launchRequested = requested;
        if (requested) {
            AppLogger.INSTANCE.log(LogLevel.INFO, "Alnevio.Voice", "realtime_voice_fgs_launch_requested", null);
        }
    }
}
