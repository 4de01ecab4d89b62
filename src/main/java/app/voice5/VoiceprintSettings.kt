@file:JvmName("VoiceprintSettingsKt")
@file:JvmMultifileClass

package app.voice5

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import app.ui.IconGlyph
import app.ui.drawGlyph
import app.ui.getThemeLocals
import app.voice2.RealtimeVoiceAccountSettings
import com.alnevio.mobile.R

/**
 * What tapping the voiceprint entry of the voice settings does for [settings]: an enabled voiceprint
 * turns off; otherwise consent comes first, then a recorded profile, and only then can it turn on
 * (the order [RealtimeVoiceAccountSettings.normalized] requires for an enabled voiceprint).
 */
fun resolveEntryAction(settings: RealtimeVoiceAccountSettings): VoiceAction = when {
    settings.isVoiceprintEnabled -> VoiceAction.TurnOff
    !settings.hasConsentedToVoiceprintStorage -> VoiceAction.OpenConsent
    settings.voiceprintProfile == null -> VoiceAction.OpenEnrollment
    else -> VoiceAction.TurnOn
}

/**
 * The voiceprint screens' error colour (the warning icon) for Java callers: Color(0xFFE5484D) as
 * its packed sRGB value (the ARGB in the upper 32 bits), which is Color.value read as a Long.
 */
const val errorColor: Long = -0x1AB7B300000000L

/** The voiceprint recording's status that the enrollment dialog shows; the page provides its session's. */
val LocalVoiceprintStatus = compositionLocalOf<ApiResult> { Idle }

/**
 * The voice settings page: background conversation and the voiceprint entry, the saved voiceprint's
 * actions, a failed save, and the enrollment dialog while an enrollment is active, with the recording's
 * status ([LocalVoiceprintStatus]: countdown, progress, result or failure) once it runs. The background
 * row asks onToggle for the opposite of its state; the voiceprint row hands onSelect the action
 * [resolveEntryAction] picks.
 */
@Composable
fun voiceSettingsScreen(
    state: VoiceSettingsUiState,
    onOpenEnrollment: () -> Unit,
    onToggle: (Boolean) -> Unit,
    onSelect: (VoiceAction) -> Unit,
    onCancel: () -> Unit,
    onRetry: () -> Unit,
    onConsent: () -> Unit,
    onDismiss: () -> Unit,
    onBack: () -> Unit,
    onOpen: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(getThemeLocals().background)
            .padding(16.dp)
            .testTag("voiceSettings.screen"),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier
                    .size(36.dp)
                    .clip(CircleShape)
                    .clickable(onClick = onBack)
                    .testTag("voiceSettings.back"),
                contentAlignment = Alignment.Center,
            ) {
                drawGlyph(IconGlyph.ArrowLeftSLine, 22.sp, getThemeLocals().textPrimary)
            }
            Text(
                text = stringResource(R.string.voice_settings_title),
                color = getThemeLocals().textPrimary,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
        roundedContainer(getThemeLocals().card.value.toLong()) {
            settingsToggleRow(
                stringResource(R.string.realtime_voice_settings_background_title),
                stringResource(R.string.realtime_voice_settings_background_description),
                "voiceSettings.backgroundRow",
                "voiceSettings.backgroundToggle",
                state.backgroundConversationEnabled,
                true,
            ) { onToggle(!state.backgroundConversationEnabled) }
            settingsToggleRow(
                stringResource(R.string.realtime_voice_settings_voiceprint_title),
                stringResource(R.string.realtime_voice_settings_voiceprint_description),
                "voiceSettings.voiceprintRow",
                "voiceSettings.voiceprintToggle",
                state.accountSettings.isVoiceprintEnabled,
                true,
            ) { onSelect(resolveEntryAction(state.accountSettings)) }
        }
        if (state.accountSettings.voiceprintProfile != null) {
            voiceprintSavedFooter(onOpenEnrollment, onOpen)
        }
        if (state.persistenceErrorKey != null) {
            Text(
                text = stringResource(R.string.voiceprint_error_persistence),
                color = Color(errorColor.toULong()),
                fontSize = 13.sp,
            )
        }
    }
    if (state.enrollmentPhase is EnrollmentPhase.Active) {
        Dialog(onDismissRequest = onDismiss) {
            roundedContainer(getThemeLocals().card.value.toLong()) {
                // Before consent the dialog asks for it; once given, the enrollment records.
                enrollmentContent(
                    if (state.accountSettings.hasConsentedToVoiceprintStorage) EnrollmentPhase.Active else EnrollmentPhase.Idle,
                    stringResource(R.string.voiceprint_enroll_title),
                    onOpenEnrollment,
                    onCancel,
                    onRetry,
                    onConsent,
                    onDismiss,
                )
                val status = LocalVoiceprintStatus.current
                if (status != Idle && status != NotStarted) {
                    Column(Modifier.fillMaxWidth().padding(bottom = 20.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                        enrollmentIcon(status)
                        recordingContent(status)
                    }
                }
            }
        }
    }
}

/** A settings row: title and subtitle beside a switch; the whole row and the switch run onAction. */
@Composable
fun settingsToggleRow(
    title: String,
    subtitle: String,
    rowTag: String,
    toggleTag: String,
    isEnabled: Boolean,
    isVisible: Boolean,
    onAction: () -> Unit,
) {
    if (!isVisible) return
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onAction)
            .testTag(rowTag)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(text = title, color = getThemeLocals().textPrimary, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
            Text(text = subtitle, color = getThemeLocals().textSecondary, fontSize = 12.sp)
        }
        Switch(checked = isEnabled, onCheckedChange = { onAction() }, modifier = Modifier.testTag(toggleTag))
    }
}

/** A titled switch; a tap asks onCheckedChange to flip it. */
@Composable
fun voiceToggle(title: String, checked: Boolean, onCheckedChange: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = title, color = getThemeLocals().textPrimary, fontSize = 15.sp, modifier = Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = { onCheckedChange() })
    }
}

/** A rounded card of colour [color] (Color's packed value), outlined when [bordered]. */
@Composable
fun roundedContainer(color: Long, bordered: Boolean = false, content: @Composable () -> Unit) {
    val shape = RoundedCornerShape(16.dp)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(Color(color.toULong()))
            .then(if (bordered) Modifier.border(0.5.dp, getThemeLocals().outline, shape) else Modifier),
    ) {
        content()
    }
}

/** A pill button; a primary one is filled with the accent colour. It does nothing while disabled. */
@Composable
fun enrollmentButton(
    tag: String,
    enabled: Boolean,
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    primary: Boolean = true,
) {
    Box(
        modifier = modifier
            .testTag(tag)
            .clip(RoundedCornerShape(24.dp))
            .background(if (primary) getThemeLocals().accent else getThemeLocals().fill)
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 10.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            color = (if (primary) getThemeLocals().onPrimary else getThemeLocals().textPrimary)
                .copy(alpha = if (enabled) 1f else 0.4f),
            fontSize = 15.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

/** The consent step: what storing a voiceprint means, and the button that agrees to it. */
@Composable
fun consentContent(enabled: Boolean, onConsent: () -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp), modifier = Modifier.padding(16.dp)) {
        Text(
            text = stringResource(R.string.voiceprint_consent_text),
            color = getThemeLocals().textPrimary,
            fontSize = 14.sp,
        )
        enrollmentButton("voiceprint.consent", enabled, stringResource(R.string.voiceprint_consent_agree), onConsent)
    }
}

/** Shown once a voiceprint is saved: record it again, or open it. */
@Composable
fun voiceprintSavedFooter(onRecordAgain: () -> Unit, onOpen: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.voiceprint_saved),
            color = getThemeLocals().textSecondary,
            fontSize = 13.sp,
            modifier = Modifier.weight(1f).clickable(onClick = onOpen),
        )
        enrollmentButton("voiceprint.recordAgain", true, stringResource(R.string.voiceprint_record_again), onRecordAgain, primary = false)
    }
}

/**
 * The enrollment dialog's body: its title and hint, the consent step, then the actions for the
 * phase (start while idle, cancel while active) and a button that closes it.
 */
@Composable
fun enrollmentContent(
    phase: EnrollmentPhase,
    title: String,
    onStart: () -> Unit,
    onCancel: () -> Unit,
    onRetry: () -> Unit,
    onConsent: () -> Unit,
    onDismiss: () -> Unit,
) {
    Column(modifier = Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(14.dp)) {
        Text(text = title, color = getThemeLocals().textPrimary, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
        Text(
            text = stringResource(R.string.voiceprint_enroll_hint),
            color = getThemeLocals().textSecondary,
            fontSize = 14.sp,
        )
        consentContent(phase is EnrollmentPhase.Idle, onConsent)
        enrollmentActions(phase, LocalVoiceprintStatus.current is FailedState, onStart, onCancel, onRetry)
        enrollmentButton("voiceprint.close", true, stringResource(R.string.voiceprint_done), onDismiss, primary = false)
    }
}

/** The enrollment's actions: try again after a failure; otherwise cancel while recording, or start. */
@Composable
fun enrollmentActions(
    phase: EnrollmentPhase,
    failed: Boolean,
    onStart: () -> Unit,
    onCancel: () -> Unit,
    onRetry: () -> Unit,
) {
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        when {
            failed -> enrollmentButton("voiceprint.retry", true, stringResource(R.string.voiceprint_try_again), onRetry)
            phase is EnrollmentPhase.Active ->
                enrollmentButton("voiceprint.cancel", true, stringResource(R.string.voiceprint_cancel), onCancel, primary = false)
            else -> enrollmentButton("voiceprint.start", true, stringResource(R.string.voiceprint_start), onStart)
        }
    }
}

/** What the recording shows for [state]: the countdown, the progress and time left, the result. */
@Composable
fun recordingContent(state: ApiResult) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        when (state) {
            is Countdown -> Text(
                text = stringResource(R.string.voiceprint_countdown, state.secondsRemaining),
                color = getThemeLocals().textPrimary,
                fontSize = 15.sp,
            )
            is Recording -> {
                LinearProgressIndicator(progress = { state.progress.toFloat() }, modifier = Modifier.fillMaxWidth())
                Text(
                    text = stringResource(R.string.voiceprint_recording_left, state.remainingSeconds),
                    color = getThemeLocals().textSecondary,
                    fontSize = 13.sp,
                )
            }
            Saved -> Text(text = stringResource(R.string.voiceprint_saved), color = getThemeLocals().textPrimary, fontSize = 15.sp)
            is FailedState -> Text(
                text = stringResource(
                    when (state.failure) {
                        VoiceError.MICROPHONE_PERMISSION_DENIED -> R.string.voiceprint_error_microphone
                        VoiceError.INSUFFICIENT_SPEECH -> R.string.voiceprint_error_speech
                        VoiceError.AUDIO_UNAVAILABLE -> R.string.voiceprint_error_audio
                        VoiceError.PERSISTENCE_FAILED -> R.string.voiceprint_error_persistence
                    },
                ),
                color = Color(errorColor.toULong()),
                fontSize = 14.sp,
            )
            else -> Text(text = stringResource(R.string.voiceprint_enroll_hint), color = getThemeLocals().textSecondary, fontSize = 14.sp)
        }
    }
}

/** The enrollment's round icon: a check once saved, a warning after a failure, the voice icon otherwise. */
@Composable
fun enrollmentIcon(state: ApiResult) {
    Box(
        modifier = Modifier
            .size(56.dp)
            .clip(CircleShape)
            .background(if (state == Saved) getThemeLocals().accent else getThemeLocals().fill),
        contentAlignment = Alignment.Center,
    ) {
        when (state) {
            Saved -> drawGlyph(IconGlyph.CheckLine, 23.sp, Color.White)
            is FailedState -> drawGlyph(IconGlyph.ErrorWarningLine, 22.sp, Color(errorColor.toULong()))
            else -> drawGlyph(IconGlyph.VoiceAiLine, 22.sp, getThemeLocals().textPrimary)
        }
    }
}
