package app.auth2

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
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
}
