package app.cytalio

import com.google.common.base.Preconditions

/**
 * Read-only lists built from given elements, and the argument and state checks of the list and
 * encoder code. (Its own file: ColumnLists.kt holds the class QbotSupport, whose companion has
 * the same checks.)
 */
object ColumnLists {
    /** The thread as the one task of a cache sync ([app.session2.TaskSyncer.syncPendingTasks]). */
    @JvmStatic
    fun toColumns(thread: app.model.ConversationThread): List<app.model.ConversationThread> = java.util.Collections.singletonList(thread)

    @JvmStatic
    fun <T> of(vararg elements: T): List<T> = elements.toList()

    @JvmStatic
    fun <T> listOf(vararg elements: T): List<T> = elements.toList()

    @JvmStatic
    fun <T> listOfOne(element: T): List<T> = java.util.Collections.singletonList(element)

    @JvmStatic
    fun <T> singletonList(element: T): List<T> = java.util.Collections.singletonList(element)

    @JvmStatic
    fun <T> singleItemList(element: T): List<T> = java.util.Collections.singletonList(element)

    @JvmStatic
    fun <T> toSingletonList(element: T): List<T> = java.util.Collections.singletonList(element)

    // part chat (chatJ): a chunk's one footnote as the footnote list (ConversationSectionContent)
    @JvmStatic
    fun <T> toList(element: T): List<T> = java.util.Collections.singletonList(element)

    @JvmStatic
    fun <T> wrap(element: T): List<T> = java.util.Collections.singletonList(element)

    @JvmStatic
    fun checkState(expression: Boolean) = Preconditions.checkState(expression)

    @JvmStatic
    fun checkArgument(value: Long, template: String, expression: Boolean) =
        Preconditions.checkArgument(expression, template, value)

    /** Checks 0 <= start <= end <= size, else IndexOutOfBoundsException naming the bad bound. */
    @JvmStatic
    fun checkPositionIndexes(start: Int, end: Int, size: Int) = Preconditions.checkPositionIndexes(start, end, size)
}
