// Copies of libraries' internals that R8 merged into BotUtils (app/bot/BotUtils.kt), moved here line for line
// out of the build; the libraries' own classes do this work: okhttp's RequestBody (the abstract members),
// navigation's NavArgumentBuilder/NavType inference (createNavArgument), androidx.webkit's WebSettingsCompat
// (setWebViewDarkMode), Play services measurement's JS objects (callJsFunction), DataStore's migration
// clean-ups (forEachCollectingErrors), customview-poolingcontainer (cancelViewAnimations, viewTag),
// kotlin-reflect (mergeCollections, copyValueParameters, findContainingClass, filterNonNullDescriptors),
// kotlin's lazy implementations (lazyByMode, synchronousLazyImpl), the EVO SDK (isExperimentActive) and
// fastjson's token names (tokenName). BotUtils keeps createNavArgument, setWebViewDarkMode and
// createSynchronizedLazy over the libraries' public API.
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

internal abstract class BotUtilsLibraryCopies {
    abstract fun accept(visitor: Visitor)

    open fun on_start() {}

    open fun on_stop() {}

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
                    value is Int -> NavType.IntType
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
                        // 2 turns forcing on and 0 turns it off.
                        A4.f_2.d(this, if (isDarkMode) 2 else 0)
                    }
                    forceDark.b() -> {
                        (ce.b_2.i(
                            WebSettingsBoundaryInterface::class.java,
                            (A4.p_2.a.b as WebkitToCompatConverterBoundaryInterface).convertSettings(this)
                        ) as WebSettingsBoundaryInterface).setForceDark(if (isDarkMode) 2 else 0)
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
        fun ExperimentV5.isExperimentActive(): Boolean {
            val currentServerTime = Y9.d_2.u()
            // Both bounds are inclusive. The server clock is used, not the device clock.
            return currentServerTime >= beginTime && currentServerTime <= endTime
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
