package app.voice.text

/** One fetch request a page sent over its fetch bridge: the request's id and the id of the document that sent it. */
data class RequestMessage(val requestId: String, val documentId: String)
