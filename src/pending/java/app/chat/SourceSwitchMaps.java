package app.chat;

/**
 * Maps level and connection view ordinals to case numbers starting at 1; missing constants leave
 * 0.
 */
public abstract class SourceSwitchMaps {

    public static final int[] $SwitchMap$k9$SourceLevel;

    public static final int[] $SwitchMap$k9$SourceConnectionView;

    static {
        int[] levelOrdinals = new int[SourceLevel.values().length];
        try {
            levelOrdinals[SourceLevel.REPOSITORY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            levelOrdinals[SourceLevel.BRANCH.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$k9$SourceLevel = levelOrdinals;
        // The second array is sized from its own enum's values.
        int[] viewOrdinals = new int[SourceConnectionView.values().length];
        try {
            viewOrdinals[SourceConnectionView.DISCONNECTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            viewOrdinals[SourceConnectionView.SUSPENDED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            viewOrdinals[SourceConnectionView.REPOSITORIES.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$k9$SourceConnectionView = viewOrdinals;
    }
}
