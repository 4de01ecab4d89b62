package app.notification;

/** <p>Conversation view state.</p> */
public enum ViewState {
    /**
     * The first constant shows the view; NOT_SIGNED_IN and USER_MISMATCH mirror the names in
     * SignInState.
     */
    SHOW,
    NOT_SIGNED_IN,
    USER_MISMATCH,
    ACTIVE_CONVERSATION;
}
