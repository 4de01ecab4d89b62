package app.session3

import app.layout.RowLayout
import app.model.Message2
import app.model.MessageVisibility

// Written from WindowMergeCalculator and ChangeSetBuilder.
/** A window message's id, its message id. */
internal val Message2.id: String get() = messageId

/** Counts of a computed window before and after folding (guess: messages, then the renderable ones). */
object PatchSweep {
    fun countFoldedTokens(messages: List<Message2>, ids: Set<String>): Pair<Int, Int> =
        messages.size to messages.count { MessageVisibility.hasRenderable(listOf(it), ids) }
}

/** The rendered height of [messages] in [controller]'s window (guess: RowLayout's estimate). */
internal fun countWindowHeight(controller: PagingWindowController, messages: List<Message2>, ids: Set<String>): Int =
    RowLayout.measure(messages, ids).height

/** A snapshot's loaded items that are messages (DiffEventsJob). */
val SessionSnapshot.messages: List<Message2> get() = items.filterIsInstance<Message2>()

/** The message ids the target names (DiffEventsJob). */
val InitialUserMessageTarget.messages: List<String> get() = messageIds

/** A window's message budget (DiffEventsJob), the controller's [PagingWindowController.budget]. */
val PagingWindowController.windowBudget: Int get() = budget
