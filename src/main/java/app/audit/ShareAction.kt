package app.audit

/**
 * A file operation that is audited. [wireValue] completes the collection event name
 * ("mobile_app_file_" + wireValue); [label] is the audit event name sent with it.
 */
enum class ShareAction(val wireValue: String, val label: String) {
    Download("download", "File download"),
    Share("share", "File share"),
    Save("save", "File save"),
}
