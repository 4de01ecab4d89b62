package app.model

/**
 * Access level a message gives to its artifacts: none, view only, or view and share.
 */
enum class MessageSource {
    DISABLED,
    VIEW_ONLY,
    VIEW_AND_SHARE;

    /** Every level but [DISABLED] lets an artifact be viewed. */
    fun canView(): Boolean = this != DISABLED

    /** A local artifact link opens in-app at every level but [DISABLED]. */
    fun allowed(): Boolean = this != DISABLED
}
