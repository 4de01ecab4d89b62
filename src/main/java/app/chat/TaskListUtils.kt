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

    /**
     * Reads a quick start guide from parsed JSON (`{"items": [{"id", "type", "icon", "title", "prompt", "order"}]}`,
     * title and prompt keyed by language): its items follow those of [initial]. Null when the value has not that shape.
     */
    fun parseItemsConfig(value: Any?, initial: QuickStartGuide): QuickStartGuide? {
        val items = (value as? Map<*, *>)?.get("items") as? List<*> ?: return null
        val parsed = items.map { item ->
            val fields = item as? Map<*, *> ?: return null
            QuickStartGuideItem(
                id = fields["id"] as? String ?: return null,
                type = QuickStartType(fields["type"] as? String ?: return null),
                icon = fields["icon"] as? String,
                title = localizedTexts(fields["title"]) ?: return null,
                prompt = localizedTexts(fields["prompt"]) ?: return null,
                order = (fields["order"] as? Number)?.toInt() ?: 0,
            )
        }
        return initial.copy(items = initial.items + parsed)
    }

    private fun localizedTexts(value: Any?): LinkedHashMap<String, String>? {
        val texts = value as? Map<*, *> ?: return null
        val result = LinkedHashMap<String, String>()
        for ((language, text) in texts) result[language as? String ?: return null] = text as? String ?: return null
        return result
    }
}
