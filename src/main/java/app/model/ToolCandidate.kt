/*
 * Pairs a decision with a candidate string, both compared and hashed by value, so two instances
 * with the same two strings are interchangeable as map keys or set members.
 */
package app.model

/**
 * Diagnostic info for why a tool_use was folded or kept expanded.
 */
class ToolCandidate(
  val decision: String,
  val candidate: String
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ToolCandidate) return false

    if (decision != other.decision) return false
    if (candidate != other.candidate) return false

    return true
  }

  override fun hashCode(): Int {
    var result = decision.hashCode()
    result = 31 * result + candidate.hashCode()
    return result
  }

  override fun toString(): String = "FoldDiagnostic(decision=$decision, candidate=$candidate)"
}
