/*
 * Maps ContentKind ordinals to switch cases: IMAGE becomes 1 and every other kind stays 0.
 */
package app.chat;

import app.model.ContentKind;

public abstract class ImageTypeOrdinals {
    public static final int[] $SwitchMap$app$model$ContentKind;

    static {
        int[] ordinals = new int[ContentKind.values().length];
        try {
            ordinals[ContentKind.IMAGE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$model$ContentKind = ordinals;
    }
}
