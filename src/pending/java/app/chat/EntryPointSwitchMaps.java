package app.chat;

/**
 * Both tables number cases from 1; a constant left out or missing stays 0.
 */
public abstract class EntryPointSwitchMaps {

    public static final int[] $SwitchMap$app$chat$EntryPoint;

    public static final int[] $SwitchMap$app$chat$ClientPlatform;

    static {
        // EntryPoint has only two cases, while ClientPlatform below also maps DESKTOP.
        int[] entryPoints = new int[EntryPoint.values().length];
        try {
            entryPoints[EntryPoint.EDITOR_AGENT.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            entryPoints[EntryPoint.CLI.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$app$chat$EntryPoint = entryPoints;
        int[] platforms = new int[ClientPlatform.values().length];
        try {
            platforms[ClientPlatform.EDITOR_AGENT.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            platforms[ClientPlatform.DESKTOP.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            platforms[ClientPlatform.CLI.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$app$chat$ClientPlatform = platforms;
    }
}
