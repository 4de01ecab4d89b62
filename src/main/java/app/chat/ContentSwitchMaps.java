package app.chat;

import app.model.ArtifactAccessMode;

/**
 * Ordinal-to-label tables for RichContentType and ArtifactAccessMode. Unlisted constants map to 0.
 */
public abstract class ContentSwitchMaps {
    public static final int[] $SwitchMap$app$chat$RichContentType;
    public static final int[] $SwitchMap$app$model$SharingMode;

    static {
        int[] values = new int[ContentType.values().length];
        values[ContentType.HTML.ordinal()] = 1;
        values[ContentType.MERMAID.ordinal()] = 2;
        values[ContentType.SVG.ordinal()] = 3;
        $SwitchMap$app$chat$RichContentType = values;
        // This is a separate table, so ArtifactAccessMode labels restart at 1.
        int[] values2 = new int[ArtifactAccessMode.values().length];
        values2[ArtifactAccessMode.DISABLED.ordinal()] = 1;
        values2[ArtifactAccessMode.VIEW_ONLY.ordinal()] = 2;
        values2[ArtifactAccessMode.VIEW_AND_SHARE.ordinal()] = 3;
        $SwitchMap$app$model$SharingMode = values2;
    }
}
