package app.chat;

/**
 * Maps PlanType ordinals to dense switch labels. Unlisted constants stay 0.
 */
public abstract class PlanTypeSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[PlanType.values().length];
        // NoSuchFieldError is ignored so a missing constant leaves its slot at 0 and does not fail
        // class loading.
        try {
            iArr[PlanType.ENTERPRISE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[PlanType.CHINA_MOBILE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = iArr;
    }
}
