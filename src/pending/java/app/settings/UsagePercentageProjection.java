/*
 * Value pairing a raw double percentage with an int display percentage, compared, hashed and
 * printed by both fields.
 */
package app.settings;

public final class UsagePercentageProjection {

    public final double percentage;
    public final int displayPercentage;

    public UsagePercentageProjection(double percentage, int displayPercentage) {
        this.percentage = percentage;
        this.displayPercentage = displayPercentage;
    }

    public String toString() {
        String prefix = "UsagePercentageProjection(percentage=";
        String infix = ", displayPercentage=";
        String suffix = ")";
        // For example, 42.5 and 43 print as UsagePercentageProjection(percentage=42.5,
        // displayPercentage=43).
        return prefix + this.percentage + infix + this.displayPercentage + suffix;
    }

    public int hashCode() {
        int temp = Double.hashCode(this.percentage);
        return temp * 31 + Integer.hashCode(this.displayPercentage);
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UsagePercentageProjection)) {
            return false;
        }
        UsagePercentageProjection projection = (UsagePercentageProjection) other;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0. This matches
        // Double.hashCode, so equal values always hash alike.
        if (Double.compare(this.percentage, projection.percentage) != 0) {
            return false;
        }
        return this.displayPercentage == projection.displayPercentage;
    }
}
