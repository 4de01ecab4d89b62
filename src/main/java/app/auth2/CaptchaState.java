/*
 * Stages of the captcha lifecycle, from loading through ready and presented to failed.
 */
package app.auth2;

public enum CaptchaState {
    LOADING,
    READY,
    PRESENTED,
    FAILED
}
