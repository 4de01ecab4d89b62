/*
 * Renders Compose cards for realtime voice tool calls. Task tools, recognised by name, show a
 * status, a result or failure text and an optional open-task link. Search or fetch tools show the
 * query, a status and up to five validated source links. Tool input and summary arrive as JSON
 * strings read through parseJsonOrNull, and the open-task action comes from the cache composition
 * local, which defaults to null.
 */
package app.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.diagnostics.LocalizedStrings
import app.model.RunStatus
import app.model.ToolUse
import app.ui.drawGlyph as AppIcon
import app.ui.IconGlyph as AppIcons
import app.ui.getThemeLocals
import org.json.JSONObject
import kotlin.math.min

object VoiceToolCards {

    /**
     * Returns false without drawing when the tool is neither a known task tool nor a search/fetch
     * operation, so callers can skip the card; operation_kind is checked in both input and
     * summary.
     */
    @Composable
    fun RealtimeToolCard(tool: ToolUse, onDismiss: () -> Unit): Boolean {
        val input = parseJsonOrNull(tool.input)
        val summary = parseJsonOrNull(tool.summary)
        val taskId = taskNameToResId(tool.name)
        val isSearchTool = input?.optString("operation_kind") in listOf("search", "fetch") ||
            summary?.optString("operation_kind") in listOf("search", "fetch")
        
        // Skip rendering for unknown tools (not task or search)
        if (taskId == null && !isSearchTool) {
            return false
        }

        val onLinkOpened = LocalLinkOpener.current
        val uriHandler = LocalUriHandler.current
        val openTask = cache.current

        Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
            if (taskId != null) {
                val statusTxt = getStatusText(tool)
                Text(
                    text = statusTxt,
                    modifier = Modifier.testTag("realtimeVoice.taskDetail.status"),
                    color = getThemeLocals().textSecondary,
                    fontSize = 14.sp,
                )
                
                // A failed run, flagged by the tool status or the summary's own status, shows
                // failure_reason instead of result.
                val resultField = if (tool.status == RunStatus.FAILED ||
                    summary?.optString("status") == "failed"
                ) "failure_reason" else "result"
                val resultTxt = summary?.optString(resultField)?.trim()
                if (!resultTxt.isNullOrEmpty()) {
                    MarkdownText(resultTxt)
                }
                
                // The summary's task_id wins; blank values fall through to the input, and the link
                // stays hidden when neither has one or no opener is provided.
                val taskIdValue = summary?.optString("task_id")?.takeIf { it.isNotBlank() } ?: input?.optString(
                    "task_id",
                )?.takeIf { it.isNotBlank() }
                if (taskIdValue != null && openTask != null) {
                    Row(
                        modifier = Modifier
                            .heightIn(min = 48.dp)
                            .testTag("realtimeVoice.taskDetail.openTask")
                            .clickable {
                                // The card is dismissed before the task opener is invoked.
                                onDismiss()
                                openTask(taskIdValue)
                            },
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = LocalizedStrings.getLocalizedString(2131888221),
                            color = getThemeLocals().accent,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                        )
                        AppIcon(AppIcons.ArrowRightSLine, 16.sp, getThemeLocals().textSecondary)
                    }
                }
            } else {
                val query = input?.optString("query")?.takeIf { it.isNotBlank() }
                if (query != null) {
                    Text(query)
                }
                
                val statusTxt = toolStatusLabel(tool.status)
                Text(statusTxt)
                
                val summaryObj = parseJsonOrNull(tool.summary)
                val sourcesArr = summaryObj?.optJSONArray("sources")
                
                val sources = mutableListOf<VoiceSearchSource>()
                if (sourcesArr != null) {
                    // At most five entries are read; non-object entries and URLs over 2048
                    // characters or failing the http check are skipped, so fewer may remain.
                    for (i in 0 until min(sourcesArr.length(), 5)) {
                        val sourceObj = sourcesArr.optJSONObject(i) ?: continue
                        val urlStr = sourceObj.optString("url")
                            .takeIf { it.length <= 2048 && isHttpUrl(it) } ?: continue
                        val title = sourceObj.optString("title")
                            .take(160).ifBlank { java.net.URI(urlStr).host }
                        sources.add(VoiceSearchSource(title = title, url = urlStr))
                    }
                }
                
                // Duplicates are removed by exact URL string after the five-item cut, so repeats
                // can leave fewer than five links.
                val uniqueSources = sources.distinctBy { it.url }
                
                // The no-results line appears only once the tool is no longer in progress, so an
                // unfinished search shows no such message.
                if (uniqueSources.isEmpty() && !isInProgress(tool)) {
                    Text(LocalizedStrings.getLocalizedString(R.string.voice_tool_search_no_results))
                }
                
                for (source in uniqueSources) {
                    Column(
                        modifier = Modifier.clickable {
                            // The link-opened callback is notified first, then the URL goes to the
                            // platform URI handler.
                            onLinkOpened(source.url)
                            uriHandler.openUri(source.url)
                        },
                    ) {
                        Text(source.title)
                        Text(java.net.URI(source.url).host)
                    }
                }
            }
        }
        return true
    }

    /**
     * Accepts only http or https URIs with a nonblank host and no user info; any parse error
     * yields false.
     */
    private fun isHttpUrl(url: String): Boolean {
        return try {
            val uri = java.net.URI(url)
            uri.scheme in listOf("http", "https") && uri.host != null && uri.host.isNotBlank() &&
                uri.userInfo == null
        } catch (_: Throwable) {
            false
        }
    }

    /**
     * For task tools, the summary's status maps to a localized label, with pending sharing queued
     * and three stop spellings sharing stopped; other tools or unknown statuses fall back to
     * toolStatusLabel.
     */
    @Composable
    fun getStatusText(tool: ToolUse): String {
        val taskId = taskNameToResId(tool.name)
        if (taskId != null) {
            val summary = parseJsonOrNull(tool.summary)
            val status = summary?.optString("status")
            val statusRes = when (status) {
                "queued", "pending" -> R.string.task_status_queued
                "running" -> R.string.task_status_running
                "completed" -> R.string.task_status_succeeded
                "failed" -> R.string.task_status_failed
                "stopped", "canceled", "cancelled" -> R.string.task_status_stopped
                else -> null
            }
            if (statusRes != null) {
                return LocalizedStrings.getLocalizedString(statusRes)
            }
        }
        return toolStatusLabel(tool.status)
    }

    /**
     * A non-null result marks a tool as a task tool; card rendering, status text and title lookup
     * all branch on it.
     */
    fun taskNameToResId(name: String): Int? {
        return when (name) {
            "task_run_update" -> R.string.voice_tool_tasks_update
            "create_task" -> R.string.voice_tool_launch_task
            "send_task_message" -> R.string.voice_tool_tasks_message
            "stop_task" -> R.string.voice_tool_tasks_stop
            else -> null
        }
    }

    /**
     * Gives the trimmed input title for task tools only, and null when it is missing or blank.
     */
    fun getToolTitle(tool: ToolUse): String? {
        if (taskNameToResId(tool.name) != null) {
            val input = parseJsonOrNull(tool.input)
            val title = input?.optString("title")?.trim()
            if (title != null && title.isNotEmpty()) {
                return title
            }
        }
        return null
    }

    /**
     * Null, text over 65536 characters and unparsable JSON all give null, so callers treat them
     * alike.
     */
    fun parseJsonOrNull(text: String?): JSONObject? {
        if (text == null || text.length > 65536) {
            return null
        }
        return try {
            JSONObject(text)
        } catch (_: Throwable) {
            null
        }
    }
    
    /**
     * Holds the open-task callback; while it is null the open-task row is not shown.
     */
    val cache = staticCompositionLocalOf<((String) -> Unit)?> { null }
}
