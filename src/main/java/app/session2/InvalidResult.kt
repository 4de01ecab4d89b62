/*
 * Carries a failure reason as a SessionResult, printed Invalid(reason=…).
 */
package app.session2

/**
 * 无效的会话结果。
 * [reason] 失败原因描述。
 */
data class InvalidResult(
    val reason: String,
) : SessionResult {
    override fun toString(): String = "Invalid(reason=$reason)"
}
