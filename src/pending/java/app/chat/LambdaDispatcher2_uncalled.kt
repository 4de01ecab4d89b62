package app.chat

import app.model.RemoteEnvironment
import network.protocol.Navigation

// Kinds of the R8 bag LambdaDispatcher2 that no file constructs (kind 1: only an uncalled piece builds it), over members no file declares
// (parseTag, MatchResult.c, RemoteEnvironment.supportsTarget/isAvailable/summary, RunLocation);
// moved here line for line.
internal fun lambdaDispatcher2Uncalled(kind: Int, value: Any?): Any? = when (kind) {
        1 -> { val text = value as String; Navigation.listener?.invoke(text); Unit }
        5 -> {
            // Turns p/div tags into line breaks and drops span/small tags; other tags stay as written.
            val html = value as String
            // The output is presized to the input length because removing span and small tags
            // keeps it close to that size.
            buildString(html.length) {
                var idx = 0
                while (idx < html.length) {
                    val next = html.indexOf('<', idx)
                    // With no further '<', the rest of the input is copied as plain text and the
                    // loop ends.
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
                    // Resuming at the tag end means every character is either copied or consumed
                    // by exactly one tag.
                    idx = tagEnd
                }
            }
        }
        16 -> (value as MatchResult).c()
        17 -> (value as RemoteEnvironment).let { it.supportsTarget(RunLocation.CLOUD) && it.isAvailable() }
        18 -> (value as RemoteEnvironment).isAvailable()
        19 -> (value as RemoteEnvironment).summary()
        else -> false
}
