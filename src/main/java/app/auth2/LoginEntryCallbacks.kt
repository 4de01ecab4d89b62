package app.auth2

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.IntSize
import app.auth3.SsoProvider
import host.MessageHost
import kotlinx.coroutines.flow.update

/*
 * The callbacks and effects the sign-in entry page (BoxWithConstraintsContent) remembers, and the
 * names it reads its state under. A "lift" is the form's snap offset (LoginScreen.SnappedOffset once
 * the user starts on the form); the "reason" state keeps what started it (LoginScreen.setErrorIfEmpty).
 */

/** The hero layout's parts under the names the entry page reads them by. */
internal val OverseasLoginHeroLayout.hiddenTitleReservePx: Float get() = topDp
internal val OverseasLoginHeroLayout.titleRevealDistancePx: Float get() = sceneHeightDp
internal val OverseasLoginHeroLayout.heroContentOffsetPx: Float get() = formGapDp

/** The entry page's reads of the sign-in state. */
internal val LoginUiState2.selectedProvider: SsoProvider? get() = activeProvider
internal val LoginUiState2.inputText: String get() = email
internal val LoginUiState2.inputError: LoginInputError? get() = emailError
/** The email's login type is being looked up. */
internal val LoginUiState2.isSubmitting: Boolean get() = isCheckingLoginType
/** The email was accepted and the password page is opening. */
internal val LoginUiState2.isVerifying: Boolean get() = navigateToPasswordPage

/** The email field's text: a new text clears its error (as LoginViewModel.updateEmail). */
internal fun LoginViewModel2.updateEmail(text: String) {
    _uiState.update { it.copy(email = text, emailError = null) }
}

/** The toast was shown: it is cleared so the same message can show again. */
internal fun LoginViewModel2.clearToast() {
    _uiState.update { it.copy(toastMessage = null) }
}

/** Back from the password page to the entry page. */
internal fun LoginViewModel2.leavePasswordPage() {
    _uiState.update { it.copy(navigateToPasswordPage = false) }
}

/** Side effect (kind 2): while the keyboard is hidden the computed hero layout is stored, so it stays put while it shows. */
internal class StateWriteAction(
    private val showKeyboard: Boolean,
    private val layout: OverseasLoginHeroLayout,
    private val stored: MutableState<OverseasLoginHeroLayout?>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        if (!showKeyboard && stored.value != layout) stored.value = layout
    }
}

/** Logs the layout once both parts are measured; nothing while the keyboard is up. */
internal class HeroLayoutEffect(
    private val showKeyboard: Boolean,
    private val viewportDp: Float,
    private val layout: OverseasLoginHeroLayout,
    private val formHeight: MutableIntState,
    private val noticeHeight: MutableIntState,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) {
    fun run() {
        OverseasLoginLayoutLogEffect(showKeyboard, viewportDp, layout, formHeight, noticeHeight).run()
    }
}

/** The hero's hidden gesture (kind 0): clears the field's error. */
internal class TriggerAction(private val kind: Int, private val onInputError: (LoginInputError?) -> Unit) : () -> Unit {
    override fun invoke() {
        onInputError(null)
    }
}

/** Eight taps on the hero within 800 ms run the latest action. */
internal class MultiTapHandler(private val action: State<() -> Unit>, private val kind: Int) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        var count = 0
        var firstTapAt = 0L
        detectTapGestures(onTap = {
            val now = android.os.SystemClock.uptimeMillis()
            if (count == 0 || now - firstTapAt > 800L) {
                count = 0
                firstTapAt = now
            }
            count++
            if (count >= 8) {
                count = 0
                action.value()
            }
        })
    }
}

/** The hero's measured width (kind 0). */
internal class StateSetter(private val state: MutableFloatState, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        state.floatValue = (value as Number).toFloat()
    }
}

/** A part's measured height, in px. */
internal class HeightRecorder(private val state: MutableIntState, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(size: Any?) {
        state.intValue = (size as IntSize).height
    }
}

/**
 * The entry animation's layer: [fraction] of the way in (0 to 1), the content (kind 1) fades in and
 * rises [riseDp]; the notice (kind 0) slides up from [noticeHeightPx] below.
 */
internal class LayerTransform(
    private val fraction: Float,
    private val noticeHeightPx: Float,
    private val riseDp: Float,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(scope: Any?) {
        val layer = scope as GraphicsLayerScope
        val remaining = 1f - fraction.coerceIn(0f, 1f)
        if (kind == 1) {
            layer.alpha = 1f - remaining
            layer.translationY = remaining * riseDp * layer.density
        } else {
            layer.translationY = remaining * noticeHeightPx
        }
    }
}

/**
 * Kind 14: a sign-in method tapped, the form snaps ("provider_click") and the method runs.
 * Kind 15: the email field's focus, kept in [focused]; gaining it snaps the form ("email_focus").
 */
internal class StateUpdateCallback private constructor(
    private val target: Any?,
    private val lift: MutableFloatState,
    private val reason: MutableState<*>,
    private val kind: Int,
) : (Any?) -> Unit {
    constructor(onSelect: (SsoProvider) -> Unit, lift: MutableFloatState, reason: MutableState<*>, kind: Int) :
        this(onSelect as Any?, lift, reason, kind)

    constructor(focused: MutableState<Boolean>, lift: MutableFloatState, @Suppress("UNUSED_PARAMETER") flag: Boolean, reason: MutableState<*>, kind: Int) :
        this(focused as Any?, lift, reason, kind)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        if (kind == 14) {
            LoginScreen.setErrorIfEmpty(lift, reason, "provider_click")
            (target as (SsoProvider) -> Unit)(value as SsoProvider)
        } else {
            val focused = value as Boolean
            (target as MutableState<Boolean>).value = focused
            if (focused) LoginScreen.setErrorIfEmpty(lift, reason, "email_focus")
        }
    }
}

/** The keyboard's done key on the email field: the form snaps ("email_ime"); the text stays as typed. */
internal class EmailImeAction(
    @Suppress("UNUSED_PARAMETER") onText: (String) -> Unit,
    private val lift: MutableFloatState,
    private val reason: MutableState<*>,
) : () -> Unit {
    override fun invoke() {
        LoginScreen.setErrorIfEmpty(lift, reason, "email_ime")
    }
}

/**
 * The email field placed (kind 0): when its bottom falls under the notice (the viewport's bottom
 * less [noticeHeightPx]), the page scrolls it clear; [lastBottom] keeps the bottom last seen, so a
 * field that did not move scrolls once.
 */
internal class ScrollIntoViewAction(
    private val scrollState: ScrollState,
    @Suppress("UNUSED_PARAMETER") fraction: Float,
    private val noticeHeightPx: Float,
    private val lastBottom: MutableFloatState,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val coordinates = value as LayoutCoordinates
        val bottom = coordinates.boundsInRoot().bottom
        if (bottom == lastBottom.floatValue) return
        lastBottom.floatValue = bottom
        var root = coordinates
        while (true) root = root.parentLayoutCoordinates ?: break
        val overlap = bottom - (root.size.height - noticeHeightPx)
        if (overlap > 0f) scrollState.dispatchRawDelta(overlap)
    }
}

/**
 * The continue button: nothing while a lookup runs; else the keyboard goes, the field lets go of
 * focus, the form snaps ("email_continue") unless [lifted], and the continue runs.
 */
internal class SubmitAction(
    private val showKeyboard: Boolean,
    private val lifted: Boolean,
    private val state: LoginUiState2,
    private val keyboard: SoftwareKeyboardController,
    private val focusManager: FocusManager,
    private val onContinue: () -> Unit,
    private val lift: MutableFloatState,
    private val reason: MutableState<*>,
    private val focused: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        if (state.isSubmitting) return
        if (showKeyboard) keyboard.hide()
        focusManager.clearFocus()
        focused.value = false
        if (!lifted) LoginScreen.setErrorIfEmpty(lift, reason, "email_continue")
        onContinue()
    }
}

/** A toast of the sign-in state is shown once through the message host, then cleared. */
internal class FeedbackEffect(
    private val message: String?,
    private val host: MessageHost,
    private val onShown: () -> Unit,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) {
    fun run() {
        if (message.isNullOrEmpty()) return
        host.show(message)
        onShown()
    }
}

/** The sign-in page's analytics, under the name the continue button reads. */
internal val LoginViewModel2.analytics: app.telemetry.EventTracker get() = telemetry

/** The enterprise email's browser sign-in (OIDC or SAML) under the names the login-type check passes. */
internal suspend fun app.auth3.SsoLoginManager.exchangeEnterpriseSso(
    activity: android.app.Activity,
    orgId: String,
    loginProvider: String,
    providerName: String,
    authUrl: String,
    accessContext: app.model.ServiceAccessContext,
) = startEnterpriseSsoLogin(activity, orgId, loginProvider, providerName, authUrl, accessContext)
