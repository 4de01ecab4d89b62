package app.notification;

/** <p>Outcome of displaying a notification.</p> */
public enum DisplayResult {
    /**
     * The constants that follow it name the ways a notification is held back.
     */
    DISPLAYED,
    QUEUED,
    DUPLICATE,
    QUEUE_FULL,
    HOST_INACTIVE;

}
