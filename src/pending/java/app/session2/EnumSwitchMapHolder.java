package app.session2;

public abstract class EnumSwitchMapHolder {
    public static final int[] $SwitchMap$B9$r_2;

    static {
        int[] ordinals = new int[B9.r_2.values().length];
        // Guarded so that a missing constant leaves 0; NULL maps to 1 and STRING maps to 2.
        try {
            ordinals[B9.r_2.NULL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[B9.r_2.STRING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$B9$r_2 = ordinals;
    }
}
