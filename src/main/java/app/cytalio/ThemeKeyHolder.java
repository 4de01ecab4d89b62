/*
 * Holds one static composable lambda wrapping ArtifactListItems.spacerLargeItem under a fixed key.
 */
package app.cytalio;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ThemeKeyHolder {
    public static final ComposableLambdaImpl themeKey = new ComposableLambdaImpl(1365633716, false, ArtifactListItems.spacerLargeItem);
}
