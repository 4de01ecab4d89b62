/*
 * hasTargets is true when any ID is present or a standalone hint is set.
 */
package app.chat

data class StoppedTurnHintProjection(
    val targetIDs: Set<String> = emptySet(),
    val hasStandaloneHint: Boolean = false,
) {
    fun hasTargets(): Boolean = targetIDs.isNotEmpty() || hasStandaloneHint
}
