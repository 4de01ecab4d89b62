package app.navigation;

public interface NavigationController {

    public void setDuration(long p0);

    public void setTitle(java.lang.String p0);

    public void setAnimated(boolean p0);

    public void putExtra(app.navigation.NavScope p0, java.lang.String p1);

    public boolean isReady();

    public boolean isActive();

    /**
     * Returns a long derived from the options, but its unit is not defined here.
     */
    public long resolveTransition(app.navigation.OverlayOptions p0);

    /** Whether the overlay blocks the screen beneath it: it does while it is shown. */
    public default boolean isBlocking() {
        return isActive();
    }

    /**
     * Shows a failure's message: the text the failure callers set as its title (SaveRecordJob, ConversationSendJob),
     * under the name the qbot profile loader calls.
     */
    public default void setError(java.lang.String message) {
        setTitle(message);
    }
}
