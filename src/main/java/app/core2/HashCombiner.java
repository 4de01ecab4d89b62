package app.core2;

/**
 * Steps shared by the generated hashCode and toString of small value classes.
 */
public abstract class HashCombiner {
    /** One step of a data-class hash: (acc + hash of value) * mult. */
    public static int combine(int value, int acc, int mult) {
        return (acc + Integer.hashCode(value)) * mult;
    }

    /** Appends first, separator, second and end to the builder and returns its text. */
    public static String appendAndBuild(StringBuilder builder, Object first, String separator, Object second, String end) {
        builder.append(first);
        builder.append(separator);
        builder.append(second);
        builder.append(end);
        return builder.toString();
    }

    /** A log line: prefix followed by the simple class name of the failure (name is the checked value's name). */
    public static String describeFailure(Exception failure, String prefix, String name) {
        return prefix + failure.getClass().getSimpleName();
    }

    /** A log line: prefix followed by the flag (name is the checked value's name). */
    public static String buildLogMessage(String prefix, String name, boolean flag) {
        return prefix + flag;
    }

    /** A log line: prefix, first, separator, second (name is the checked value's name). */
    public static String buildLogMessage(int first, int second, String prefix, String separator, String name) {
        return prefix + first + separator + second;
    }

    // The last toString step QbotViewport's Java calls.

    /** Appends the flag and end to the builder and returns its text. */
    public static String appendBoolean(StringBuilder builder, boolean flag, String end) {
        builder.append(flag);
        builder.append(end);
        return builder.toString();
    }
}
