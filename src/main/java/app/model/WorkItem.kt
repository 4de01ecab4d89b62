/*
 * Holds a work item's id, title and status, printed as Item(...).
 */
package app.model

data class WorkItem(
    val id: String,
    val title: String,
    val status: ExecutionStatus
) {

    override fun toString(): String = "Item(id=$id, title=$title, status=$status)"

}
