/*
 * Holds two optional identifiers; either or both may be null.
 */
package app.chat

internal data class CloudSandboxBootAnchor(val messageID: String?, val sourceUUID: String?)
