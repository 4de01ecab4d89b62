package app.chat.ui;

/**
 * Three-state load status: preparing, ready or failed.
 */
public enum LoadState {
    Preparing,
    Ready,
    Failed
}
