/*
 * Wraps a single AskUserPrompt so it can travel as a TaggedMarker.
 */
package app.model

data class Ask(val prompt: AskUserPrompt) : TaggedMarker
