/*
 * Gives AppLanguage.CHINESE label 1, indexed by ordinal; every other language keeps 0.
 */
package app.chat;

import app.diagnostics.AppLanguage;

public abstract class LanguageSwitchMap {
    public static final int[] $SwitchMap$app$diagnostics$TaskLanguage;

    static {
        int[] values = new int[AppLanguage.values().length];
        values[AppLanguage.CHINESE.ordinal()] = 1;
        $SwitchMap$app$diagnostics$TaskLanguage = values;
    }
}
