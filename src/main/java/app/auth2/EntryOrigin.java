package app.auth2;

// Where the flow was entered from
public enum EntryOrigin {
    /**
     * The entry points from which the flow can start.
     */
    ACCOUNT_ENTRY,
    PREVIOUS_ROUTE
}
