/*
 * Table from InviteCodeState ordinal to case number. INVALID maps to 1, ERROR to 2, and every
 * other state stays 0.
 */
package app.benefits;

// Switch mapping for InviteCodeState
public abstract class InviteCodeStateSwitchMap {
    public static final int[] $SwitchMap$app$benefits$InviteCodeState;

    static {
        int[] mapping = new int[InviteCodeState.values().length];
        try {
            // A NoSuchFieldError for a constant absent at run time is swallowed, so the table
            // still builds with that slot 0.
            mapping[InviteCodeState.INVALID.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mapping[InviteCodeState.ERROR.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        $SwitchMap$app$benefits$InviteCodeState = mapping;
    }
}
