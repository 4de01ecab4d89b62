package app.model

/** A request to open one chat, by the id of its thread (ChatViewModel.handle; SuspendingCallState keeps it across the fetch). */
class ChatRequest(val threadId: String)
