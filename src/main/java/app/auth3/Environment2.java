/*
 * Selects one of three environments, production among them.
 */
package app.auth3;

public enum Environment2 {
    PRODUCTION,
    DAILY,
    TESTING;

    Environment2() {
    }
}
