package app.toolnames

/**
 * A tool name compared without case, separators or spaces: "EnterPlanMode", "enter_plan_mode" and
 * "enter-plan-mode" all give "enterplanmode". A missing name gives "".
 */
fun String?.normalizedToolName(): String = this.orEmpty().filter { it.isLetterOrDigit() }.lowercase()

/** The tool that asks the user a question ("ask_user" or "AskUserQuestion", in any case). */
val String?.isAskUserTool: Boolean
    get() = when (this?.lowercase()) {
        "ask_user", "askuserquestion" -> true
        else -> false
    }

/** Read-only tools (reads and searches) that a turn shows folded into a count rather than as a full row. */
val app.model.ToolUse.isCollapsedTool: Boolean
    get() = when (app.model.ToolUseClassifier.classify(this)) {
        app.model.ToolKind.FILE_READ, app.model.ToolKind.SEARCH -> true
        else -> false
    }
