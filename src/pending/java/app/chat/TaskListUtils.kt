package app.chat

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.model.ToolKind
import app.model.ToolUse
import app.model.ToolUseClassifier
import app.ui.getThemeLocals

/** Texts and colours the task list's tool rows share. */
object TaskListUtils {
    /** The tool rows' primary text and icon colour. */
    @Composable
    fun primaryColor(): Color = getThemeLocals().textPrimary

    /** The tool rows' secondary text colour. */
    @Composable
    fun secondaryColor(): Color = getThemeLocals().textSecondary

    /** A collapsed group's label: the words first, then the count, which the row styles apart. */
    fun getFormattedTitle(count: Int): String = "Tool calls $count"

    /**
     * A tool row's title: the label of the tool's kind, or the tool's own name for MCP and other
     * tools the catalog does not name.
     */
    fun toolTitle(toolUse: ToolUse): String {
        val kind = ToolUseClassifier.classify(toolUse)
        return if ((kind == ToolKind.MCP || kind == ToolKind.GENERIC) && toolUse.name.isNotBlank()) toolUse.name else kind.label
    }
}
