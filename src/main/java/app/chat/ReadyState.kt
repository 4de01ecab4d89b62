/*
 * Holds the new-task submission snapshot carried by the Ready state.
 */
package app.chat

data class Ready(
    val snapshot: NewTaskSubmissionSnapshot
)
