package app.chat

import androidx.compose.runtime.mutableStateOf

/**
 * One model's row options in model management (for ManagementRowContent's two rows): the
 * reasoning effort, chosen among [efforts] (none offered: the model does not reason), and the request timeout in
 * milliseconds. Each dropdown hands its option's value to the select call; the rows read the values back.
 */
internal class ModelManagementState(
    private val efforts: List<ReasoningEffortId>,
    effort: ReasoningEffortId?,
    timeoutMs: Long?,
) {
    private val effortState = mutableStateOf(effort)
    private val timeoutState = mutableStateOf(timeoutMs)

    fun reasoningEffort(): ReasoningEffortId? = effortState.value

    fun supportsReasoning(): Boolean = efforts.isNotEmpty()

    /** An effort the model does not offer is ignored. */
    fun selectReasoningEffort(value: String) {
        if (value in efforts) effortState.value = value
    }

    fun timeoutMs(): Long? = timeoutState.value

    /** The option's value is the timeout in milliseconds; one that is not a number is ignored. */
    fun selectTimeout(value: String) {
        value.toLongOrNull()?.let { timeoutState.value = it }
    }
}
