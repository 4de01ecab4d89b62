/*
 * Resolves values against links by kind: kind 0 returns the BotInfo stored under an id, kind 1
 * rebuilds a matched image reference and any other kind rebuilds a matched link, each pointing at
 * its mapped target.
 */
package app.cytalio

import app.markdown.normalizeMarkdownLinkDestination

class LinkReplacer(
    val links: LinkedHashMap<String, Any>,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> {
            val botId = value as String
            links[botId] as BotInfo?
        }

        1 -> {
            val match = value as MatchResult
            val alt = match.groupValues[1]
            // A blank second group falls back to the alt text as the lookup key, and a key with no
            // mapping returns the original match unchanged.
            val label = match.groupValues[2].ifBlank { alt }.normalizeMarkdownLinkDestination()
            links[label]?.let { target -> "![$alt]($target)" } ?: match.value
        }

        else -> {
            val match = value as MatchResult
            val label = match.groupValues[1]
            val destination = match.groupValues[2].ifBlank { label }.normalizeMarkdownLinkDestination()
            links[destination]?.let { target -> "[$label]($target)" } ?: match.value
        }
    }
}
