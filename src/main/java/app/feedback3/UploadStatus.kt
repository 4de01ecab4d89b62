package app.feedback3

/**
 * State of one startup crash report upload: set to SENDING before the upload starts, then
 * COMPLETE or FAILED.
 */
enum class UploadStatus { SENDING, COMPLETE, FAILED }
