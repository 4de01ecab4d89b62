package app.cytalio;

import app.chat.ContentSlot;

/**
 * Content slots with fixed keys; a key must not change for its slot or the composition identity of
 * that slot is lost.
 */
public abstract class ThemeKeys {
    public static final ContentSlot primaryKey;
    public static final ContentSlot secondaryKey;
    public static final ContentSlot tertiaryKey;

    static {
        // The false argument marks each slot as not tracking changes to its lambda.
        QbotPlaceholderContent qbotPlaceholderContent = QbotPlaceholderContent.THEME;
        primaryKey = new ContentSlot(qbotPlaceholderContent, false, -607725673);
        ArtifactListItems artifactListItems = ArtifactListItems.CHUNK;
        secondaryKey = new ContentSlot(artifactListItems, false, -1040101138);
        ArtifactListItems artifactListItems2 = ArtifactListItems.DONE;
        tertiaryKey = new ContentSlot(artifactListItems2, false, -1234685919);
    }
}
