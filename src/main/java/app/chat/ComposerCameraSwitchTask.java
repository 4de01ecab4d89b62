/*
 * Runnable that refreshes flash state for the controller's current camera and logs the outcome. If
 * the shared active flag is off, it returns and touches nothing. Otherwise it reads whether the
 * bound camera has a flash unit and stores the answer in hasFlash. It then updates flashSeen,
 * applies a flash mode to image capture, and logs the attempt number, lens name and flash
 * availability.
 */
package app.chat;

import java.util.concurrent.atomic.AtomicBoolean;

import app.diagnostics.AppLogger;
import app.voice.text.ToStringHelper;
import kotlin.text.StringsKt;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.impl.utils.Threads;
import androidx.camera.view.CameraController;
import androidx.camera.view.LifecycleCameraController;
import kotlin.Result.Failure;
import kotlin.ResultKt;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

public final class ComposerCameraSwitchTask implements Runnable {
    public final AtomicBoolean active;
    public final int attempt;
    public final LifecycleCameraController controller;
    public final MutableState hasFlash;
    public final MutableState flashSeen;
    public final MutableState flashMode;
    public final MutableIntState lensFacing;

    public ComposerCameraSwitchTask(AtomicBoolean active, int attempt, LifecycleCameraController controller, MutableState hasFlash,
            MutableState flashSeen, MutableState flashMode, MutableIntState lensFacing) {
        this.active = active;
        this.attempt = attempt;
        this.controller = controller;
        this.hasFlash = hasFlash;
        this.flashSeen = flashSeen;
        this.flashMode = flashMode;
        this.lensFacing = lensFacing;
    }

    @Override
    public final void run() {
        CameraController controller = this.controller;
        State flashMode = this.flashMode;
        // Clearing the shared flag lets its owner drop a queued run, and a dropped run leaves all
        // state untouched.
        if (!active.get()) {
            return;
        }
        boolean seen = true;
        Object flashResult;
        try {
            // checkMainThread throws off the main thread, and getCameraInfo returns null before a
            // camera is bound. Both cases end up as no flash.
            Threads.checkMainThread();
            CameraInfo cameraInfo = controller.getCameraInfo();
            flashResult = cameraInfo != null && cameraInfo.hasFlashUnit();
        } catch (Throwable error) {
            flashResult = ResultKt.createFailure(error);
        }
        Boolean no = Boolean.FALSE;
        // A failed lookup counts as "no flash".
        Boolean available = (Boolean) (flashResult instanceof Failure ? no : flashResult);
        MutableState hasFlash = this.hasFlash;
        hasFlash.setValue(available);
        MutableState flashSeen = this.flashSeen;
        // flashSeen becomes false only when it was already false and no flash is present, and
        // otherwise becomes true. For example, false with a flash gives true, and true with no
        // flash stays true, so once set it stays set.
        flashSeen.setValue(!((Boolean) flashSeen.getValue()).booleanValue()
                && !((Boolean) hasFlash.getValue()).booleanValue() ? false : seen);
        try {
            // With a flash, the value of the chosen TriState is used. Without one, 2 is passed,
            // which is CameraX's flash-off mode. A failure to set the mode is caught, so the log
            // line below is still written.
            controller.setImageCaptureFlashMode(((Boolean) hasFlash.getValue()).booleanValue() ? ((TriState) flashMode.getValue()).value : 2);
        } catch (Throwable error) {
            ResultKt.createFailure(error);
        }
        String lens = CameraScreenKt.lensFacingName(lensFacing.getIntValue());
        boolean hasFlashValue = (Boolean) hasFlash.getValue();
        String message = ToStringHelper.appendFlag(
                new StringBuilder("composer_camera_switch attempt=").append(attempt).append(" lens=").append(lens).append(" hasFlash="),
                hasFlashValue, "message");
        if (!StringsKt.startsWith(message, "technical_event ", false)
                && !StringsKt.startsWith(message, "technical_telemetry ", false)) {
            StringsKt.startsWith(message, "telemetry stage=debug_upload_blocked ", false);
        }
        // The message goes to the logger delegate under a fixed tag with no throwable attached.
        AppLogger.INSTANCE.getDelegate().log("Nimbus.App", message, null);
    }
}
