/*
 * Describes a failed turn; code, status code and error type are private and read through getters,
 * while presentation and turn id are public.
 */
package app.model

data class TurnFailure(
  private val code: String?,
  private val statusCode: String?,
  private val errorType: String?,
  val presentation: NotificationRenderer?,
  val executionTurnID: String?,
) {
  fun getCode(): String? = code

  fun getErrorType(): String? = errorType

  fun getStatusCode(): String? = statusCode
}
