package app.cytalio;

public abstract class ThemeKeys2 {
    /**
     * Both keys wrap placeholder content with fixed integer keys; changing a key alters
     * composition identity.
     */
    public static final W0.d_2 lightKey = new W0.d_2(QbotPlaceholderContent.errorLine, false, -1551551794);
    public static final W0.d_2 darkKey = new W0.d_2(QbotPlaceholderContent.spacer, false, 1140585016);
}
