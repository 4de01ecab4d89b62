/*
 * Dispatches on caseId to one of many unrelated one-argument actions: declaring navigation
 * arguments, building detail routes from maps, formatting bytes, stripping upload markers,
 * labeling repositories, writing telemetry attributes, testing messages and strings, and decoding
 * HTML entities. Each branch casts the argument to its own expected type, so passing the wrong
 * type throws ClassCastException.
 */
package app.chat

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import app.navigation.buildRoute
import app.model.ArtifactListItem
import app.model.ContextEvent
import app.model.GitHubRepositorySource
import app.model.Message
import app.model.ToolUse
import app.model.TaskEndEvent
import app.telemetry.TechnicalAttributes

/**
 * Single-argument callbacks selected by [caseId]: navigation argument defaults,
 * route keys, text cleanup, telemetry attributes and entity decoding.
 */
internal class ChatPredicate(private val caseId: Int) : (Any?) -> Any? {
    /**
     * The controller is not kept; the instance is fixed to id 23, which tests the list passed to
     * invoke through SessionController.hasRunningToolCalls.
     */
    constructor(de: SessionController) : this(23)

    @Suppress("UNCHECKED_CAST", "REDUNDANT_ELSE_IN_WHEN")
    override fun invoke(arg: Any?): Any? = when (caseId) {
        // Declares a string navigation argument defaulting to an empty string; ids 3, 4 and 7
        // default to the text "false" instead.
        0, 1, 5, 6, 8, 9, 10, 13 -> Unit.also {
            val builder = arg as NavArgumentBuilder
            builder.type = NavType.StringType
            builder.defaultValue = ""
        }
        3, 4, 7 -> Unit.also {
            val builder = arg as NavArgumentBuilder
            builder.type = NavType.StringType
            builder.defaultValue = "false"
        }
        2 -> {
            val param = arg as Map<String, Any?>
            // Missing keys become null values; path, name and ID are cut to 512 characters, so a
            // 600-character path passes only its first 512.
            buildRoute(
                "artifact-detail",
                "sessionId" to param["sessionId"]?.toString(),
                "allowCloudArtifactExemption" to param["allowCloudArtifactExemption"]?.toString(),
                "artifactPath" to param["artifactPath"]?.toString()?.take(512),
                "artifactName" to param["artifactName"]?.toString()?.take(512),
                "artifactMtime" to param["artifactMtime"]?.toString(),
                "artifactSize" to param["artifactSize"]?.toString(),
                "artifactID" to param["artifactID"]?.toString()?.take(512),
                "artifact_current_catalog" to param["artifact_current_catalog"]?.toString(),
            )
        }
        // Formats one byte as two lowercase hex digits: 10 gives "0a", and Java maps a negative
        // byte into 0..255, so -1 gives "ff".
        11 -> arg.let { value -> String.format("%02x", value as Byte) }
        12 -> {
            val param = arg as Map<String, Any?>
            // The safe cast means a missing or differently typed reference yields a route whose
            // values are all null.
            val ref = param["reference"] as? ConversationBodyReference
            buildRoute(
                "conversation-content",
                "sessionId" to ref?.sessionID,
                "messageId" to ref?.messageID,
                "seq" to ref?.sequenceNumber?.toString(),
                "section" to ref?.section?.name,
                "digest" to ref?.digest,
                "prefixLength" to ref?.prefixLength?.toString(),
                "prefixDigest" to ref?.prefixDigest,
            )
        }
        14 -> {
            val content = arg as String
            // Returns the trimmed text with every match removed; null only when something matched
            // and nothing but whitespace remains, so a blank input without a match yields "".
            val hadMatch = UserUploadPattern.containsMatchIn(content)
            val stripped = UserUploadPattern.replace(content, "")
            val strippedTrimmed = stripped.trim()
            // Lines that consisted only of the pattern are dropped.
            if (!hadMatch || !strippedTrimmed.isBlank()) strippedTrimmed else null
        }
        15 -> {
            arg as DisposableEffectScope
            SheetCloseAction(1)
        }
        16 -> (arg as GitHubRepositorySource).let {
            "${it.repositoryFullName} · ${it.branch}"
        }
        // Ids 17 to 21 only return Unit, though those with a cast still reject a wrong argument
        // type.
        17 -> Unit
        18 -> (arg as ToolUse).let { Unit }
        19 -> (arg as SemanticsPropertyReceiver).let { Unit }
        20 -> Unit
        21 -> (arg as ArtifactListItem).let { Unit }
        22 -> Unit.also { val attributes = arg as TechnicalAttributes; attributes.putValue("network", "data_source") }
        23 -> SessionController.hasRunningToolCalls(arg as List<ChatItem>)
        24 -> Unit.also { val attributes = arg as TechnicalAttributes; attributes.putString("load_kind", "refresh"); attributes.putString("data_source", "network") }
        26 -> (arg as Message).let {
            val m = it
            val r1 = m.systemEvent != null
            val r2 = m.systemEvent == ContextEvent.CONTEXT_COMPACTED
            r1 && r2
        }
        27 -> Unit.also { val attributes = arg as TechnicalAttributes; attributes.putString("load_kind", "initial") }
        28 -> {
            val u = arg as String
            val blank = u.isBlank()
            !blank
        }
        25 -> (arg as TaskEndEvent).value
        else -> {
            // Any id outside 0..28 decodes an entity whose name is group 1: "#x41" or "#X41" is
            // read as hex "41", "#65" as decimal, other names through NAMED_ENTITIES, and the raw
            // match is returned when decoding fails. The "#x" test must precede "#" because both
            // match "#x41".
            val match = arg as MatchResult
            val name = match.groupValues[1]
            when {
                name.startsWith("#x", true) -> {
                    val numStr = name.drop(2)
                    HtmlMarkdown.decodeNumericEntity(16, numStr) ?: match.value
                }
                name.startsWith('#') -> {
                    val numStr = name.drop(1)
                    HtmlMarkdown.decodeNumericEntity(10, numStr) ?: match.value
                }
                else -> HtmlMarkdown.NAMED_ENTITIES[name] ?: match.value
            }
        }
    }
}
