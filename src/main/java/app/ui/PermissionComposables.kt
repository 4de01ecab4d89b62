/*
 * Draws a centred permission card with a title, a message and a row of two equal option buttons,
 * and exposes that card as a dialog request. PermissionOptions and renderOptionRow each wrap a
 * private body in app.navigation.restartGroup and pass a frame object that captures their
 * arguments. PermissionDialog draws nothing itself. It keeps the latest texts and callbacks in a
 * PermissionPurposeModel and hands them, with a per-composition key, to PermissionRequestEffect
 * inside a DisposableEffect tied to the dialog host.
 */
@file:JvmName("PermissionComposables")
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.navigation.LocalDialogHost
import app.navigation.LocalDialogOwner
import app.ui.pressEffect as pressFeedbackClickable

/**
 * Corner shape for the card's shadow and background; the 8dp shape below backs each option button.
 */
val spacingLarge = RoundedCornerShape(16.dp)
val spacingSmall = RoundedCornerShape(8.dp)

// The options' restart group recomposes through the frame,
// app.ui.ContentLambda selector 0, which calls PermissionOptions again with its arguments.
@Composable
@NonRestartableComposable
fun PermissionOptions(
    title: String,
    message: String,
    denyText: String,
    allowText: String,
    onDeny: () -> Unit,
    onAllow: () -> Unit,
) {
    app.navigation.restartGroup(currentComposer, 0x7f0b0d15, 0, ContentLambda(title, message, denyText, allowText, onDeny, onAllow, 0, 0)) {
        PermissionOptionsBody(title, message, denyText, allowText, onDeny, onAllow)
    }
}

@Composable
private fun PermissionOptionsBody(
    title: String,
    message: String,
    denyText: String,
    allowText: String,
    onDeny: () -> Unit,
    onAllow: () -> Unit,
) {
    val theme = getThemeLocals()

    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {
        // The card is a fixed 298dp wide and centred by the outer Box. The shadow comes before the
        // background, so both use the 16dp shape, and the padding after them insets the content
        // inside the coloured area.
        Column(
            modifier = Modifier
                .width(298.dp)
                .shadow(4.dp, spacingLarge)
                .background(theme.surface, spacingLarge)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Title and message appear centred even though the outer column aligns to the start,
            // because each text fills the width and centres its own lines.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = title,
                    modifier = Modifier.fillMaxWidth(),
                    color = theme.textPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                    lineHeight = 24.sp,
                )
                Text(
                    text = message,
                    modifier = Modifier.fillMaxWidth(),
                    color = theme.textSecondary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                    lineHeight = 20.sp,
                )
            }
            // IntrinsicSize.Min together with fillMaxHeight in each option makes both buttons as
            // tall as the taller one; if the deny text wraps to two lines, the allow button
            // stretches to match.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Min),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Each weight(1f) takes half the free width: 298dp minus 32dp of card padding
                // leaves 266dp, and minus the 8dp gap gives 129dp per button. The deny label uses
                // the muted text colour.
                renderOptionRow(denyText, theme.textMuted, onDeny, Modifier.weight(1f))
                renderOptionRow(allowText, theme.textPrimary, onAllow, Modifier.weight(1f))
            }
        }
    }
}

// Its restart group recomposes through the frame,
// app.ui.PreviewLambda selector 0, which calls renderOptionRow again with its arguments.
@Composable
@androidx.compose.runtime.NonRestartableComposable
@JvmName("renderOptionRow")
fun renderOptionRow(
    text: String,
    textColor: Color,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    app.navigation.restartGroup(androidx.compose.runtime.currentComposer, 0x7f0b0d41, 0,
        PreviewLambda(text, textColor.value.toLong(), onClick, modifier, 0, 0)) {
        renderOptionRowBody(text, textColor, onClick, modifier)
    }
}

@Composable
private fun renderOptionRowBody(
    text: String,
    textColor: Color,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    val theme = getThemeLocals()
    val shape = spacingSmall

    // heightIn keeps a button at least 40dp tall. The padding comes after the click modifier, so
    // the padded area also responds to presses.
    Box(
        modifier = modifier
            .fillMaxHeight()
            .heightIn(min = 40.dp)
            .background(theme.buttonBackground, shape)
            .pressFeedbackClickable(0.65f, onClick)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center,
    ) {
        // Long labels wrap to two lines at most and end in an ellipsis.
        Text(
            text = text,
            color = textColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            lineHeight = 24.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
    }
}

@Composable
fun PermissionDialog(
    title: String,
    message: String,
    denyText: String,
    allowText: String,
    onDeny: () -> Unit,
    onAllow: () -> Unit,
) {
    val dialogHost = LocalDialogHost.current
    val dialogOwner = LocalDialogOwner.current

    // rememberUpdatedState keeps the newest texts and callbacks readable by the effect, which is
    // keyed only on the host and is not restarted when they change. The nanoTime suffix on the key
    // below makes keys from dialogs composed at different moments differ.
    val dialogLocals = rememberUpdatedState(PermissionPurposeModel(title, message, denyText, allowText, onDeny, onAllow))

    // Key created once for the lifetime of this composition.
    val requestKey = remember { "__perm__" + System.nanoTime() }

    // The effect is disposed and rerun only when dialogHost changes. Its result is cast to
    // DisposableEffectResult, which throws if PermissionRequestEffect returns anything else.
    DisposableEffect(dialogHost) {
        PermissionRequestEffect(dialogHost, requestKey, dialogOwner, dialogLocals, 1).invoke(this) as DisposableEffectResult
    }
}
