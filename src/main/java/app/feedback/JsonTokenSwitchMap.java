/*
 * Maps Moshi JsonReader.Token ordinals to small case numbers for a switch: object 1, array 2,
 * string 3, number 4, boolean 5, null 6. Every other token stays at 0, so a switch over the array
 * sends it to its default branch.
 */
package app.feedback;

import com.squareup.moshi.JsonReader;

public abstract class JsonTokenSwitchMap {
    public static final int[] $SwitchMap$B9$r_2;

    static {
        int[] mapping = new int[JsonReader.Token.values().length];
        // Each assignment has its own try, so a constant missing at runtime leaves only its own
        // slot at 0 instead of breaking class initialisation.
        try {
            mapping[JsonReader.Token.BEGIN_OBJECT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[JsonReader.Token.BEGIN_ARRAY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[JsonReader.Token.STRING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[JsonReader.Token.NUMBER.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[JsonReader.Token.BOOLEAN.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[JsonReader.Token.NULL.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$B9$r_2 = mapping;
    }
}
