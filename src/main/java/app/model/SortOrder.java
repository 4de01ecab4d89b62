package app.model;

/**
 * Sort order.
 */
public enum SortOrder {
    /** Ascending order. */
    ASC("asc"),
    /** Descending order. */
    DESC("desc");

    /** Wire value. */
    public final String value;

    /**
     * The wire value is the lower-case form of the constant name.
     */
    SortOrder(String value) {
        this.value = value;
    }
}
