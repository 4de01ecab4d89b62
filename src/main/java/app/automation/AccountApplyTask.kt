package app.automation

import app.auth3.CacheGenerationKey
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

/**
 * The step AutomationApplyJob runs while the session [key] is still valid: the reconciler loads
 * the account's request journal (switchAccount) and [changed] records whether the loaded account
 * changed; [onDone] is told the same, and the log names [reason].
 */
internal class AccountApplyTask(
    private val sync: AutomationSessionSync,
    private val key: CacheGenerationKey,
    private val onDone: (Boolean) -> Unit,
    private val changed: Ref.BooleanRef,
    private val reason: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend () -> Unit {
    override suspend fun invoke() {
        val before = sync.accountId
        sync.switchAccount(key.userId, false)
        changed.element = before != sync.accountId
        AppLogger.log(LogLevel.INFO, "Nimbus.State", "automation_account_apply reason=$reason changed=${changed.element}")
        onDone(changed.element)
    }
}
