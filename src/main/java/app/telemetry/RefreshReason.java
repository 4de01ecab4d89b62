/*
 * Why a refresh was requested through TelemetryPipeline.requestRefresh.
 */
package app.telemetry;

public enum RefreshReason {
    BACKGROUND,
    NETWORK_RECOVERED,
    STARTUP
}
