/*
 * Holds three int tables, one per enum, that map a constant's ordinal to a small case number for
 * switch statements. The static initializer fills them once, and after that they are only read.
 */
package app.audio;

/** Ordinal lookup tables for switches over the audio enums. */
public abstract class AudioEnumMaps {
    public static final int[] $SwitchMap$audio$AudioRoute;
    public static final int[] $SwitchMap$audio$FailureKind;
    public static final int[] $SwitchMap$audio$AudioFocusChange;

    static {
        // Sizing each table by values().length makes every ordinal a valid index. Constants not
        // set below, such as AUTOMATIC or EARPIECE, keep 0. For example, STALL maps to 1 and GRAPH
        // maps to 2.
        int[] routeMap = new int[AudioRoute.values().length];
        // If a constant is absent at run time, the NoSuchFieldError leaves that entry at 0 and
        // class initialization still succeeds.
        try {
            routeMap[AudioRoute.BUILT_IN_SPEAKER.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            routeMap[AudioRoute.BLUETOOTH.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$audio$AudioRoute = routeMap;
        int[] failureMap = new int[FailureKind.values().length];
        try {
            failureMap[FailureKind.STALL.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            failureMap[FailureKind.GRAPH.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$audio$FailureKind = failureMap;
        int[] focusMap = new int[AudioFocusChange.values().length];
        try {
            focusMap[AudioFocusChange.LOSS_TRANSIENT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            focusMap[AudioFocusChange.LOSS_TRANSIENT_CAN_DUCK.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            focusMap[AudioFocusChange.GAIN.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            focusMap[AudioFocusChange.LOSS.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$audio$AudioFocusChange = focusMap;
    }
}
