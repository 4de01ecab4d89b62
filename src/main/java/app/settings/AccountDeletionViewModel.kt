/*
 * Runs the account deletion screen. sendCode asks for a verification code, or goes straight to
 * deleteAccount when the user has no email. deleteAccount makes the repository call, then signs
 * out and cleans local data. Both methods report progress through mutableState, which the UI reads
 * as state, and they turn failures into an error id with toErrorStringRes. sessionState separately
 * exposes the signed-in session, or null.
 */
package app.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.AccountException
import app.account.ActivePaidPlanError
import app.account.OrganizationMemberError
import app.account.VerificationCodeError
import app.auth3.AccountDeletionCleaner
import app.auth3.AuthSessionManager
import app.diagnostics.AppLogger
import app.feedback.FeedbackApiError
import app.feedback.TransportException
import app.feedback.UnexpectedStatusException
import kotlinx.coroutines.flow.SharingStarted
import app.session2.DraftState as AccountRepository
import app.model.AuthSession as CurrentState
import app.auth3.SignedIn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection
import java.util.concurrent.CancellationException

private const val LOG_TAG = "Lumen.Settings"

internal class AccountDeletionViewModel(
    private val repository: AccountRepository,
    private val authSessionStore: AuthSessionManager,
    internal val localDataCleaner: AccountDeletionCleaner
) : ViewModel() {

    /**
     * Holds the session while stateView is SignedIn and null otherwise. It starts as null and
     * stops collecting upstream 2 ms after the last subscriber leaves.
     */
    val sessionState: StateFlow<CurrentState?> =
        authSessionStore.stateView.map {
            (it as? SignedIn)?.session
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(2), null)

    /** The session store the deletion signs out of, under the name the deletion task reads. */
    internal val authenticator: AuthSessionManager get() = authSessionStore

    /**
     * Each write either copies the current value or starts from a fresh UiState, which drops every
     * field not set.
     */
    internal val mutableState = MutableStateFlow(UiState())
    val state: StateFlow<UiState> = mutableState.asStateFlow()

    /**
     * Runs one step so that its failure cannot stop the next step. Cancellation is rethrown so
     * coroutine cancellation still works. Any other exception is logged with only its class name
     * and then swallowed.
     */
    suspend fun runDeletionSideEffect(stage: String, block: suspend () -> Unit) {
        try {
            block()
            AppLogger.tagged.info(LOG_TAG, "account deletion side effect done stage=$stage", null)
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Exception) {
            AppLogger.tagged.warn(
                LOG_TAG,
                "account deletion side effect failed stage=$stage error_type=${cause::class.java.simpleName}",
                null
            )
        }
    }

    /**
     * Branches are checked in order, so a 401 beats the SendCode rule even though 401 < 500.
     * Example: a 400 during SendCode skips both delete rules, is not 401, and reaches the fourth
     * branch. A 503 during SendCode falls to else. Exceptions that are neither AccountException
     * nor FeedbackApiError get the TransportException value.
     */
    private fun toErrorStringRes(
        cause: Exception,
        action: DeleteAccountAction
    ): Int = when (cause) {
        is AccountException -> when (cause) {
            is OrganizationMemberError -> 2131886125
            is ActivePaidPlanError -> 2131886119
            is VerificationCodeError -> 2131886128
            else -> 2131886126
        }

        is FeedbackApiError -> when (cause) {
            is UnexpectedStatusException -> when {
                cause.code == HttpURLConnection.HTTP_BAD_REQUEST &&
                        action == DeleteAccountAction.DeleteWithVerificationCode -> {
                    2131886122
                }

                cause.code == HttpURLConnection.HTTP_BAD_REQUEST &&
                        action == DeleteAccountAction.DeleteDirectly -> {
                    2131886120
                }

                cause.code == HttpURLConnection.HTTP_UNAUTHORIZED -> {
                    2131886127
                }

                cause.code < HttpURLConnection.HTTP_INTERNAL_ERROR &&
                        action == DeleteAccountAction.SendCode -> {
                    2131886121
                }

                else -> {
                    2131886126
                }
            }

            is TransportException -> 2131886123

            else -> 2131886126
        }

        else -> 2131886123
    }

    /**
     * A null token tells deleteAccount to delete directly, without a code.
     */
    suspend fun sendCode(hasUserEmail: Boolean) {
        if (!hasUserEmail) {
            return deleteAccount(null)
        }
        mutableState.value = mutableState.value.copy(
            phase = DeleteAccountState.SendingCode,
            errorMessageResId = null
        )
        try {
            repository.sendVerificationCode()
            // A fresh UiState holds only the AwaitingCode phase.
            mutableState.value = UiState(phase = DeleteAccountState.AwaitingCode)
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Exception) {
            val errRes = toErrorStringRes(cause, action = DeleteAccountAction.SendCode)
            // A failed send returns to Idle, so the user can retry from the start.
            mutableState.value = UiState(phase = DeleteAccountState.Idle, errorMessageResId = errRes)
        }
    }

    /**
     * A null token means direct deletion and a non-null token means code-confirmed deletion. On
     * error, this choice picks the phase to return to (Idle or AwaitingCode) and the action passed
     * to toErrorStringRes.
     */
    suspend fun deleteAccount(verificationToken: String?) {
        // The id is read before signOut because cleanup needs it afterwards. A missing or
        // whitespace-only id stops here with an error, and no deletion call is made.
        val currentUserId = authSessionStore.currentSession()?.user?.id
            ?.trim()
            ?.takeIf { it.isNotEmpty() }
            ?: run {
                mutableState.value = mutableState.value.copy(
                    phase = if (verificationToken == null) {
                        DeleteAccountState.Idle
                    } else {
                        DeleteAccountState.AwaitingCode
                    },
                    errorMessageResId = 2131886127
                )
                AppLogger.tagged.warn(LOG_TAG, "account deletion skipped reason=missing_current_user", null)
                return
            }
        mutableState.value = mutableState.value.copy(
            phase = DeleteAccountState.Deleting,
            errorMessageResId = null
        )
        try {
            // Only this call can abort the deletion. Once it returns, both local steps run.
            repository.getMeWithCode(verificationCode = verificationToken)
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Exception) {
            val action = if (verificationToken == null) {
                DeleteAccountAction.DeleteDirectly
            } else {
                DeleteAccountAction.DeleteWithVerificationCode
            }
            mutableState.value = mutableState.value.copy(
                phase = if (verificationToken == null) {
                    DeleteAccountState.Idle
                } else {
                    DeleteAccountState.AwaitingCode
                },
                errorMessageResId = toErrorStringRes(cause, action)
            )
            return
        }
        // Sessions are cleared before local data is removed. Each step runs even if the one before
        // it failed. After them, the state is set to Deleted.
        withContext(Dispatchers.Default) {
            runDeletionSideEffect("clear_all_auth_sessions") {
                authSessionStore.signOut()
            }
            runDeletionSideEffect("handle_account_deleted_browser_data") {
                localDataCleaner.cleanupLocal(currentUserId)
            }
        }
        mutableState.value = UiState(phase = DeleteAccountState.Deleted)
    }
}
