/*
 * Three usage scopes, APP, ARTIFACT and ALL, in this ordinal order.
 */
package app.settings;

public enum UsageScope {
    APP,
    ARTIFACT,
    ALL
}
