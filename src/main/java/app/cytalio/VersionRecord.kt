package app.cytalio

/**
 * What the message window ([QbotWindow]) remembers of one item: its revision, the change sequence it came with
 * (null when none was given), whether it is deleted and whether it was read.
 */
data class VersionRecord(
    val revision: String,
    val changeSeq: String?,
    val deleted: Boolean,
    val read: Boolean,
)

/** Whether the item is deleted, as the message window reads it. */
internal val com.alnevio.mobile.features.qbot.QbotItem.isDeleted: Boolean get() = deleted

/** The read position's item order, as the message window compares it with an item's. */
internal val com.alnevio.mobile.features.qbot.QbotPosition.order: String get() = itemOrder

/** The cursor a window page was fetched from, which the window's anchor moves to when older pages go. */
internal val IdCursorChunk.upCursor: String? get() = lowerCursor
