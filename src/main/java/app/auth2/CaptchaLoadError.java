/*
 * Reasons a captcha failed to load: it timed out, or it is unavailable.
 */
package app.auth2;

public enum CaptchaLoadError {
    LOAD_TIMEOUT,
    UNAVAILABLE
}
