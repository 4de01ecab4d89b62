/*
 * Produces the short label shown for a tool call from its name, kind, status and raw input. Task
 * tools known to VoiceToolCards are labelled first, by a non-blank title in their JSON input or
 * else their status text. Web search and web fetch get a localized string for each status, with
 * the query or host filled in once they complete. For every other kind a failure shows the shared
 * failed label; otherwise a kind-specific detail is returned, and null means no detail is shown.
 */
package app.chat
import app.model.ToolKind

import androidx.compose.runtime.Composable
import app.diagnostics.LocalizedStrings
import app.model.RunStatus
import app.model.SkillNames
import app.model.ToolInputs
import app.model.ToolUse
import app.model.ToolUseParser
import app.util.toolKindOf
import java.net.URI

internal object ToolUseLabels {
    /**
     * Alternative input names under which a search query may appear.
     */
    private val QUERY_KEYS = listOf("query", "q", "searchQuery", "search_query")
    private val URL_KEYS = listOf("url", "uri", "link", "href")
    private val PATTERN_KEYS = listOf("rule_names", "ruleNames", "pattern", "query", "path")
    /**
     * The subset of PATTERN_KEYS that extractPattern is told are rule-name keys.
     */
    private val ruleNameKeys = setOf("rule_names", "ruleNames")

    @Composable
    fun describeToolUse(toolUse: ToolUse): String? {
        val rawInput = toolUse.input
        val status = toolUse.status
        val toolName = toolUse.name

        // This check runs before the kind is looked at, so a recognised task name overrides any
        // tool kind. A blank or missing title falls back to the status text.
        VoiceToolCards.taskNameToResId(toolName)?.let {
            val title = VoiceToolCards.parseJsonOrNull(rawInput)?.optString("title")
                ?.takeIf { value -> value.isNotBlank() }
            return title ?: VoiceToolCards.getStatusText(toolUse)
        }

        return when (toolUse.toolKindOf()) {
            ToolKind.WEB_SEARCH -> when (status) {
                RunStatus.PENDING, RunStatus.RUNNING ->
                    LocalizedStrings.getLocalizedString(R.string.tool_web_search_loading)

                RunStatus.FAILED ->
                    LocalizedStrings.getLocalizedString(R.string.tool_web_search_failed)

                // When no query can be extracted, the plain completed string is used.
                RunStatus.COMPLETED -> {
                    ToolInputs.extractString(rawInput, QUERY_KEYS)?.let {
                        LocalizedStrings.getLocalizedString(R.string.tool_web_search, it)
                    } ?: LocalizedStrings.getLocalizedString(R.string.tool_web_search_completed)
                }
            }

            ToolKind.WEB_FETCH -> when (status) {
                RunStatus.PENDING, RunStatus.RUNNING ->
                    LocalizedStrings.getLocalizedString(R.string.tool_web_fetch_loading)

                RunStatus.FAILED ->
                    LocalizedStrings.getLocalizedString(R.string.tool_web_fetch_failed)

                RunStatus.COMPLETED -> {
                    val raw = ToolInputs.extractString(rawInput, URL_KEYS)
                    // Prefer the host of the URL; fall back to the trimmed URL when it has none.
                    val display = raw
                        ?.trim()
                        ?.takeIf { it.isNotEmpty() }
                        ?.let { url ->
                            runCatching { URI(url).host }.getOrNull()
                                ?.takeIf { it.isNotEmpty() }
                                ?: url
                        }
                    // A value without a scheme, such as a bare path, has no host, so the trimmed
                    // text itself is shown; one that makes URI throw is also shown as is. A
                    // missing or blank URL gives the plain completed string.
                    display?.let { LocalizedStrings.getLocalizedString(R.string.tool_web_fetch_with_domain, it) }
                        ?: LocalizedStrings.getLocalizedString(R.string.tool_web_fetch_completed)
                }
            }

            else -> if (status == RunStatus.FAILED) {
                // Any other kind that failed gets the same generic label, whatever its input.
                toolStatusLabel(RunStatus.FAILED)
            } else {
                when (toolUse.toolKindOf()) {
                    ToolKind.SEARCH ->
                        ToolInputs.extractPattern(rawInput, PATTERN_KEYS, ruleNameKeys)

                    ToolKind.SKILL -> SkillNames.skillNameFromToolUse(toolUse)

                    ToolKind.SUB_AGENT -> {
                        val description = ToolUseParser.describeTool(toolUse)
                        val role = toolUse.subagentRole
                        val name = toolUse.subagentName
                        // An Agent call with both a role and a name whose description equals the
                        // describeAgent text gets no detail; any other sub-agent shows its
                        // description.
                        if (toolUse.name == "Agent" && !role.isNullOrBlank() && !name.isNullOrBlank() &&
                            description == ToolUseParser.describeAgent(toolUse)
                        ) {
                            null
                        } else {
                            description
                        }
                    }

                    ToolKind.FILE_EDIT, ToolKind.FILE_WRITE, ToolKind.FILE_READ,
                    ToolKind.GENERIC -> {
                        val summary = toolUse.summary
                        // Uses a string from the raw input when one is found, otherwise the
                        // trimmed summary, and null when the summary is missing or blank.
                        ToolInputs.extractString(rawInput)
                            ?: summary?.trim()?.takeIf { it.isNotEmpty() }
                    }

                    else -> null
                }
            }
        }
    }
}
