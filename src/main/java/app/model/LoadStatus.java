package app.model;

/**
 * Load status; it has two constants.
 */
public enum LoadStatus {
    /** Normal operation */
    NORMAL,

    /** Busy */
    BUSY;
}
