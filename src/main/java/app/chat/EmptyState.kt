package app.chat

/** What FetchTextJob shows when the fetch gives no text; its loaded counterpart is ByteArrayAttachment. */
internal object EmptyState : Marker
