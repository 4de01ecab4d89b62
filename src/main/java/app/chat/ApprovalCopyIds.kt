package app.chat

/** The string resources of an approval card: its title, the feedback field's placeholder and the feedback submit button. */
data class ApprovalCopyIds(
    val titleRes: Int,
    val placeholderRes: Int,
    val submitRes: Int,
)
