package app.model

/**
 * A ChangeObserver case for a payload whose schema version is not one the app decodes.
 */
data class UnsupportedVersion(val schemaVersion: Int) : ChangeObserver
