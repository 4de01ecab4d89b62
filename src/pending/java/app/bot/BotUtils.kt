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
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.view.inspector.WindowInspector
import android.webkit.WebSettings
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
import java.util.concurrent.CancellationException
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
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

abstract class BotUtils : StartStopListener {
    abstract fun accept(visitor: Visitor)

    override fun on_start() {}

    override fun on_stop() {}

    abstract fun backendTimeoutMillis(): Long

    abstract fun backend(): MediaType

    open fun isSessionEvent(): Boolean = this is SessionEvent

    companion object {

        // Builds a named navigation argument; the type is inferred from the default value when none was set
        @JvmStatic
        fun createNavArgument(
            name: String,
            builder: NavArgumentBuilder.() -> Any?
        ): e4.e_2 {
            val navArgumentBuilder = NavArgumentBuilder()
            navArgumentBuilder.builder()
            val arg = navArgumentBuilder.a
            val value = arg.d
            val type =
                arg.c ?: when {
                    value is Int -> NavType.ReferenceType
                    value is IntArray -> NavType.IntArrayType
                    value is Long -> NavType.LongType
                    value is LongArray -> NavType.LongArrayType
                    value is Float -> NavType.FloatType
                    value is FloatArray -> NavType.FloatArrayType
                    value is Boolean -> NavType.BoolType
                    value is BooleanArray -> NavType.BoolArrayType
                    // A null default maps to the same type as a String, so an argument with no
                    // default and no explicit type is treated as a string.
                    value == null || value is String -> NavType.StringType
                    // Array<String> must be tested before the generic array branches below;
                    // otherwise a String array would fall into the Serializable array case.
                    value is Array<String> -> NavType.StringArrayType
                    else -> {
                        // Arrays are checked before the single-object cases. Parcelable is checked
                        // before Serializable, so a class implementing both is passed as
                        // Parcelable.
                        if (value.javaClass.isArray &&
                            Parcelable::class.java.isAssignableFrom(value.javaClass.componentType!!)
                        ) {
                            @Suppress("UNCHECKED_CAST")
                            J_2(value.javaClass.componentType as Class<Parcelable>)
                        } else if (value.javaClass.isArray &&
                            Serializable::class.java.isAssignableFrom(value.javaClass.componentType!!)
                        ) {
                            @Suppress("UNCHECKED_CAST")
                            L_2(value.javaClass.componentType as Class<Serializable>)
                        } else if (value is Parcelable) {
                            K_2(value.javaClass)
                        } else if (value is Enum<*>) {
                            I_2(value.javaClass)
                        } else if (value is Serializable) {
                            M_2(value.javaClass)
                        } else {
                            // Any other value type, such as a List, fails at build time rather
                            // than at navigation.
                            throw IllegalArgumentException(
                                "Object of type ${value.javaClass.name} is not supported for navigation arguments."
                            )
                        }
                    }
                }
            // The inferred or explicit type is combined with the builder's other fields; the
            // default value is passed through unchanged.
            return e4.e_2(name, e4.f_2(type, arg.a, arg.d, arg.b))
        }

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
        fun String?.toQbotErrorCode(): String? = this?.lowercase(Locale.ROOT)?.let { "qbot_$it" }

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

        @JvmStatic
        suspend fun <T> runSuspendCatching(block: suspend () -> T): Result<T> {
            return try {
                Result.success(block())
            } catch (
                @Suppress("TooGenericExceptionCaught", "SwallowedException")
                e: Exception
            ) {
                // A cancellation must propagate rather than be wrapped, so the caller's coroutine
                // still stops; every other Exception becomes a failed Result, while Errors are not
                // caught at all.
                if (e is CancellationException) throw e
                Result.failure(e)
            }
        }

        @JvmStatic
        fun com.google.android.gms.internal.measurement.j.callJsFunction(
            propertyName: q_2,
            nativeInterface: s_2,
            args: ArrayList<com.google.android.gms.internal.measurement.n_2>
        ): com.google.android.gms.internal.measurement.n_2 {
            val name = propertyName.a
            return when {
                j(name) -> {
                    val property = r(name)
                    if (property is com.google.android.gms.internal.measurement.h_2) {
                        property.a(nativeInterface, args)
                    } else {
                        throw IllegalArgumentException("$name is not a function")
                    }
                }
                "hasOwnProperty" == name -> {
                    // This checks the argument count before args[0] is read.
                    Y9.b_2.M(1, "hasOwnProperty", args)
                    val argument = args[0]
                    // The argument is converted to a string key before the lookup; the result is
                    // one of two boolean constants.
                    if (j((nativeInterface.c as t_2).a(nativeInterface, argument).f())) {
                        com.google.android.gms.internal.measurement.n_2.M0
                    } else {
                        com.google.android.gms.internal.measurement.n_2.N0
                    }
                }
                else -> {
                    throw IllegalArgumentException("Object has no function $name")
                }
            }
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

        // Runs the collected clean-ups; the first failure is thrown with the later ones suppressed
        @JvmStatic
        suspend fun <T> List<T>.forEachCollectingErrors(api: D2.k_2) {
            val cleanUps = ArrayList<suspend () -> Unit>()
            // The api call fills cleanUps; they run only after it returns, in the order they were
            // added.
            api.a(D2.g_2(this, cleanUps, null))
            // Every clean-up runs even after one throws. Only the first failure is rethrown, and
            // the later ones are attached to it as suppressed so none is lost.
            var cleanUpFailure: Throwable? = null
            for (cleanUp in cleanUps) {
                try {
                    cleanUp()
                } catch (throwable: Throwable) {
                    val failure = cleanUpFailure
                    if (failure == null) {
                        cleanUpFailure = throwable
                    } else {
                        failure.addSuppressed(throwable)
                    }
                }
            }
            // If all clean-ups succeed, nothing is thrown and the function returns normally.
            cleanUpFailure?.let { throw it }
        }

        @JvmStatic
        fun SpannableStringBuilder.replaceSpan(span: Any, spanStart: Int, spanEnd: Int) {
            // Only a span of the same class with exactly the same range and exclusive-exclusive
            // flags is removed. Overlapping spans, or spans with other flags, stay alongside the
            // new one.
            getSpans(spanStart, spanEnd, span::class.java).forEach {
                if (getSpanStart(it) == spanStart &&
                    getSpanEnd(it) == spanEnd &&
                    getSpanFlags(it) == Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                ) {
                    removeSpan(it)
                }
            }
            setSpan(span, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        @JvmStatic
        fun WebSettings.setWebViewDarkMode(isDarkMode: Boolean) {
            // Each feature is applied only when the WebView reports support for it. If it is
            // reported but no path is available, an exception is thrown instead of silently
            // ignoring the setting.
            if (H_2.G("ALGORITHMIC_DARKENING")) {
                if (o_2.b.b()) {
                    (ce.b_2.i(
                        WebSettingsBoundaryInterface::class.java,
                        (A4.p_2.a.b as WebkitToCompatConverterBoundaryInterface).convertSettings(this)
                    ) as WebSettingsBoundaryInterface).setAlgorithmicDarkeningAllowed(isDarkMode)
                } else {
                    throw o_2.a()
                }
            }
            if (H_2.G("FORCE_DARK")) {
                val forceDark = o_2.d
                when {
                    // The framework path is preferred; the support-library boundary is the
                    // fallback.
                    forceDark.a() -> {
                        // 1 turns forcing on and 0 turns it off.
                        A4.f_2.d(this, if (isDarkMode) 1 else 0)
                    }
                    forceDark.b() -> {
                        (ce.b_2.i(
                            WebSettingsBoundaryInterface::class.java,
                            (A4.p_2.a.b as WebkitToCompatConverterBoundaryInterface).convertSettings(this)
                        ) as WebSettingsBoundaryInterface).setForceDark(if (isDarkMode) 1 else 0)
                    }
                    else -> throw o_2.a()
                }
            }
        }

        @JvmStatic
        fun View.cancelViewAnimations() {
            // This covers the view and all of its descendants.
            allViews.forEach { view ->
                val listeners = viewTag(view).a
                // listeners are notified in reverse order of registration
                for (index in listeners.lastIndex downTo 0) {
                    (listeners[index] as D1_2).a.c()
                }
            }
        }

        @JvmStatic
        fun <T> Collection<T>?.mergeCollections(collection: Collection<T>): Collection<T>? = when {
            // An empty addition returns the receiver unchanged, including null.
            collection.isEmpty() -> this
            this == null -> collection
            // A LinkedHashSet receiver is mutated in place and returned. Any other collection is
            // copied first, so the caller's collection is left untouched and duplicates are
            // dropped while insertion order is kept.
            this is LinkedHashSet -> {
                addAll(collection)
                this
            }
            else -> LinkedHashSet(this).apply { addAll(collection) }
        }

        @JvmStatic
        fun copyValueParameters(
            newValueParameterTypes: ArrayList<KotlinType>,
            oldValueParameters: List<Y_2>,
            newOwner: u_2
        ): ArrayList<Y_2> {
            // zip truncates to the shorter list, so extra types or parameters are dropped without
            // an error.
            val valueParameters = newValueParameterTypes.zip(oldValueParameters)
            val parameters = ArrayList<Y_2>(valueParameters.size)
            valueParameters.forEach { (newType, oldParameter) ->
                parameters.add(
                    Y_2(
                        newOwner, null, oldParameter.f,
                        oldParameter.getAnnotations(), oldParameter.getName(), newType,
                        oldParameter.k1(), oldParameter.h, oldParameter.i,
                        if (oldParameter.j != null) ed.e_2.j(newOwner).k().f(newType) else null,
                        oldParameter.f()
                    )
                )
            }
            return parameters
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
        fun yc.f_2.findContainingClass(): G_2? {
            // Supertypes matching the first check are skipped; the first remaining class or enum
            // class is taken.
            val containingDeclaration =
                o().J().m().firstNotNullOfOrNull { supertype ->
                    if (vc.h_2.x(supertype)) {
                        null
                    } else {
                        supertype.J().l().takeIf {
                            ad.d_2.n(it, ClassKind.CLASS) || ad.d_2.n(it, ClassKind.ENUM_CLASS)
                        } as yc.f_2?
                    }
                } ?: return null
            // If that declaration does not resolve to G_2, the search recurses up through its
            // supertypes.
            return containingDeclaration.U() as? G_2
                ?: return containingDeclaration.findContainingClass()
        }

        @JvmStatic
        fun viewTag(view: View): B2.a_2 {
            // the listener holder is cached as a tag on the view
            var tag = view.getTag(2131427629) as B2.a_2?
            if (tag == null) {
                tag = B2.a_2()
                view.setTag(2131427629, tag)
            }
            return tag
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

        @JvmStatic
        fun ExperimentV5.isExperimentActive(): Boolean {
            val currentServerTime = Y9.d_2.u()
            // Both bounds are inclusive. The server clock is used, not the device clock.
            return currentServerTime >= beginTime && currentServerTime <= endTime
        }

        @JvmStatic
        fun containsInRanges(i: Int, ranges: Array<IntArray?>?): Boolean {
            // Negative indices never match. Each range is an inclusive [start, end] pair: 5
            // matches [3, 5]. Null or short entries are skipped, and extra elements after the
            // first two are ignored.
            return i >= 0 && ranges != null && ranges.isNotEmpty() && ranges.any { range ->
                range != null && range.size >= 2 && i >= range[0] && i <= range[1]
            }
        }

        @JvmStatic
        fun <T> lazyByMode(mode: LazyThreadSafetyMode, initializer: () -> T): Lazy<T> =
            when (mode) {
                // SYNCHRONIZED locks during initialization. PUBLICATION and NONE start with the
                // initializer and an uninitialized marker, and differ only in the implementing
                // class.
                LazyThreadSafetyMode.SYNCHRONIZED -> Lazy(initializer)
                LazyThreadSafetyMode.PUBLICATION -> Vb.n_2<T>().apply {
                    a = initializer
                    b = Vb.q_2.a
                }
                LazyThreadSafetyMode.NONE -> Vb.s_2<T>().apply {
                    a = initializer
                    b = Vb.q_2.a
                }
            }

        @JvmStatic
        fun <T> synchronousLazyImpl(initializer: () -> T): Lazy<T> = Lazy(initializer)

        @JvmStatic
        fun ArrayList<hd.n_2?>.filterNonNullDescriptors(): xd.f_2<hd.n_2> =
            fold(
                xd.f_2<hd.n_2>()
            ) { acc, descriptor ->
                if (descriptor != null && descriptor != hd.m_2.b) {
                    acc.add(descriptor)
                }
                acc
            }

        @JvmStatic
        fun tokenName(kind: Int): String = when (kind) {
            1 -> "error" // ERROR
            2 -> "int" // INTEGER VALUE
            3 -> "float" // FLOATING POINT VALUE
            4 -> "string" // STRING
            5 -> "iso8601" // DATE
            6 -> "true" // TRUE
            7 -> "false" // FALSE
            8 -> "null" // NULL
            9 -> "new" // NEW
            10 -> "(" // LPAREN
            11 -> ")" // RPAREN
            12 -> "{" // LBRACE
            13 -> "}" // RBRACE
            14 -> "[" // LBRACKET
            15 -> "]" // RBRACKET
            16 -> "," // COMMA
            17 -> ":" // COLON
            18 -> "ident" // IDENTIFIER
            20 -> "EOF" // END OF FILE
            21 -> "Set" // Set
            22 -> "TreeSet" // TreeSet
            23 -> "undefined" // Undefined
            else -> "Unknown"
        }
    }

}
