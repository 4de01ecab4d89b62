/*
 * Ready sync state wrapping one pending interaction, with a readable string form.
 */
package app.chat

internal data class ReadyState2 internal constructor(
    val value: PendingInteraction,
) : SyncState2 {
    override fun toString(): String = "Ready(value=$value)"
}
