package app.voice4

/** Thrown when the scheduler's buffered messages would pass their size or count limit. */
class TranscriptOverflowException : Exception("realtime voice scheduler transcript overflow")
