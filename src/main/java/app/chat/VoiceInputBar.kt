/*
 * Draws the chat composer's voice-input row and its helper controls with Jetpack Compose, taking
 * all colours from themeLocals. VoiceInputBar reads the composer, voice and attachment state and
 * lays out its controls from left to right: a cancel button, a middle area, VoiceButton, and then
 * the send or interrupt controls built by runControlRow. VoiceButton turns a VoiceInputState into
 * one click action and one icon, so the same button starts recording and later stops it.
 * TextButtons is a separate row with a clear action and a collapse action.
 */
package app.chat

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.drawGlyph
import app.ui.IconGlyph
import app.ui.themeLocals

/**
 * The outer box is 42dp tall and both children are aligned to the top, so each 32dp-tall touch
 * target leaves a 10dp gap below it.
 */
@Composable
fun TextButtons(onClear : () -> Unit, onCollapse : () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(42.dp)
            .padding(horizontal = 12.dp),
    ) {
        // This target has no fixed width and wraps the label, so the 4dp horizontal padding on the
        // Text widens the clickable area on both sides.
        Box(
            modifier = Modifier
                .align(Alignment.TopStart)
                .height(32.dp)
                .testTag("composer.clearTextButton")
                .clickable(onClick = onClear),
            contentAlignment = Alignment.CenterStart,
        ) {
            Text(
                text = stringResource(R.string.qbot_clear_text),
                modifier = Modifier.padding(horizontal = 4.dp),
                color = themeLocals.textColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 24.sp,
            )
        }
        // This is a fixed 32dp square, so the 20dp icon centred inside it leaves 6dp of tappable
        // margin on each side.
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .size(32.dp)
                .testTag("composer.collapseTextButton")
                .clickable(onClick = onCollapse),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                painter = painterResource(R.drawable.arrow_down_s_line),
                contentDescription = stringResource(R.string.qbot_collapse),
                modifier = Modifier.size(20.dp),
                tint = themeLocals.iconColor,
            )
        }
    }
}

/**
 * Splits the composer state into input, voice and attachment parts and wires each control to the
 * matching callback. Some callbacks may be null: the cancel button is then disabled, while the
 * stop and interrupt callbacks are replaced with no-op lambdas.
 */
@Composable
internal fun VoiceInputBar(
    state: SessionComposerState,
    actions: SessionComposerActions,
    serviceStatus: ComposerFooterState,
    serviceActions: ComposerFooterActions,
    style: ComposerStyle,
) {
    val attachments = state.attachments
    val input = state.input
    val voice = state.voice
    val voiceActions = actions.voice
    val voiceInputState = voice.voiceInputState
    // Cancel and VoiceButton share this flag. For example, while isSending is true both of them
    // stop responding to clicks. The send controls use sendEnabled below instead.
    val inputEnabled =
        input.isComposerEnabled && !input.isSending && !input.isInterrupting
    // Read here in composable scope because stringResource is a composable call and cannot run
    // inside the semantics block.
    val cancelLabel = stringResource(R.string.qbot_cancel_voice_input)

    // The row is 48dp tall, and 6dp top plus 10dp bottom padding leaves 32dp of content height,
    // which matches the 32dp buttons.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .padding(start = 10.dp, top = 6.dp, end = 10.dp, bottom = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // This button is clickable only when input is enabled and a cancel callback exists.
        // drawGlyph receives no description, so the semantics modifier supplies the accessible
        // label.
        Box(
            modifier = Modifier
                .size(32.dp)
                .clip(CircleShape)
                .background(themeLocals.buttonBackground)
                .testTag("composer.cancelVoiceInputButton")
                .semantics { contentDescription = cancelLabel }
                .clickable(
                    enabled = inputEnabled && voiceActions.onCancelVoiceInput != null,
                    onClick = { voiceActions.onCancelVoiceInput?.invoke() },
                ),
            contentAlignment = Alignment.Center,
        ) {
            drawGlyph(IconGlyph.CloseLine, 20.sp, themeLocals.iconColor)
        }
        // weight(1f) gives this area all the width left over after the fixed 32dp buttons and the
        // 6dp spacer.
        Box(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 6.dp),
            contentAlignment = Alignment.Center,
        ) {
            // Only Recording shows the waveform. The Idle, Transcribing and Polishing states all
            // fall through to the transcribing label.
            if (voiceInputState == VoiceInputState.Recording) {
                ChatButtons.WaveformBars(level = voice.voiceInputLevel, modifier = Modifier.fillMaxWidth())
            } else {
                TranscribeGlowText(text = stringResource(R.string.qbot_transcribing))
            }
        }
        // onPress comes from the footer actions, while onRelease comes from the voice actions. If
        // onStopVoiceInput is null, a Recording button stays clickable but does nothing.
        VoiceButton(
            state = voiceInputState,
            enabled = inputEnabled,
            size = 32.dp,
            onPress = serviceActions.startVoiceInput,
            onRelease = voiceActions.onStopVoiceInput ?: {},
        )
        Spacer(Modifier.width(6.dp))

        // Sending needs queue support, an enabled send, the attachment flow indicator hidden, and
        // no attachment still processing. All four must hold.
        val sendEnabled = input.supportsQueue &&
            input.isSendEnabled &&
            !attachments.showAttachmentProcessingIndicator &&
            !attachments.isAttachmentProcessing
        // The ten arguments are passed by position, so their order must match the parameter order
        // of resolveComposerStatus. Whether interrupting is possible is passed as the presence of
        // onInterrupt.
        val sendButtonState = ChatButtons.resolveComposerStatus(
            input.isSendEnabled,
            input.isWorkerBusy,
            input.isSending,
            input.isInterrupting,
            attachments.showAttachmentProcessingIndicator,
            actions.onInterrupt != null,
            attachments.fileDrafts.isNotEmpty(),
            attachments.hasCustomContent,
            attachments.isAttachmentProcessing,
            input.keepInterruptEnabled,
        )
        // A null onInterrupt is replaced by a no-op lambda. The two positional 32.dp values set
        // the control sizes so they match the 32dp voice and cancel buttons.
        runControlRow(
            sendEnabled,
            sendButtonState,
            actions.onInterrupt ?: {},
            actions.onSend,
            32.dp,
            32.dp,
            style.sendReadyColor,
            style.sendReadyIconColor,
        )
    }
}

/**
 * The click action, the background and the icon are each chosen from state on every recomposition.
 * highlighted only affects the background when the button is not recording.
 */
@Composable
fun VoiceButton(
    state: VoiceInputState,
    enabled: Boolean,
    size : Dp,
    highlighted : Boolean = true,
    onPress : () -> Unit,
    onRelease : () -> Unit,
) {
    // In Transcribing or Polishing the button is disabled even when enabled is true. The no-op
    // actions chosen below are therefore never reached through a click.
    val actionEnabled = enabled && state != VoiceInputState.Transcribing && state != VoiceInputState.Polishing
    // While transcribing or polishing the button does nothing on click
    val clickAction: () -> Unit = when (state) {
        VoiceInputState.Idle -> onPress
        VoiceInputState.Recording -> onRelease
        VoiceInputState.Transcribing -> { {} }
        VoiceInputState.Polishing -> { {} }
    }
    val voiceButtonTint = themeLocals.iconColor
    val voiceBg = themeLocals.highlightBackground
    val voiceIconColor = themeLocals.iconColor

    Box(
        modifier = Modifier.size(size),
        contentAlignment = Alignment.Center,
    ) {
        // While recording, the button always gets buttonBackground. Otherwise it gets
        // highlightBackground when highlighted is true, and no background when it is false. The
        // nested Modifier.then around background adds nothing beyond the background itself.
        Box(
            modifier = Modifier
                .size(size)
                .clip(CircleShape)
                .then(
                    if (state == VoiceInputState.Recording)
                        Modifier.then(Modifier.background(themeLocals.buttonBackground))
                    else if (highlighted)
                        Modifier.background(voiceBg)
                    else
                        Modifier
                )
                .testTag("composer.voiceButton")
                .clickable(enabled = actionEnabled, onClick = clickAction),
            contentAlignment = Alignment.Center,
        ) {
            // Only Idle uses a drawable resource, with a null content description. Recording shows
            // a stop glyph, and the two busy states show a spinning loader.
            when (state) {
                VoiceInputState.Idle -> {
                    Icon(
                        painter = painterResource(R.drawable.qbot_voice),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = voiceButtonTint,
                    )
                }
                VoiceInputState.Recording -> {
                    drawGlyph(
                        glyph = IconGlyph.StopMiniFill,
                        size = 20.sp,
                        color = voiceIconColor,
                    )
                }
                VoiceInputState.Transcribing -> {
                    // Each busy state creates its own transition with a distinct label. The 900ms
                    // linear tween in Restart mode turns the loader one full 360° every 0.9s at
                    // constant speed.
                    val transition = rememberInfiniteTransition(label = "voiceButtonLoader")
                    val rotation = transition.animateFloat(
                        initialValue = 0f,
                        targetValue = 360f,
                        animationSpec = infiniteRepeatable(
                            animation = tween(durationMillis = 900, easing = LinearEasing),
                            repeatMode = RepeatMode.Restart,
                        ),
                        label = "voiceButtonLoaderAngle",
                    )
                    drawGlyph(
                        glyph = IconGlyph.Loader4Line,
                        size = 18.sp,
                        color = themeLocals.loaderColor,
                        modifier = Modifier.graphicsLayer { rotationZ = rotation.value },
                    )
                }
                VoiceInputState.Polishing -> {
                    // This copies the Transcribing spinner under different labels, so switching
                    // between the two busy states puts a new transition in place instead of
                    // reusing the old one.
                    val transition = rememberInfiniteTransition(label = "voiceButtonPolishLoader")
                    val rotation = transition.animateFloat(
                        initialValue = 0f,
                        targetValue = 360f,
                        animationSpec = infiniteRepeatable(
                            animation = tween(durationMillis = 900, easing = LinearEasing),
                            repeatMode = RepeatMode.Restart,
                        ),
                        label = "voiceButtonPolishLoaderAngle",
                    )
                    drawGlyph(
                        glyph = IconGlyph.Loader4Line,
                        size = 18.sp,
                        color = themeLocals.loaderColor,
                        modifier = Modifier.graphicsLayer { rotationZ = rotation.value },
                    )
                }
            }
        }
    }
}

/** The transcribing label of the voice bar: the text pulses between half and full opacity while the speech is turned into text. */
@Composable
fun TranscribeGlowText(text: String) {
    // In Reverse mode alpha climbs from 0.5 to 1 over 900ms and then falls back, so one full pulse
    // takes 1.8s.
    val transition = rememberInfiniteTransition(label = "transcribe-glow")
    val alpha by transition.animateFloat(
        initialValue = 0.5f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(durationMillis = 900, easing = LinearEasing), RepeatMode.Reverse),
        label = "transcribe-glow-alpha",
    )
    // maxLines = 1 keeps the label on one line inside the weighted middle area of VoiceInputBar.
    Text(
        text,
        modifier = Modifier.graphicsLayer { this.alpha = alpha },
        color = themeLocals.textColor,
        fontSize = 14.sp,
        maxLines = 1,
    )
}
