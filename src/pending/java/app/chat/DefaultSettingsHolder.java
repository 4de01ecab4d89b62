package app.chat;

/**
 * Holds one shared composable setting.
 */
public abstract class DefaultSettingsHolder {
    /**
     * Built once at class load and shared by every user.
     */
    public static final W0.d_2 defaultSetting = new W0.d_2(ComposableContent.TextButtonPlain, false, -1606016095);
}
