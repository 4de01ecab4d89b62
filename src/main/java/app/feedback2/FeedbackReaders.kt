package app.feedback2

import android.net.Uri

/** Reads an attached image's bytes (null when it can't be read); the submit job hands it ReadUriBytes. */
internal typealias FeedbackContentReader = suspend (Uri) -> ByteArray?

/** Reads the screen recording's bytes (null when it can't be read); the submit job hands it ReadAttachmentBytes. */
internal typealias FeedbackLogReader = suspend (RecordingAttachment) -> ByteArray?
