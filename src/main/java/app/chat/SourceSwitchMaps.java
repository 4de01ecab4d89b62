/*
 * Three ordinal lookups, each built once at class load and only read afterwards: selection level
 * to 1 or 2, connection state to 1 to 3, and storage location to 1 to 3, each sized to its enum's
 * current number of values.
 */
package app.chat;

/**
 * Maps level, connection view and voice source ordinals to case numbers starting at 1; missing
 * constants leave 0.
 */
public abstract class SourceSwitchMaps {

    public static final int[] $SwitchMap$k9$SourceLevel;

    public static final int[] $SwitchMap$k9$SourceConnectionView;

    public static final int[] $SwitchMap$app$chat$VoiceSource;

    static {
        // REPOSITORY maps to 1 and BRANCH to 2; any other level reads 0.
        int[] levelOrdinals = new int[SelectionLevel.values().length];
        try {
            levelOrdinals[SelectionLevel.REPOSITORY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            levelOrdinals[SelectionLevel.BRANCH.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$k9$SourceLevel = levelOrdinals;
        // Case numbers follow the order written here, so DISCONNECTED is 1, SUSPENDED 2 and
        // REPOSITORIES 3, whatever the enum's own declaration order.
        int[] viewOrdinals = new int[ConnectionState.values().length];
        try {
            viewOrdinals[ConnectionState.DISCONNECTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            viewOrdinals[ConnectionState.SUSPENDED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            viewOrdinals[ConnectionState.REPOSITORIES.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$k9$SourceConnectionView = viewOrdinals;
        // Indexed by StorageLocation ordinals: CLOUD gives 1, DEVICE 2 and FIRST_USE 3.
        int[] sourceOrdinals = new int[StorageLocation.values().length];
        try {
            sourceOrdinals[StorageLocation.CLOUD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            sourceOrdinals[StorageLocation.DEVICE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            sourceOrdinals[StorageLocation.FIRST_USE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$chat$VoiceSource = sourceOrdinals;
    }
}
