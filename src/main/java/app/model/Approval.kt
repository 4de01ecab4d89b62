package app.model

/**
 * Only fields that fit the kind are expected to be set. The others keep their null or empty
 * defaults.
 */
data class Approval(
    val id: String,
    val requestID: String,
    val title: String,
    val detail: String?,
    val status: ApprovalStatus,
    val kind: ApprovalKind,
    /** The command to approve. */
    val command: String? = null,
    /** Tool name, if any. */
    val toolName: String? = null,
    /** Plan content, if any. */
    val planContent: String? = null,
    /** Path of the plan, if any. */
    val planPath: String? = null,
    /** Optional feedback. */
    val feedback: String? = null,
    /** Options to choose from. */
    val options: List<String> = emptyList(),
    /** The selected option, if any. */
    val selectedOption: PermissionDecision? = null,
)
