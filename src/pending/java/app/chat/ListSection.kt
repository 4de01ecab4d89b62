package app.chat

/**
 * One titled group of threads sharing a single bucket kind.
 */
internal data class ListSection(
    val kind: Bucket,
    val title: String,
    val threads: List<ListItem>,
)
