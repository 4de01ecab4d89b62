/*
 * Builds a table indexed by JsonReader.Token ordinal that maps NULL to 1, STRING to 2 and every
 * other token to 0, giving small case numbers.
 */
package app.session2;

import com.squareup.moshi.JsonReader;

public abstract class EnumSwitchMapHolder {
    public static final int[] $SwitchMap$B9$r_2;

    static {
        int[] ordinals = new int[JsonReader.Token.values().length];
        try {
            ordinals[JsonReader.Token.NULL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[JsonReader.Token.STRING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$B9$r_2 = ordinals;
    }
}
