/*
 * Logs an info line through AppLogger when the captcha surface's disposable effect is disposed.
 */
package app.auth2;

import app.diagnostics.AppLogger;
import androidx.compose.runtime.DisposableEffectResult;

public final class CaptchaUnmountListener implements DisposableEffectResult {
    @Override
    public final void dispose() {
        AppLogger.INSTANCE.info("Alnevio.Auth", "Captcha surface unmounted owner=sdk_popup", null);
    }
}
