package app.feedback2

/** What became of a recording's cache file: no path was given, the file was already gone, it was deleted, or deleting failed. */
enum class DeleteResult {
    NoPath,
    Missing,
    Deleted,
    Failed,
}
