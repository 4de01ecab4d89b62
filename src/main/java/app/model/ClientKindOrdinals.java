/*
 * Maps EnvironmentType ordinals to case numbers 1 to 4 in an order unlike ClientAndModeSwitchMap:
 * ALNEVIO is 1 and BRIDGE 4, while CLOUD and any other unlisted constant read 0.
 */
package app.model;

public abstract class ClientKindOrdinals {
    public static final int[] $SwitchMap$app$model$ClientKind;

    static {
        int[] ordinals = new int[EnvironmentType.values().length];
        try {
            ordinals[EnvironmentType.ALNEVIO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[EnvironmentType.IDE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[EnvironmentType.EDITOR_AGENT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[EnvironmentType.BRIDGE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$model$ClientKind = ordinals;
    }
}
