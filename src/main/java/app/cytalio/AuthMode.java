/*
 * Lists four authentication modes as plain constants with no fields or behaviour.
 */
package app.cytalio;

public enum AuthMode {
    OAuth,
    ApiKey,
    Unsupported,
    Invalid
}
