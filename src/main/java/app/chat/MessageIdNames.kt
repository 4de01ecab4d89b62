package app.chat

import app.model.Message2

/** A message's id and its source message's uuid under the names the chat code reads them by. */
val Message2.id: String
    get() = messageId

val Message2.sourceUuid: String?
    get() = sourceMessageUuid
