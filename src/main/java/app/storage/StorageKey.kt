package app.storage

/**
 * Names one stored value: the store [namespace] it belongs to and its [key] within it, for example
 * ("qoderapp", "automationTaskTemplates") for the cached automation templates.
 */
data class StorageKey(val namespace: String, val key: String)
