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
}
