/*
 * Table from AppLanguage ordinal to case number. ENGLISH maps to 1, CHINESE to 2, and any other
 * language stays 0.
 */
package app.benefits;

import app.diagnostics.AppLanguage;

// Switch mapping for AppLanguage
public abstract class LanguageSwitchMap {
    public static final int[] $SwitchMap$app$common$Language;

    static {
        int[] mapping = new int[AppLanguage.values().length];
        try {
            // A NoSuchFieldError for a missing constant is caught, so the table still builds and
            // that slot stays 0.
            mapping[AppLanguage.ENGLISH.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mapping[AppLanguage.CHINESE.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        $SwitchMap$app$common$Language = mapping;
    }
}
