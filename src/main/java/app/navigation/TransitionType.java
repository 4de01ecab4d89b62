package app.navigation;

/**
 * Direction of a page transition.
 */
public enum TransitionType {
    /**
     * Enter and Exit cover forward navigation, and the Pop values cover going back.
     */
    Enter,
    Exit,
    PopEnter,
    PopExit;
}
