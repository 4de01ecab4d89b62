/*
 * Builds, once at class load, an array indexed by QuestionType ordinal: TEXT maps to 1, CHOICE to
 * 2, YESNO to 3, and any other constant stays 0.
 */
package app.chat;

import app.model.QuestionType;

// Ordinal lookup table for switches over QuestionType.
public abstract class InputTypeSwitchMap {
    public static final int[] $SwitchMap$app$model$InputMode;

    static {
        int[] iArr = new int[QuestionType.values().length];
        // Each assignment has its own catch, so a constant missing at run time leaves only its own
        // slot at 0.
        try {
            iArr[QuestionType.TEXT.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[QuestionType.CHOICE.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[QuestionType.YESNO.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        $SwitchMap$app$model$InputMode = iArr;
    }
}
