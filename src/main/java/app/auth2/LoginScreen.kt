package app.auth2

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.auth3.SsoProvider
import app.telemetry.StartupTelemetryTracker
import com.alnevio.mobile.app.R

/**
 * The overseas login screen's shared values and the helpers its effects and callbacks call: the space between its
 * sections, how far the bottom notice overlaps the content, and the snap that lifts the sign-in form once the user
 * starts on it (a method tapped, a field focused, a legal link opened, the keyboard shown).
 */
object LoginScreen {
    /** The space between the screen's sections, in dp. */
    @JvmField
    val SectionSpacing: Float = 24f

    /** How far the bottom notice overlaps the content above it, in px. */
    @JvmField
    val NoticeOverlap: Float = 16f

    /** The sign-in form's side padding, in dp. */
    const val ScreenHorizontalPadding: Float = 24f

    /** The widest the sign-in form's panel grows on a large screen, in dp. */
    const val InputPanelMaxWidth: Float = 480f

    /** The lift the form snaps to once the user starts signing in (SnapToKeyboard raises it to the same). */
    const val SnappedOffset: Float = 690f

    /** Sets the form's lift. */
    @JvmStatic
    fun setOffset(value: Float, offset: MutableFloatState) {
        offset.floatValue = value
    }

    /** Whether the screen has been measured and its form has a lift, so the page shows as laid out. */
    @JvmStatic
    fun isLayoutReady(measuredHeight: MutableIntState, offset: MutableFloatState): Boolean =
        measuredHeight.intValue > 0 && offset.floatValue > 0f

    /**
     * The user started on the form through [source] ("provider_click", "email_focus", "terms", ...): the first such
     * source is kept as the reason of the snap, and the form is lifted to [SnappedOffset] unless it already is.
     */
    @JvmStatic
    fun setErrorIfEmpty(offset: MutableFloatState, reason: MutableState<*>, source: String) {
        @Suppress("UNCHECKED_CAST")
        val snapReason = reason as MutableState<Any?>
        if (snapReason.value == null) snapReason.value = source
        if (offset.floatValue < SnappedOffset) setOffset(SnappedOffset, offset)
    }

    /**
     * The entry animation's report (runEntryAnimation): the login page shows in its final layout after the animation was
     * [stage] ("skipped", "completed", "cancelled") for [reason]; a skip reason another path recorded is the detail.
     */
    @JvmStatic
    fun reportVisualReady(
        tracker: StartupTelemetryTracker,
        skipReason: MutableState<String?>,
        stage: String,
        reason: String,
        isLayoutReady: Boolean,
    ) = reportLoginPageVisualReady(tracker, stage, reason, isLayoutReady, skipReason.value ?: reason)

    /** Reports that the login page is shown in its final layout, with the stage and reason of the snap. */
    @JvmStatic
    fun reportLoginPageVisualReady(
        tracker: StartupTelemetryTracker,
        stage: String,
        reason: String,
        layoutReady: Boolean,
        detail: String,
    ) {
        tracker.reportEvent(
            "login_page_visual_ready",
            mapOf("stage" to stage, "reason" to reason, "layout_ready" to layoutReady, "detail" to detail),
        )
    }

    /**
     * The legal notice at the foot of the screen: the overseas terms, the mainland terms and the
     * privacy notice, each a link; the links are off while [enabled] is false (loading, a provider
     * chosen, submitting or verifying).
     */
    @JvmStatic
    @Composable
    fun PrivacyNotice(
        enabled: Boolean,
        onOverseasNoticeTap: () -> Unit,
        onMainlandNoticeTap: () -> Unit,
        onNoticeLinkTap: () -> Unit,
        modifier: Modifier,
    ) {
        Row(modifier, horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = onOverseasNoticeTap, enabled = enabled) { Text(stringResource(R.string.auth_terms), fontSize = 12.sp) }
            TextButton(onClick = onMainlandNoticeTap, enabled = enabled) { Text(stringResource(R.string.auth_cn_terms), fontSize = 12.sp) }
            TextButton(onClick = onNoticeLinkTap, enabled = enabled) { Text(stringResource(R.string.auth_privacy), fontSize = 12.sp) }
        }
    }

    /**
     * The screen's head: the logo (tapping it goes through [logoModifier]) over the title, no wider
     * than the container; its measured width is reported through [onWidth].
     * [availableBottomZoneHeight] is the room the form below keeps, which the hero does not use.
     */
    @JvmStatic
    @Composable
    fun LoginHero(
        logoRes: Int,
        title: String,
        containerWidth: Float,
        availableBottomZoneHeight: Float,
        onWidth: (Any?) -> Unit,
        modifier: Modifier,
        logoModifier: Modifier,
    ) {
        Column(
            modifier.widthIn(max = containerWidth.dp).onSizeChanged { onWidth(it.width.toFloat()) },
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(painterResource(logoRes), contentDescription = stringResource(R.string.app_name), modifier = logoModifier.size(64.dp))
            Spacer(Modifier.height(SectionSpacing.dp))
            Text(title, style = MaterialTheme.typography.headlineSmall, textAlign = TextAlign.Center)
        }
    }

    /**
     * One button a sign-in method. Once a method is chosen, or while loading, the buttons are off,
     * and the chosen one shows progress in place of its name.
     */
    @JvmStatic
    @Composable
    fun LoginMethodList(
        methods: List<SsoProvider>,
        selected: SsoProvider?,
        loading: Boolean,
        onSelect: (Any?) -> Unit,
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            for (method in methods) {
                OutlinedButton(
                    onClick = { onSelect(method) },
                    enabled = !loading && selected == null,
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    if (method == selected) {
                        CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp)
                    } else {
                        Text(stringResource(methodLabel(method)))
                    }
                }
            }
        }
    }

    private fun methodLabel(method: SsoProvider): Int = when (method) {
        SsoProvider.ALNEVIO -> R.string.auth_continue_alnevio
        SsoProvider.ALIYUN_RAM -> R.string.auth_ram_continue_in_browser
        SsoProvider.GOOGLE -> R.string.auth_continue_google
        SsoProvider.GITHUB -> R.string.auth_continue_github
    }

    /** The "or" between the sign-in methods and the email form, with a rule on each side. */
    @JvmStatic
    @Composable
    fun LoginSeparator(modifier: Modifier) {
        Row(modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            HorizontalDivider(Modifier.weight(1f))
            Text(stringResource(R.string.auth_or), fontSize = 12.sp, modifier = Modifier.widthIn(min = 32.dp), textAlign = TextAlign.Center)
            HorizontalDivider(Modifier.weight(1f))
        }
    }

    /**
     * The email form: the field (its focus reported through [onFocusChange], its place through
     * [onPositioned], the keyboard's done key through [onImeAction]), the field's error under it,
     * and the continue button, which shows progress while [submitting].
     */
    @JvmStatic
    @Composable
    fun LoginInputForm(
        text: String,
        error: LoginInputError?,
        enabled: Boolean,
        submitting: Boolean,
        onFocusChange: (Any?) -> Unit,
        onTextChange: (String) -> Unit,
        onImeAction: () -> Unit,
        onPositioned: (Any?) -> Unit,
        onContinue: () -> Unit,
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            OutlinedTextField(
                value = text,
                onValueChange = onTextChange,
                enabled = enabled,
                singleLine = true,
                isError = error != null,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { onImeAction() }),
                modifier = Modifier
                    .fillMaxWidth()
                    .onFocusChanged { onFocusChange(it.isFocused) }
                    .onGloballyPositioned { onPositioned(it) },
            )
            if (error != null) {
                Text(stringResource(inputErrorText(error)), color = MaterialTheme.colorScheme.error, fontSize = 12.sp)
            }
            LoginActionButton(enabled && text.isNotBlank(), submitting, onContinue, Modifier.fillMaxWidth())
        }
    }

    private fun inputErrorText(error: LoginInputError): Int = when (error) {
        LoginInputError.EMAIL_REQUIRED -> R.string.auth_email_required
        LoginInputError.EMAIL_INVALID -> R.string.auth_email_invalid
        LoginInputError.PASSWORD_REQUIRED -> R.string.auth_password_required
    }

    /** The continue button: off unless [enabled], progress in place of its label while [loading]. */
    @JvmStatic
    @Composable
    fun LoginActionButton(enabled: Boolean, loading: Boolean, onClick: () -> Unit, modifier: Modifier) {
        Button(onClick = onClick, enabled = enabled && !loading, modifier = modifier) {
            if (loading) {
                CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp)
            } else {
                Text(stringResource(R.string.auth_continue))
            }
        }
    }
}
