package app.auth3

import app.diagnostics.AppLogger
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * A float setting kept for the active account, written from its one caller, CallbackRouter id 24, which resets it
 * when the auth state shows another user or none: [reset] drops the account and returns [value] to [defaultValue].
 * No file builds it.
 */
class ReactiveFloatSetting(private val defaultValue: Float) {
    /** The account the value belongs to, with the value it has set. */
    data class ActiveAccount(val accountId: String, val value: Float)

    val activeAccount = MutableStateFlow<ActiveAccount?>(null)
    val value = MutableStateFlow(defaultValue)

    fun reset(reason: String) {
        AppLogger.i("ReactiveFloatSetting", "reset reason=$reason", null)
        activeAccount.value = null
        value.value = defaultValue
    }
}
