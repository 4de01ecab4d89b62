package app.cytalio;

public abstract class DefaultOptionsHolder {
    public static final W0.d_2 defaultOptions;

    static {
        QbotPlaceholderContent content = QbotPlaceholderContent.defaultOptionsContent;
        // Wraps the shared placeholder content. The int is a fixed key for this slot.
        defaultOptions = new W0.d_2(content, false, -1272281838);
    }
}
