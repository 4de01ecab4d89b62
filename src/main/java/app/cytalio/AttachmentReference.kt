package app.cytalio

/**
 * Reference to an attachment's artifact: ref is the resource ref opened on the detail screen, and
 * byFileId tells that ref is a file id (the detail screen then also needs the bot's cache key).
 */
data class AttachmentReference(val ref: String, val byFileId: Boolean)
