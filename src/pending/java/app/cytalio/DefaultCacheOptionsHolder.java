package app.cytalio;

public abstract class DefaultCacheOptionsHolder {
    public static final W0.d_2 defaultCacheOptions;

    static {
        QbotPlaceholderContent content = QbotPlaceholderContent.defaultCacheOptionsContent;
        // Wraps the cache placeholder content with its own fixed slot key.
        defaultCacheOptions = new W0.d_2(content, false, 216686038);
    }
}
