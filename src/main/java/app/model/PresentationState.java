/*
 * Two-value enum whose Companion field exposes the shared PresentationStateParser instance.
 */
package app.model;

/**
 * Presentation state.
 */
public enum PresentationState {
    PRESENTED,

    CHANGED;

    public static final PresentationStateParser Companion = PresentationStateParser.INSTANCE;
}
