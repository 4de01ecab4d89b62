/*
 * Bundles a history revision and state with the expected turn count and first-screen turns.
 */
package app.model

data class VmHistorySync(
    val revision: String,
    val state: String,
    val stateSequenceNumber: Long?,
    val expectedTurnCount: Int,
    val firstScreenTurns: List<VmTurnRef>
)
