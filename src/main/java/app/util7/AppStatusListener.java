/*
 * Callback for changes between foreground and background states.
 */
package app.util7;

public interface AppStatusListener {
    public abstract void onForeground();
    public abstract void onBackground();
}
