/*
 * Fills lookup tables at class load that map ProviderKind ordinals to case numbers starting at 1;
 * any slot not written stays 0.
 */
package app.chat;

public abstract class EntryPointSwitchMaps {

    public static final int[] $SwitchMap$app$chat$EntryPoint;

    public static final int[] $SwitchMap$app$chat$ClientPlatform;

    static {
        int[] entryPoints = new int[ProviderKind.values().length];
        // Each write has its own NoSuchFieldError guard, so a missing constant leaves only its
        // slot at 0 instead of failing class initialisation.
        try {
            entryPoints[ProviderKind.EDITOR_AGENT.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            entryPoints[ProviderKind.CLI.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$app$chat$EntryPoint = entryPoints;
        // Second table: EDITOR_AGENT 1, DESKTOP 2, CLI 3; every other ProviderKind reads 0.
        int[] platforms = new int[ProviderKind.values().length];
        try {
            platforms[ProviderKind.EDITOR_AGENT.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            platforms[ProviderKind.DESKTOP.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            platforms[ProviderKind.CLI.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$app$chat$ClientPlatform = platforms;
    }
}
