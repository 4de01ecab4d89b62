package app.benefits;

import app.common.Language;

// Switch mapping for Language
public abstract class LanguageSwitchMap {
    public static final int[] $SwitchMap$app$common$Language;

    static {
        int[] mapping = new int[Language.values().length];
        try {
            mapping[Language.ENGLISH.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mapping[Language.CHINESE.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        $SwitchMap$app$common$Language = mapping;
    }
}
