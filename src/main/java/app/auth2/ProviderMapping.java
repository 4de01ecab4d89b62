/*
 * Two ordinal-to-case lookups. The first is sized by SsoProvider and maps GOOGLE, GITHUB, ALNEVIO
 * and ALIYUN_RAM to 1 through 4; the second is sized by AuthProvider and maps EMAIL to 1 and
 * ENTERPRISE to 2. Constants not listed, or missing at runtime, keep the default 0.
 */
package app.auth2;

import app.auth.model.AuthProvider;
import app.auth3.SsoProvider;

public abstract class ProviderMapping {
    public static final int[] $SwitchMap$app$auth3$LoginProvider;
    public static final int[] $SwitchMap$app$auth$model$LoginMethod;

    static {
        int[] providers = new int[SsoProvider.values().length];
        try {
            providers[SsoProvider.GOOGLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            providers[SsoProvider.GITHUB.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            providers[SsoProvider.ALNEVIO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            providers[SsoProvider.ALIYUN_RAM.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$auth3$LoginProvider = providers;
        // Built after the first table; the two arrays do not depend on each other.
        int[] methods = new int[AuthProvider.values().length];
        try {
            methods[AuthProvider.EMAIL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            methods[AuthProvider.ENTERPRISE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$auth$model$LoginMethod = methods;
    }
}
