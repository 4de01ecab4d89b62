package app.chat

import app.model.DisplayRowItem
import app.model.EventPayloadSingle
import app.model.LabeledItem
import app.model.Listing
import app.model.Message2
import app.model.VmHistoryItem
import app.model.VmTimelineItem

// The chat list's rows as ChatItemsKt (isCollapsibleItem) reads them, each over the built
// field of the same role.


/** A resolved timeline item's history item (its kind). */
val VmTimelineItem.timelineItem: VmHistoryItem get() = item

/** An event row's payload: the listing it shows. */
val DisplayRowItem.label: Listing get() = displayMessage

/** A single-message payload's message. */
val EventPayloadSingle.value: Message2 get() = message


/**
 * The bot that sent the message, null for one the model sent itself. Guess: a message whose origin label names a
 * bot (`qbot...`) was sent by it.
 */
val Message2.sentByQbot: String? get() = originLabel?.takeIf { it.startsWith("qbot") }

/** An event row with nothing to show. */
object EventPayloadEmpty : Listing() {
    override fun getTitle(): String = ""
    override fun getItems(): List<Any?> = emptyList()
}

/**
 * A live process group of the conversation list: the event rows of one running process, drawn as one collapsible
 * section (its kind is `process_group`); keyed by [key].
 */
class LiveProcessGroup(private val key: String, val children: List<DisplayRowItem>) : KeyedItem {
    override fun getKey(): String = key
    override fun describe(): String = "process_group"
}
