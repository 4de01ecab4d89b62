package app.navigation;

/**
 * Direction of a page transition.
 */
public enum TransitionSlot {
    /**
     * Enter and Exit cover forward navigation, and the Pop values cover going back.
     */
    Enter,
    Exit,
    PopEnter,
    PopExit;
}
