/*
 * Updates a thread list by removing the row by id, replacing the entry at index, or appending the
 * row when the index is negative.
 */
package app.chat

internal class RowListUpdater(
    private val index: Int,
    private val row: app.model.ConversationThread,
    private val add: Boolean,
) : (List<app.model.ConversationThread>) -> List<app.model.ConversationThread> {
    override fun invoke(rows: List<app.model.ConversationThread>): List<app.model.ConversationThread> {
        return when {
            !add -> {
                // Removal needs a non-negative index but matches by id, so it drops every row with
                // that id.
                if (index >= 0) rows.filterNot { it.id == row.id }
                else rows
            }

            // Works on a copy of the list. An index at or past its size throws.
            index >= 0 -> rows.toMutableList().also { it[index] = row }
            else -> rows + row
        }
    }
}
