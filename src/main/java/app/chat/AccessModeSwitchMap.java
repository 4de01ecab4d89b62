/*
 * Assigns labels 1 to 4 to four AccessMode constants, indexed by ordinal; any constant not listed
 * keeps label 0.
 */
package app.chat;

import app.model.AccessMode;

public abstract class AccessModeSwitchMap {
    public static final int[] $SwitchMap$app$model$AccessMode;

    static {
        int[] values = new int[AccessMode.values().length];
        values[AccessMode.RESTRICTED.ordinal()] = 1;
        values[AccessMode.DISABLED.ordinal()] = 2;
        values[AccessMode.INTERNAL.ordinal()] = 3;
        values[AccessMode.EXTERNAL_OPEN.ordinal()] = 4;
        $SwitchMap$app$model$AccessMode = values;
    }
}
