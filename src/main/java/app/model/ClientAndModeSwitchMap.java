/*
 * Builds two static tables from enum ordinals to small case numbers. Each table is sized by its
 * enum's values(), so every ordinal has a slot, and an unlisted constant keeps 0. Every assignment
 * has its own try block catching NoSuchFieldError, so a constant absent at class load is skipped
 * instead of failing static initialization.
 */
package app.model;

public abstract class ClientAndModeSwitchMap {
    /**
     * Case numbers here differ from ClientKindOrdinals; for example ALNEVIO is 5 here and 1 there,
     * so the two tables are not interchangeable.
     */
    public static final int[] $SwitchMap$app$model$ClientKind;
    public static final int[] $SwitchMap$app$model$ConversationMode;

    static {
        int[] clientOrdinals = new int[EnvironmentType.values().length];
        try {
            clientOrdinals[EnvironmentType.CLOUD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            clientOrdinals[EnvironmentType.BRIDGE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            clientOrdinals[EnvironmentType.IDE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            clientOrdinals[EnvironmentType.EDITOR_AGENT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            clientOrdinals[EnvironmentType.ALNEVIO.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$model$ClientKind = clientOrdinals;
        // Case numbers follow this listing, not declaration order: AGENT is declared second
        // (ordinal 1) but gets 3, while EXPERTS gets 2.
        int[] modeOrdinals = new int[ConversationMode.values().length];
        try {
            modeOrdinals[ConversationMode.CHAT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            modeOrdinals[ConversationMode.EXPERTS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            modeOrdinals[ConversationMode.AGENT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$model$ConversationMode = modeOrdinals;
    }
}
