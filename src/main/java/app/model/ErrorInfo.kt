/*
 * Optional stage and message that describe an error.
 */
package app.model

data class ErrorInfo(
  val stage: String?,
  val message: String?,
) {
  /**
   * Null parts print as the word null.
   */
  override fun toString(): String = "Error(stage=$stage, message=$message)"
}
