package app.auth2;

import app.auth.model.LoginMethod;
import app.auth3.LoginProvider;

/**
 * Maps enum ordinals to stable case numbers so that switches survive reordering of the constants.
 */
public abstract class ProviderMapping {
    public static final int[] $SwitchMap$app$auth3$LoginProvider;
    public static final int[] $SwitchMap$app$auth$model$LoginMethod;

    static {
        int[] providers = new int[LoginProvider.values().length];
        // A constant that no longer exists leaves its slot at 0, which selects the switch default.
        try {
            providers[LoginProvider.GOOGLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            providers[LoginProvider.GITHUB.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            providers[LoginProvider.ALNEVIO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            providers[LoginProvider.ALIYUN_RAM.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$auth3$LoginProvider = providers;
        // Unlisted login methods keep 0 and fall through to the default case.
        int[] methods = new int[LoginMethod.values().length];
        try {
            methods[LoginMethod.EMAIL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            methods[LoginMethod.ENTERPRISE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$auth$model$LoginMethod = methods;
    }
}
