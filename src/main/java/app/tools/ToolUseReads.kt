package app.tools

import app.model.ToolKind
import app.model.ToolUse
import app.model.ToolUseClassifier
import app.model.extractToolInputValue

/** What the tool row shows for this call: its kind as the classifier reads it. */
val ToolUse.kind: ToolKind
    get() = ToolUseClassifier.classify(this)

/** The file a file tool works on, by its last path segment; null when the input names none. */
val ToolUse.previewFileName: String?
    get() = extractToolInputValue(input, listOf("file_path", "filePath", "notebook_path", "path"))
        ?.trim()
        ?.trimEnd('/')
        ?.substringAfterLast('/')
        ?.takeIf { it.isNotEmpty() }

/** The shell command a command tool runs, as its input gives it. */
fun extractCommand(input: String): String? = extractToolInputValue(input, listOf("command", "cmd"))
