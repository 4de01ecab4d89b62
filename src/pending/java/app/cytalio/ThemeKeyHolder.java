package app.cytalio;

public abstract class ThemeKeyHolder {
    /**
     * Fixed integer key for this spacer content; changing it alters composition identity.
     */
    public static final W0.d_2 themeKey = new W0.d_2(ArtifactListItems.spacerLargeItem, false, 1365633716);
}
