/*
 * Holds the failure details of a method attempt and maps them to an attempt result.
 */
package app.auth.model

data class MethodFailureEvidence(
    val failureType: FailureCategory,
    val reason: AuthErrorCode,
    val errorCode: String?
) {
    /**
     * Returns CANCELLED only for a USER_CANCEL failure whose reason is USER_CANCELLED or
     * CAPTCHA_CANCELLED; for example, USER_CANCEL with any other reason yields FAILURE.
     */
    fun resolveStatus(): AuthResult {
        return if (failureType == FailureCategory.USER_CANCEL && reason in listOf(
                AuthErrorCode.USER_CANCELLED,
                AuthErrorCode.CAPTCHA_CANCELLED
            )
        ) {
            AuthResult.CANCELLED
        } else {
            AuthResult.FAILURE
        }
    }

    override fun toString(): String =
        "MethodFailureEvidence(failureType=$failureType, reason=$reason, errorCode=$errorCode)"
}
