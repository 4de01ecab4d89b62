/*
 * Telemetry config whose sample rate is 0.1 in every instance and which reports itself as enabled.
 * The constructor's check for infinite or NaN values falls back to the same 0.1 default, so either
 * path gives the same rate.
 */
package app.telemetry;

public final class TechnicalTelemetryConfig {
    public final double sampleRate;

    public TechnicalTelemetryConfig() {
        double defaultRate = 0.1;
        Double rate = Double.valueOf(0.1);
        if (Double.isInfinite(rate.doubleValue()) || Double.isNaN(rate.doubleValue())) {
            rate = null;
        }
        this.sampleRate = rate != null ? rate.doubleValue() : defaultRate;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TechnicalTelemetryConfig)) {
            return false;
        }
        TechnicalTelemetryConfig technicalTelemetryConfig = (TechnicalTelemetryConfig) obj;
        technicalTelemetryConfig.getClass();
        // Compares two constants, so any two instances are equal, which matches the constant
        // hashCode.
        return Double.compare(0.1d, 0.1d) == 0;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Built only from constants, including true for the enabled flag that toString shows, so
        // every instance has the same hash.
        return Boolean.hashCode(true) + ((Double.hashCode(0.1d) + (0 * 31)) * 31);
    }

    public final String toString() {
        return "TechnicalTelemetryConfig(sampleRate=" + this.sampleRate + ", enabled=" + true + ")";
    }
}
