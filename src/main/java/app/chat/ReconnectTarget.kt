package app.chat

/** A project whose list section reloads when the list reconnects (AttachmentBatchJob hands each ProjectKey to ReconnectCoroutine). */
typealias ReconnectTarget = ProjectKey
