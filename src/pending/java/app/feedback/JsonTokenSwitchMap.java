package app.feedback;

public abstract class JsonTokenSwitchMap {
    public static final int[] $SwitchMap$B9$r_2;

    static {
        int[] mapping = new int[B9.r_2.values().length];
        try {
            mapping[B9.r_2.BEGIN_OBJECT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[B9.r_2.BEGIN_ARRAY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[B9.r_2.STRING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[B9.r_2.NUMBER.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[B9.r_2.BOOLEAN.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[B9.r_2.NULL.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$B9$r_2 = mapping;
    }
}
