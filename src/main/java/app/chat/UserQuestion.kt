package app.chat

/**
 * One question of a VM history item's payload: its text, its option labels, the answers given so
 * far, its status and whether several options may be chosen.
 */
data class UserQuestion(
    val question: String,
    val options: List<String>,
    val answers: List<String>,
    val status: String?,
    val multiSelect: Boolean,
)
