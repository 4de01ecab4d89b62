/*
 * Disposal step for a camera preview effect. It clears the bound and initialized flags, detaches
 * the controller from the preview view, unbinds the camera session, and then logs the two attempt
 * counters. The flags are reset before the unbind, so code that checks them already sees the
 * camera as released while the unbind runs.
 */
package app.chat;

import androidx.camera.view.LifecycleCameraController;
import androidx.camera.view.PreviewView;
import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.DisposableEffectScope;
import kotlin.ResultKt;
import app.core2.HashCombiner;
import app.diagnostics.AppLogger;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.text.StringsKt;

public final class CameraCleanupAction implements DisposableEffectResult {
    public final AtomicBoolean boundFlag;
    public final AtomicBoolean initializedFlag;
    public final PreviewView controller;
    public final int attempt;
    public final int initializationAttempt;
    public final LifecycleCameraController cameraSession;

    /**
     * The DisposableEffectScope argument is not stored; only the flags, the view, the counters and
     * the session are kept.
     */
    public CameraCleanupAction(AtomicBoolean boundFlag, AtomicBoolean initializedFlag, PreviewView controller, DisposableEffectScope disposableEffectScope, int attempt, int initializationAttempt, LifecycleCameraController cameraSession) {
        this.boundFlag = boundFlag;
        this.initializedFlag = initializedFlag;
        this.controller = controller;
        this.attempt = attempt;
        this.initializationAttempt = initializationAttempt;
        this.cameraSession = cameraSession;
    }

    @Override
    public final void dispose() {
        this.boundFlag.set(false);
        this.initializedFlag.set(false);
        // The view is detached from any controller before the session is unbound.
        this.controller.setController(null);
        try {
            this.cameraSession.unbind();
        } catch (Throwable th) {
            // Any throwable from unbind is wrapped into a failure value and dropped, so dispose
            // always goes on to build and write the log line.
            ResultKt.createFailure(th);
        }
        // The attempt and initialization-attempt counters are combined with their label fragments
        // into one message.
        String message = HashCombiner.buildLogMessage(this.attempt, this.initializationAttempt, "composer_camera_unbound attempt=", " initialization_attempt=", "message");
        if (!StringsKt.startsWith(message, "technical_event ", false) && !StringsKt.startsWith(message, "technical_telemetry ", false)) {
            StringsKt.startsWith(message, "telemetry stage=debug_upload_blocked ", false);
        }
        // The line goes straight to the logger's delegate under the app tag, with no throwable
        // attached.
        AppLogger.INSTANCE.getDelegate().log("Alnevio.App", message, null);
    }
}
