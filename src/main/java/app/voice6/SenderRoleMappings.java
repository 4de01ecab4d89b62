/*
 * Maps SenderRole ordinals to switch indices: USER 1, ASSISTANT 2, TOOL 3; any other role stays 0.
 */
package app.voice6;

import app.voice3.SenderRole;

public abstract class SenderRoleMappings {
    public static final int[] $SwitchMap$app$voice3$SenderRole;

    static {
        // Sized by the enum's value count so every ordinal has a slot.
        int[] mapping = new int[SenderRole.values().length];
        try {
            mapping[SenderRole.USER.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[SenderRole.ASSISTANT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[SenderRole.TOOL.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$app$voice3$SenderRole = mapping;
    }
}
