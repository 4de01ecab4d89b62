/*
 * Exception whose message is VM history followed by the lowercased error code name.
 */
package app.model

class VmHistoryException(val kind: ErrorCode) : Exception("VM history ${kind.name.lowercase()}")
