package util

/** A list of column values as the conversation detail reads request ids (conversation/ConversationDetail.kt). */
typealias ColumnList<T> = List<T>
