package app.model

/** Tool uses as shown together: one tool, a merged group of one category, or a run of groups. */
abstract class ToolUseGroup
