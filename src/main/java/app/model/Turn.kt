/*
 * Mutable record of one turn: its input identity, sequence numbers, growing sets of message IDs
 * and identities, and status flags.
 */
package app.model

/**
 * firstObservedSequence defaults to the firstSequence passed in, so both start equal unless set
 * apart.
 */
data class Turn(
    var input: VmSourceIdentity,
    var firstSequence: Int?,
    val messageIDs: MutableSet<String> = mutableSetOf(),
    val identities: MutableSet<Any> = mutableSetOf(),
    var terminal: Boolean = false,
    var awaitingReplay: Boolean = false,
    var turnOrder: String? = null,
    var hasProjectedInput: Boolean = false,
    var firstObservedSequence: Int? = firstSequence,
    var suppressesUserEcho: Boolean = false,
    var waitingForUser: Boolean = false,
    var completionFeedbackEventID: String? = null,
    var wasInterrupted: Boolean = false
) {
    /**
     * These body properties are left out of equals, hashCode, toString and copy.
     */
    var pendingSequence: Int? = null
    var lastSequence: Int? = null
    val entries: LinkedHashMap<Any, Any> = LinkedHashMap()
}
