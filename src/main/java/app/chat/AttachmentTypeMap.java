package app.chat;

/**
 * Maps attachment kinds to the case indices used when switching over them.
 */
public abstract class AttachmentTypeMap {
    /**
     * Indexed by the ordinal of AttachmentKind2: Image gives 1, File gives 2, any other constant
     * gives 0.
     */
    public static final int[] $SwitchMap$app$chat$AttachmentKind2;

    static {
        int[] ordinals = new int[AttachmentKind2.values().length];
        // The NoSuchFieldError guards keep class initialization working even if a constant is
        // missing at runtime.
        try {
            ordinals[AttachmentKind2.Image.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[AttachmentKind2.File.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$chat$AttachmentKind2 = ordinals;
    }
}
