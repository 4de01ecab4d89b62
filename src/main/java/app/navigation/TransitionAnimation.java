/*
 * Named animations for entering, leaving, covering, holding and fading pages during transitions.
 */
package app.navigation;

/**
 * Page transition animation type.
 */
public enum TransitionAnimation {
    None(),
    SlideInRight(),
    SlideOutLeft(),
    SlideInLeft(),
    SlideOutRight(),
    CoverIn(),
    CoverOut(),
    Hold(),
    FadeIn(),
    FadeOut();
}
