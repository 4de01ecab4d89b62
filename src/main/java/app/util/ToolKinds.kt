package app.util

import app.model.ToolKind
import app.model.ToolUse
import app.model.ToolUseClassifier

/** The kind of a tool use, as the classifier files it (the extension form the tool labels call). */
fun ToolUse.toolKindOf(): ToolKind = ToolUseClassifier.classify(this)
