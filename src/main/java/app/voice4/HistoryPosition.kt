package app.voice4

/** An event of the pending-interaction stream: the sequence cursor moved on, or a request was resolved. */
interface HistoryPosition
