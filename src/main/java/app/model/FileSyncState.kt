package app.model

/** A delivered file's sync state on this device, kept by path; [DEFAULT] is one no sync has touched. */
enum class FileSyncState {
    DEFAULT,
}
