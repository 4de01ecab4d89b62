package app.auth2;

import app.diagnostics.AppLogger;

/**
 * Logs when the captcha surface leaves composition; there is no other cleanup.
 */
public final class CaptchaUnmountListener implements O0.G_2 {
    @Override
    public final void a() {
        AppLogger.INSTANCE.log("Alnevio.Auth", "Captcha surface unmounted owner=sdk_popup", null);
    }
}
