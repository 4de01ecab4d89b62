/*
 * Turns reference-style markdown links and images into inline links, using a map from normalised
 * label to URL. With kind 0 it processes one line at a time; state holds the open fence marker
 * between calls, so lines must arrive in order. Lines inside fenced blocks and text inside inline
 * code spans pass through unchanged. Kinds 1 and 2 replace single regex matches for images and
 * links, and read state.element as the text being scanned.
 */
package app.chat

import kotlin.jvm.internal.Ref

class MarkdownLinkRewriter(
  @JvmField val state: Ref.ObjectRef<String?>,
  @JvmField val links: LinkedHashMap<String, String>,
  @JvmField val kind: Int,
) : (Any?) -> Any? {
  override fun invoke(p1: Any?): Any? {
    return when (kind) {
      0 -> {
        val lines = p1 as String
        val info = MarkdownUtils.fenceMarker(lines.trim())
        val fence = state.element
        when {
          // Inside a fenced code block: leave the line untouched until the fence closes
          fence != null -> {
            // Only a line that is itself a fence marker and closes the opened fence clears the
            // state; the closing line is still returned as is.
            if (info != null && MarkdownUtils.closesFence(lines, fence)) state.element = null
            lines
          }
          info != null -> {
            state.element = info
            lines
          }
          else -> if ('`' in lines) {
            // Rewrite only the text outside inline code spans
            buildString(lines.length) {
              var start = 0
              while (start < lines.length) {
                val tick = lines.indexOf('`', start)
                if (tick < 0) {
                  append(MarkdownUtils.linkReferences(lines.substring(start), links))
                  break
                }
                append(MarkdownUtils.linkReferences(lines.substring(start, tick), links))
                // If the backtick run never closes, the rest of the line is copied verbatim.
                val open = MarkdownUtils.codeSpanEnd(tick, lines)
                if (open == null) {
                  append(lines.substring(tick))
                  break
                }
                append(lines, tick, open)
                start = open
              }
            }
          } else MarkdownUtils.linkReferences(lines, links)
        }
      }
      1 -> {
        val match = p1 as MatchResult
        val after = match.range.last + 1
        when {
          // A match already followed by '(' is an inline image and is left alone.
          after < state.element!!.length && state.element!![after] == '(' -> match.value
          else -> {
            links[MarkdownUtils.normalizeLabel(match.groupValues[1])]?.let { url ->
              "![${match.groupValues[1]}]($url)"
            } ?: match.value
          }
        }
      }
      else -> {
        val match = p1 as MatchResult
        val after = match.range.last + 1
        val label = match.groupValues[1]
        when {
          // Footnote labels and matches followed by '(' or '[' are kept as is, and so are labels
          // missing from the map.
          label.startsWith('^') || (after < state.element!!.length && (state.element!![after] == '(' || state.element!![after] == '[')) -> match.value
          else -> links[MarkdownUtils.normalizeLabel(label)]?.let { url ->
            "[$label]($url)"
          } ?: match.value
        }
      }
    }
  }
}
