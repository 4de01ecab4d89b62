/*
 * Carries a turn's revision, completion and history sync state.
 */
package app.model

data class VmNotification(
    val turnID: String? = null,
    val revision: Long? = null,
    val complete: Boolean = false,
    val historyState: String? = null,
    val historySync: VmHistorySync? = null,
) {
    /**
     * True whenever turnID is set; otherwise only for historyState first_screen_ready or complete,
     * so null gives false.
     */
    fun isReady(): Boolean = turnID != null || historyState in listOf("first_screen_ready", "complete")
}
