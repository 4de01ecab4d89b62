/*
 * Builds two ordinal-indexed arrays at class load. The first, sized by TaskProduct, maps DESKTOP
 * to 1, EDITOR_AGENT to 2 and CLI to 3. The second, sized by ViewMode, maps only Hidden to 1, and
 * every other slot in either array stays 0.
 */
package app.chat;

// Ordinal lookup tables for switches over SessionOrigin and PanelVisibility.
public abstract class ModeSwitchMap {
    public static final int[] $SwitchMap$app$chat$SessionOrigin;
    public static final int[] $SwitchMap$app$chat$PanelVisibility;

    static {
        int[] iArr = new int[TaskProduct.values().length];
        // A NoSuchFieldError for one constant is swallowed, leaving that slot at 0 while the rest
        // are still filled.
        try {
            iArr[TaskProduct.DESKTOP.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[TaskProduct.EDITOR_AGENT.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[TaskProduct.CLI.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        $SwitchMap$app$chat$SessionOrigin = iArr;
        int[] iArr2 = new int[ViewMode.values().length];
        try {
            iArr2[ViewMode.Hidden.ordinal()] = 1;
        } catch (NoSuchFieldError unused4) {
        }
        $SwitchMap$app$chat$PanelVisibility = iArr2;
    }
}
