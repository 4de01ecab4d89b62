/*
 * Carries a map of answers, keyed by string, as a tool decision.
 */
package app.voice4

data class Answers(
    val answers: Map<String, String>,
) : ToolDecision
