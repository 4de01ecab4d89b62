/*
 * One function object whose body is chosen by kind. The bodies are unrelated: no-op or test-tag
 * semantics setup, string nav-argument setup, HTML tag rewriting, plain text of inline elements,
 * checks on a remote environment, and building a published-site marker. Any kind without a branch
 * returns false.
 */
package app.chat

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import app.startup2.TextUtils2.joinWithInt
import app.navigation.buildRoute as buildMarker
import app.session2.SessionEventParser2.sanitizeUrl
import app.model.RemoteEnvironment
import network.protocol.Navigation

// LambdaDispatcher2 dispatches one of several lambda bodies selected by its kind.
class LambdaDispatcher2(val kind: Int) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> { value as SemanticsPropertyReceiver; Unit }
        1 -> { val text = value as String; Navigation.listener?.invoke(text); Unit }
        2 -> { value as String; Unit }
        3 -> { value as SemanticsPropertyReceiver; value.testTag = "taskList.composer.projection"; Unit }
        4 -> { value as String; Unit }
        5 -> {
            // Turns p/div tags into line breaks and drops span/small tags; other tags stay as written.
            val html = value as String
            buildString(html.length) {
                var idx = 0
                while (idx < html.length) {
                    val next = html.indexOf('<', idx)
                    // With no '<' left, tagStart becomes the length, so the remaining text is
                    // appended and the loop stops.
                    val tagStart = next.takeIf { it >= 0 } ?: html.length
                    append(html, idx, tagStart)
                    if (tagStart == html.length) break
                    val tag = parseTag(tagStart, html)
                    val tagEnd = tag.end
                    val name = tag.name
                    when (name) {
                        "p", "div" -> append('\n')
                        "span", "small" -> Unit
                        else -> append(html, tagStart, tagEnd)
                    }
                    // Scanning resumes after the tag, so a kept tag is copied exactly once.
                    idx = tagEnd
                }
            }
        }
        6 -> "markdown_source"
        // Each element kind yields its visible text, and every zero-width space is then stripped
        // from the result.
        7 -> when (val el = value as Element) {
            is TextRun -> el.annotated.text
            is CodeChip -> el.text
            is LinkRun -> el.label
            is FootnoteRef -> joinWithInt(el.number, "[", "]")
            is LatexRun -> el.latex
            is ImageRun -> el.alt
            else -> throw NoWhenBranchMatchedException()
        }.replace("\u200B", "")
        // These five kinds share one body: a string nav argument whose default is empty.
        8, 9, 10, 22, 23 -> {
            value as NavArgumentBuilder
            value.type = NavType.StringType
            value.defaultValue = ""
            Unit
        }
        11 -> (value as Bitmap).byteCount.toLong()
        12 -> {
            // One step up the wrapper chain; null when the context is no ContextWrapper.
            val context = value as Context
            (context as? ContextWrapper)?.baseContext
        }
        13, 21, 28 -> { value as SemanticsPropertyReceiver; Unit }
        // Integer division truncates toward zero, so 5 gives -2 and -5 gives 2.
        14, 15 -> -(value as Int) / 2
        16 -> (value as MatchResult).value
        // True only when the environment both supports the cloud target and is available.
        17 -> (value as RemoteEnvironment).let { it.supportsTarget(RunLocation.CLOUD) && it.isAvailable() }
        18 -> (value as RemoteEnvironment).isAvailable()
        19 -> (value as RemoteEnvironment).summary()
        20 -> { value as String; true }
        24 -> {
            // Builds a published-site marker with a shortened title.
            val card = value as Map<*, *>
            // The title is cut to MAX_TITLE_CHARS characters and the url goes through sanitizeUrl.
            // A missing title stays null.
            buildMarker(
                "published-site",
                "title" to card["title"]?.toString()?.take(MAX_TITLE_CHARS),
                "url" to sanitizeUrl(card["url"]?.toString()),
            )
        }
        25 -> Unit
        26 -> (value as RemoteEnvironment).lastActiveAt
        27 -> Unit
        else -> false
    }
}

private const val MAX_TITLE_CHARS = 80
