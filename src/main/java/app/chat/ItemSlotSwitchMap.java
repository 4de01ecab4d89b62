/*
 * Maps each MessageSection ordinal to a switch case number: BODY to 1, LEADING to 2, TRAILING to
 * 3, and any other ordinal to 0.
 */
package app.chat;

// Ordinal lookup table for switches over ItemSlot.
public abstract class ItemSlotSwitchMap {
    public static final int[] $SwitchMap$app$chat$ItemSlot;

    static {
        int[] iArr = new int[MessageSection.values().length];
        // Each entry has its own catch, so a missing constant leaves its slot at 0 instead of
        // failing class initialization.
        try {
            iArr[MessageSection.BODY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[MessageSection.LEADING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[MessageSection.TRAILING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$chat$ItemSlot = iArr;
    }
}
