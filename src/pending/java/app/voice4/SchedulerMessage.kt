package app.voice4

internal data class SchedulerMessage(
    val id: String,
    val role: DraftSnapshot2,
    val phase: MessagePhase,
    val aliasIds: Set<String>,
    val blocks: List<Any>,
    val sequenceNumber: Long?,
    val stopReason: String?,
) {
    /**
     * Every id this message answers to, its own id included alongside its aliases.
     */
    fun allIds(): Set<String> = aliasIds + id
}
