package app.chat;

import app.diagnostics.TaskLanguage;

/**
 * Only CHINESE gets label 1. Every other language maps to 0 and falls to default.
 */
public abstract class LanguageSwitchMap {
    public static final int[] $SwitchMap$app$diagnostics$TaskLanguage;

    static {
        int[] values = new int[TaskLanguage.values().length];
        values[TaskLanguage.CHINESE.ordinal()] = 1;
        $SwitchMap$app$diagnostics$TaskLanguage = values;
    }
}
