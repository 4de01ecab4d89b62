package app.chat;

/**
 * Holds shared composable settings, each built once at class load.
 */
public abstract class DefaultSettingsTable {
    /**
     * Every user gets the same instance.
     */
    public static final W0.d_2 fontSetting = new W0.d_2(ComposableContent.TextButtonOther, false, 104579561);
    public static final W0.d_2 colorSetting = new W0.d_2(ComposableContent.TextButtonExtra, false, 585957719);
    public static final W0.d_2 spacingSetting = new W0.d_2(ComposableContent.TextButtonWide, false, 902847415);
}
