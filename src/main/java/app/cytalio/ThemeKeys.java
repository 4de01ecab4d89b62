/*
 * Three shared ComposableLambdaImpl instances, created once in the static initializer with
 * tracking off. One wraps QbotPlaceholderContent.THEME, and the other two wrap the
 * ArtifactListItems constants CHUNK and DONE. Each is tied to its own fixed int key.
 */
package app.cytalio;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ThemeKeys {
    public static final ComposableLambdaImpl primaryKey;
    public static final ComposableLambdaImpl secondaryKey;
    public static final ComposableLambdaImpl tertiaryKey;

    static {
        QbotPlaceholderContent qbotPlaceholderContent = QbotPlaceholderContent.THEME;
        primaryKey = new ComposableLambdaImpl(-607725673, false, qbotPlaceholderContent);
        ArtifactListItems artifactListItems = ArtifactListItems.CHUNK;
        secondaryKey = new ComposableLambdaImpl(-1040101138, false, artifactListItems);
        ArtifactListItems artifactListItems2 = ArtifactListItems.DONE;
        tertiaryKey = new ComposableLambdaImpl(-1234685919, false, artifactListItems2);
    }
}
