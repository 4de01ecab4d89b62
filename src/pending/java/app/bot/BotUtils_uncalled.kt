// Functions that R8 merged into BotUtils (app/bot/BotUtils.kt) that no file calls, over types no file declares
// (an account-consent screen, HTTP error helpers and message filters of another version of the message model);
// moved here line for line, out of the build.
package app.bot

import A1.D1_2
import A4.o_2
import Bc.Y_2
import Lc.G_2
import account.AccountStore
import account.DefaultAccountStore
import actions.SessionHandler
import android.app.Activity
import android.os.Build
import android.os.Parcelable
import android.view.View
import android.view.inspector.WindowInspector
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.core.view.allViews
import auth.AuthSessionStore
import app.chat.SessionAction
import auth.SessionActionArgs
import com.alibaba.evo.internal.bucketing.model.ExperimentV5
import com.google.android.gms.internal.measurement.q_2
import com.google.android.gms.internal.measurement.t_2
import common.ConsentLambda
import composables.ScreenAction
import composables.ScreenCallback
import composables.ScreenEffect
import composables.ScreenHandler
import composables.ScreenTask
import consent.AccountTask
import consent.AuthScreenState
import consent.AuthSessionContent
import consent.ConsentCallbacks
import consent.ConsentController
import consent.ConsentState
import consent.RegistryTask
import consentflow.ConsentActions
import e4.I_2
import e4.J_2
import e4.K_2
import e4.L_2
import e4.M_2
import errors.ApiError
import errors.Conflict
import errors.Forbidden
import app.chat.HttpError
import errors.NotFound
import errors.PayloadTooLarge
import errors.Unauthorized
import app.sellerel.H_2
import app.chat.StateAction
import handlers.StateHandler
import http.HttpException
import http.SessionEvent
import i8.s_2
import java.io.Serializable
import java.util.Locale
import lifecycle.StartStopListener
import model.AttachmentBlock
import model.DeliveryState
import model.MediaBlock
import model.Message
import model.MessageFilters
import model.TextBlock
import model.ToolBlock
import app.model.ToolKind
import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface
import org.json.JSONObject
import registry.AuthRegistry
import remote.ServerException
import ui.rememberAction
import visit.Visitor
import yc.u_2
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import okhttp3.MediaType
import androidx.navigation.NavType

internal object BotUtilsUncalled {
        @JvmStatic
        fun Message.hasSubAgentPart(): Boolean = id != null &&
            (subAgentTaskId != null || subAgentParentId != null ||
                contentBlocks.any { it is ToolBlock && ToolKind.of(it.call) == ToolKind.SUB_AGENT })

        @JvmStatic
        fun errorFromStatusCode(statusCode: Int): ApiError = when (statusCode) {
            401 -> Unauthorized
            403 -> Forbidden
            404 -> NotFound
            409 -> Conflict
            413 -> PayloadTooLarge
            else -> HttpError(statusCode)
        }

        @JvmStatic
        fun HttpException.extractErrorCode(): String? = try {
            // A null body parses as an empty string, which JSONObject rejects; the catch below
            // turns that into null.
            val json = JSONObject(errorBody ?: "")
            // "error" takes precedence over "error_code"; a non-string value under either key is
            // ignored.
            val e = json.opt("error") as? String ?: json.opt("error_code") as? String
            e.toQbotErrorCode()
        } catch (ignored: Throwable) {
            null
        }

        @JvmStatic
        fun Exception.isBotPausedError(): Boolean = when (this) {
            is ServerException ->
                statusCode == 409 && errorCode.toQbotErrorCode() == "bot_paused"
            is HttpException ->
                statusCode == 409 && extractErrorCode() == "bot_paused"
            else -> false
        }

        @JvmStatic
        fun Exception.extractErrorMessage(): String? = try {
            // Non-HTTP exceptions have no body to read and return null immediately.
            val httpException = this as? HttpException ?: return null
            val json = JSONObject(httpException.errorBody ?: "")
            // Keys are tried in this order, and the first non-blank value wins; optString returns
            // an empty string for a missing key, so missing keys are skipped.
            sequenceOf("message", "error", "error_code").map { key ->
                json.optString(key)
            }.firstOrNull { !it.isBlank() }
        } catch (ignored: Throwable) {
            null
        }

        @Composable
        @JvmStatic
        fun rememberConsentState(
            accountStore: AccountStore,
            callbacks: ConsentCallbacks
        ): ConsentState {
            val scope = rememberCoroutineScope()
            // rememberUpdatedState lets the long-lived controller call the newest callbacks
            // without being rebuilt when they change.
            val currentCallbacks = rememberUpdatedState(callbacks)
            val selectedAccountId = remember { mutableStateOf<String?>(null) }
            // The controller is rebuilt only when accountStore changes; scope and callbacks are
            // captured once.
            val controller = remember(accountStore) {
                ConsentController(
                    ConsentLambda(18),
                    ConsentActions(
                        ScreenTask(currentCallbacks, null, 1),
                        StateAction(currentCallbacks, 15),
                        AccountTask(accountStore, selectedAccountId, null),
                        ScreenTask(currentCallbacks, null, 2)
                    ),
                    scope
                )
            }
            val uiState = controller.state.collectAsState()
            val onRetry = rememberAction(remember(controller) { ScreenAction(15, controller) })
            val controllerEffect = remember(controller) { ScreenEffect(14, controller) }
            DisposableEffect(controller, controllerEffect)
            val state = uiState.value
            val accountId = selectedAccountId.value
            val onAccountSelected = remember(accountStore, controller) {
                StateHandler(accountStore, controller, selectedAccountId, 5)
            }
            // Method references are remembered per controller, so recompositions pass stable
            // lambdas to children.
            val onConfirm = remember(controller) { controller::confirmConsent }
            val onCancel = remember(controller) { controller::cancel }
            val onClose = remember(controller) { controller::close }
            val onSwitchAccount = remember(accountStore) { ScreenCallback(accountStore, 19, selectedAccountId) }
            val onReset = remember { StateAction(selectedAccountId, 16) }
            return ConsentState(
                state,
                accountId,
                onAccountSelected,
                onRetry,
                onConfirm,
                onCancel,
                onClose,
                onSwitchAccount,
                onReset
            )
        }

        @Composable
        @JvmStatic
        fun AuthSessionScreen(
            store: AccountStore,
            authSessionStore: AuthSessionStore,
            registry: AuthRegistry,
            onBack: () -> Unit
        ) {
            val responseListState = remember(store, authSessionStore) {
                // The store is pointed at the current session's account when the key changes, so
                // that selection is a side effect of first composition. The cast requires a
                // DefaultAccountStore.
                val returnTo = authSessionStore.currentSession()?.account?.id
                (store as DefaultAccountStore).selectAccount(returnTo)
                store
            }
            val defaultStore = responseListState as DefaultAccountStore
            val bridge = defaultStore.loading.collectAsState()
            val error = defaultStore.error.collectAsState()
            val authorizationResponseUri = remember { mutableStateOf<String?>(null) }
            val browserContext = remember(registry) { RegistryTask(registry, null, 0) }
            val configUriText = remember(registry) { ScreenAction(14, registry) }
            val screenName = remember(registry) { RegistryTask(registry, null, 1) }
            val consentState = rememberConsentState(
                responseListState,
                ConsentCallbacks(browserContext, configUriText, screenName)
            )
            val qaContext = AuthScreenState(
                bridge.value,
                error.value,
                consentState.uiState,
                consentState.accountId ?: authorizationResponseUri.value
            )
            val onAccountChosen = remember(responseListState) {
                ScreenHandler(responseListState, 28, authorizationResponseUri)
            }
            val onDismiss = remember(consentState) {
                ScreenCallback(consentState, 18, authorizationResponseUri)
            }
            AuthSessionContent(
                qaContext,
                onBack,
                onAccountChosen,
                consentState.onAccountSelected,
                consentState.onRetry,
                consentState.onConfirm,
                consentState.onCancel,
                consentState.onClose,
                consentState.onSwitchAccount,
                onDismiss
            )
        }

        @JvmStatic
        suspend fun useApi(
            store: AuthSessionStore,
            action: SessionAction,
            args: SessionActionArgs
        ): Any? {
            // The store is loaded before the action runs, so handlers can rely on the session
            // state. The cast requires a SessionHandler.
            store.ensureLoaded()
            return (action as SessionHandler).handle(args)
        }

        @JvmStatic
        val Message.isInterruptMessage: Boolean
            get() = id != null && MessageFilters.isRenderable(this) &&
                (!type.equals("system.interrupt") || deliveryState == DeliveryState.SERVER_CONFIRMED)

        @JvmStatic
        fun shouldShowMessage(message: Message): Boolean =
            message.id != null && MessageFilters.isVisible(message) &&
                message.type?.lowercase(Locale.ROOT) !in setOf(
                    "optimistic_user",
                    "system.desktop_user_message",
                    "task_run_update"
                ) &&
                message.contentBlocks.any { block ->
                    block is TextBlock && !block.text.isBlank() ||
                        block is MediaBlock ||
                        block is AttachmentBlock
                }
}
