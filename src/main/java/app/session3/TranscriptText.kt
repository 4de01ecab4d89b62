package app.session3

import app.bridge.StringFormatter

/**
 * The recognized text so far: the confirmed text and the pending delta, each trimmed, joined by one space; an empty
 * part is left out.
 */
internal fun mergeText(confirmed: String, delta: String): String =
    listOf(confirmed.trim(), delta.trim()).filter { it.isNotEmpty() }.joinToString(" ")

/** The same join under the name the voice input session calls it by. */
internal fun StringFormatter.joinTranscript(confirmed: String, delta: String): String = mergeText(confirmed, delta)
