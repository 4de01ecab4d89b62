package app.chat

/** One attachment's row whose thumbnail ComposeRenderers.renderThumbnails renders: its [key] and content [uri]. */
class AttachmentRow(val key: String, val uri: String)
