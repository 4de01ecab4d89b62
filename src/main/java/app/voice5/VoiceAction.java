/*
 * The four outcomes a voice settings entry can resolve to, from turning off to opening consent.
 */
package app.voice5;

public enum VoiceAction {
    TurnOff,
    TurnOn,
    OpenEnrollment,
    OpenConsent
}
