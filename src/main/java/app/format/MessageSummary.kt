package app.format

import app.model.Message2

// The one-line message summary TranscriptStateLogger's fold line logs.

/** A message as one log field: its id, role, sequence number and block count; "none" when there is none. */
fun summarizeMessage(message: Message2?): String =
    if (message == null) "none"
    else "id=${message.messageId} role=${message.role.name.lowercase()} seq=${message.sequenceNumber} blocks=${message.content.size}"
