// Branches that R8 merged into ConfigCallbacks (app/session/ConfigCallbacks.kt) that no file constructs (kinds 2-4, 7,
// 18-20, 25, 28; kinds 1 and 5 went back; kinds 6, 11 and 26 went back, kinds 13 and 24, 21-23 and 27), over types of other versions of the config, login and chat code that no file declares;
// moved here line for line, out of the build.
package app.session

import android.content.Context
import android.content.Intent
import android.widget.FrameLayout
import app.account.AccountPushState
import app.account.AccountRepository
import app.auth3.AuthSessionManager
import app.auth3.CacheGenerationKey
import app.chat.ui.AuthCallbackHolder
import app.data.AccountFlow
import app.data.AccountFlowBlock
import app.data.JsonPaths
import app.diagnostics.TabSelectionViewModel
import app.login.LoginViewModel
import app.model.ConversationThreadPage
import app.model.ProjectSessionGroup
import app.model.RuleListEntity
import app.model.SessionGroupsResult
import app.model.SessionProjectPage
import app.model.SessionStatusGroup
import app.push.PushRegistrationRequest
import app.secrets.SecretEntry
import app.secrets.SecretSource
import app.sync.SyncCoordinator
import app.telemetry.TechnicalAttributes
import app.verification.VerificationController
import app.verification.VerificationResult
import com.alnevio.mobile.data.repositories.SessionEventDTO
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import androidx.activity.result.ActivityResultLauncher

        2 -> {
            val holder = target as AuthCallbackHolder
            val text = arg as String
            holder.currentCallback()?.callback?.invoke(text)
            Unit
        }
        3 -> {
            val source = target as SecretSource
            val name = arg as String
            val value = source.read(name)
            // True only for a non-empty value made of '0' characters.
            val allZero = !value.isNullOrEmpty() && value.all { it == '0' }
            name + "(present=" + (value != null) + " length=" + (value?.length ?: -1) + " blank=" +
                (value == null || value.isBlank()) + " all_zero=" + allZero + ")"
        }
        4 -> {
            val entry = target as SecretEntry
            val existing = arg as SecretEntry
            // Entries match on id, host and account together. Other fields are ignored.
            existing.id == entry.id && existing.host == entry.host && existing.account == entry.account
        }
        7 -> {
            (target as N4.e_2).k = true
            Unit
        }
        18 -> {
            val request = target as PushRegistrationRequest
            val attrs = arg as TechnicalAttributes
            AccountPushState.markPending()
            attrs.put("fcm", "push_provider")
            attrs.put(request.trigger, "register_trigger")
            Unit
        }
        19 -> {
            val event = target as SessionEventDTO
            @Suppress("UNCHECKED_CAST")
            val path = arg as List<String>
            val found = JsonPaths.find(event.payload, *path.toTypedArray())
            // This returns null when the path does not resolve in the payload.
            if (found != null) JsonPaths.unwrap(found) else null
        }
        20 -> {
            val repository = target as AccountRepository
            val record = repository.findAccount(arg as String)
            // An unknown account yields null rather than an empty flow.
            if (record != null) AccountFlow(AccountFlowBlock(repository, record, null, 0)) else null
        }
        25 -> {
            val model = target as TabSelectionViewModel
            val index = arg as Int
            // The selection is updated before the launched work runs, so observers see the new
            // index immediately.
            model.selectedIndex.value = index
            model.scope.launch { model.onIndexSelected(index) }
            Unit
        }
        28 -> {
            val model = target as LoginViewModel
            val text = arg as String
            // Editing the input clears any previous error in the same atomic update.
            model.state.update { it.copy(input = text, error = null) }
            Unit
        }

    /**
     * Kind 6 keeps only the mutex. The waiter is not stored; invoking this releases the lock with
     * no owner token.
     */
    constructor(mutex: Mutex, waiter: CancellableContinuation<Unit>) : this(6, mutex)

    /**
     * Kind 11 keeps only the suspend block. The coordinator is not stored.
     */
    constructor(owner: SyncCoordinator, block: suspend () -> Unit) : this(11, block)
