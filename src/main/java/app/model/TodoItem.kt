package app.model

/**
 * Todo list item
 */
data class TodoItem(val index: Int, val status: ExecutionStatus, val content: String)
