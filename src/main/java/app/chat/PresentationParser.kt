/*
 * Reads bot presentation metadata and tool results out of JSON held in VM history. extractMessage
 * picks a localized message string from a nested presentation map. applyToolResult fills a tool
 * placeholder's ToolUse from one complete content page. Both rely on a single lazily built Moshi
 * adapter that decodes into plain maps and lists. Any malformed or unexpected shape yields null
 * instead of an exception.
 */
package app.chat

import app.model.RunStatus
import app.model.TodoItem
import app.model.ToolKind
import app.model.ToolUse
import app.model.VmContentPage
import app.model.VmHistoryItem

/**
 * Parses bot presentation metadata from VM history JSON.
 */
internal object PresentationParser {
    @JvmStatic
    fun extractMessage(json: String?, language: String): String? {
        // The check is only a prefix test, so "zh-TW" or "ZH" also select the "zh-CN" entry; every
        // other language reads "en-US".
        val useZh = language.startsWith("zh", ignoreCase = true)
        // Invalid JSON, a missing key or a non-string value all end in null.
        return try {
            @Suppress("UNCHECKED_CAST")
            val root = jsonAdapter.fromJson(json) as? Map<String, Any?>
            val presentation = root?.get("presentation") as? Map<String, Any?>
            val messageMap = presentation?.get("message") as? Map<String, Any?>
            messageMap?.get(if (useZh) "zh-CN" else "en-US") as? String
        } catch (_: Throwable) {
            null
        }
    }

    @JvmStatic
    fun applyToolResult(placeholder: VmHistoryItem?, page: VmContentPage): ToolUse? {
        if (placeholder?.kind != "tool") return null
        // Only a single page holding the whole result is accepted: it must start at offset 0 and
        // have no further page or cursor.
        if (page.offset != 0L || page.hasMore || page.nextCursor != null) return null

        val timeline = TimelineParser.parseTimelineItem(placeholder) ?: return null
        val currentTool = timeline.tool ?: return null

        val object_ = try {
            @Suppress("UNCHECKED_CAST")
            jsonAdapter.fromJson(page.data) as? Map<String, Any?>
        } catch (_: Throwable) {
            null
        } ?: return null

        val allowedKeys = setOf("input", "output")
        // The object must contain "input" or "output", and any other key is tolerated only when
        // its value is null.
        if (!allowedKeys.any { object_.containsKey(it) }) return null
        if (object_.keys.any { it !in allowedKeys && object_[it] != null }) return null
        val rawInput = object_["input"]
        val rawOutput = object_["output"]

        // A row that is not a map, or that lacks text or a known status, makes the whole
        // applyToolResult call return null; valid rows are numbered from 1 in list order.
        @Suppress("UNCHECKED_CAST")
        val todoItems = ((rawInput as? Map<String, Any?>)?.get("todos") as? List<Any?>)?.let { todosArray ->
            todosArray.mapIndexed { index, row ->
                val todo = row as? Map<String, Any?> ?: return null
                val text = todo["content"] as? String ?: todo["text"] as? String ?: return null
                val status = TimelineParser.parseToolStatus(todo["status"] as? String) ?: return null
                TodoItem(index + 1, status, text)
            }
        }

        if (toolKindOf(currentTool) == ToolKind.UPDATE_TODOS &&
            (todoItems == null || currentTool.status == RunStatus.FAILED)
        ) {
            return null
        }

        // String values are kept verbatim, while maps or lists are re-serialized to JSON; a
        // missing input becomes "".
        val hydrateInput = rawInput?.let { it as? String ?: jsonAdapter.toJson(it) }.orEmpty()
        // An empty output becomes a null summary.
        val summary = rawOutput
            ?.let { it as? String ?: jsonAdapter.toJson(it) }
            ?.takeIf { it.isNotEmpty() }

        return currentTool.copy(
            input = hydrateInput,
            summary = summary,
            todoItems = todoItems ?: currentTool.todoItems
        )
    }

    /**
     * The adapter targets Any, so objects decode to maps and arrays to lists.
     */
    private val jsonAdapter by lazy {
        MoshiForeignModels().moshi.adapter(Any::class.java)
    }
}
