package telemetry.config;

public abstract class TelemetryConfig {

    /**
     * Built once at class load and shared by everything that reads it.
     */
    public static final Za.b_2 config = Za.b_2.a(1, 10, "resourceMetrics");
}
