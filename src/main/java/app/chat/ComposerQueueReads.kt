package app.chat

import app.model.ComposerQueueSnapshot

// The queue snapshot under the names the composer queue's callbacks read it: a queue is told
// apart by its epoch, and a snapshot that answers a GET carries that request's id.

val ComposerQueueSnapshot.queueId: String get() = epoch

val ComposerQueueSnapshot.requestId: String? get() = requestID
