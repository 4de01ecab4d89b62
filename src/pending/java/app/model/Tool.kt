package app.model

/**
 * A tool group, built from a source message and its blocks.
 */
data class Tool(
    override val sourceMessage: Message2,
    override val blocks: List<ToolBlock>,
    override val startBlockIndex: Int,
) : BlockGroup()
