package app.cytalio;

/**
 * Three content slots are built once. Each has a different fixed key, so none collide.
 */
public abstract class RetryOptionsHolder {
    public static final W0.d_2 cacheOptions;
    public static final W0.d_2 retryOptions;
    public static final W0.d_2 timeoutOptions;

    static {
        QbotPlaceholderContent content = QbotPlaceholderContent.retryOptionsContent;
        retryOptions = new W0.d_2(content, false, 583579618);
        // These two draw on ArtifactListItems, while retryOptions draws on QbotPlaceholderContent.
        ArtifactListItems cacheState = ArtifactListItems.cacheOptionsContent;
        cacheOptions = new W0.d_2(cacheState, false, 766517760);
        ArtifactListItems timeoutState = ArtifactListItems.timeoutOptionsContent;
        timeoutOptions = new W0.d_2(timeoutState, false, 1294758209);
    }
}
