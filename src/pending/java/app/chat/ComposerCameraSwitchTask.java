package app.chat;

import java.util.concurrent.atomic.AtomicBoolean;

import app.diagnostics.AppLogger;
import app.voice.text.ToStringHelper;
import kotlin.text.StringsKt;

/**
 * Checks whether the current camera has a flash, applies the flash mode and logs the switch; it
 * does nothing once active is cleared.
 */
public final class ComposerCameraSwitchTask implements Runnable {
    public final AtomicBoolean active;
    public final int attempt;
    public final a0.d_2 controller;
    public final O0.a0_2 hasFlash;
    public final O0.a0_2 flashSeen;
    public final O0.a0_2 flashMode;
    public final O0.g0_2 lensFacing;

    public ComposerCameraSwitchTask(AtomicBoolean active, int attempt, a0.d_2 controller, O0.a0_2 hasFlash,
            O0.a0_2 flashSeen, O0.a0_2 flashMode, O0.g0_2 lensFacing) {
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
        a0.b_2 controller = this.controller;
        O0.b1_2 flashMode = this.flashMode;
        if (!active.get()) {
            return;
        }
        // seen is never reassigned, so flashSeen ends up false only when it was false and there is
        // no flash.
        boolean seen = true;
        Object flashResult;
        try {
            ia.s_2.o();
            R.b_2 camera = controller.k;
            D.G0_2 cameraInfo;
            if (camera == null) {
                cameraInfo = null;
            } else {
                cameraInfo = camera.c.r;
            }
            flashResult = cameraInfo != null && cameraInfo.b.k();
        } catch (Throwable error) {
            flashResult = V6.g_2.e(error);
        }
        Boolean no = Boolean.FALSE;
        // A failed lookup counts as "no flash".
        Boolean available = (Boolean) (flashResult instanceof Vb.l_2 ? no : flashResult);
        O0.a0_2 hasFlash = this.hasFlash;
        hasFlash.setValue(available);
        O0.a0_2 flashSeen = this.flashSeen;
        flashSeen.setValue(!((Boolean) flashSeen.getValue()).booleanValue()
                && !((Boolean) hasFlash.getValue()).booleanValue() ? false : seen);
        try {
            // Mode 2 is used whenever no flash is found; otherwise the chosen TriState value is
            // sent.
            controller.k(((Boolean) hasFlash.getValue()).booleanValue() ? ((TriState) flashMode.getValue()).value : 2);
        } catch (Throwable error) {
            // A failure to set the flash mode only stops that step; the log below still runs.
            V6.g_2.e(error);
        }
        String lens = CameraScreenKt.lensFacingName(lensFacing.f());
        boolean hasFlashValue = (Boolean) hasFlash.getValue();
        String message = ToStringHelper.append(
                androidx.lifecycle.d0_2.o(attempt, "composer_camera_switch attempt=", " lens=", lens, " hasFlash="),
                hasFlashValue, "message");
        if (!StringsKt.startsWith(message, "technical_event ", false)
                && !StringsKt.startsWith(message, "technical_telemetry ", false)) {
            // The result is discarded, so every message is logged whatever its prefix.
            StringsKt.startsWith(message, "telemetry stage=debug_upload_blocked ", false);
        }
        AppLogger.delegate.log("Nimbus.App", message, null);
    }
}
