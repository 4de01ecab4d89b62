package app.voice5

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import app.capture.AudioSource
import app.chat.ActionThunk
import app.capture.MicrophoneAudioSource
import app.parcel2.SessionHooks
import app.voice2.RealtimeVoiceAccountSettings
import app.voice2.RealtimeVoiceSettingsRepository
import app.voice2.VoiceprintProfile
import com.alnevio.mobile.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * What the voice settings page holds besides the settings store: whether the enrollment dialog is
 * open, the last save's error, and the enrollment session that records from [audioSource] and saves
 * the profile through [PersistSettingsAction].
 */
internal class VoiceprintSettingsState(
    private val context: Context,
    private val settings: RealtimeVoiceSettingsRepository,
    private val scope: CoroutineScope,
    audioSource: AudioSource = MicrophoneAudioSource(),
) : SessionHooks {
    val enrollmentPhase: MutableState<EnrollmentPhase> = mutableStateOf(EnrollmentPhase.Idle)
    val persistenceErrorKey: MutableState<String?> = mutableStateOf(null)
    val confirmingDelete: MutableState<Boolean> = mutableStateOf(false)
    val session = VoiceprintSession(audioSource, this, scope)
    private val persistAction = PersistSettingsAction(settings, persistenceErrorKey)
    private var sessionJob: Job? = null

    override suspend fun probe() {
        if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            throw SecurityException("microphone permission denied")
        }
    }

    override suspend fun persist(profile: VoiceprintProfile): Boolean = persistAction(profile)

    override fun onFinished() {
        enrollmentPhase.value = EnrollmentPhase.Idle
    }

    /** The microphone permission request: the page's launcher through [ActionThunk] kind 6 (its use here a guess); its answer records. */
    var requestMicrophone: (() -> Any?)? = null

    /** Opens the enrollment dialog and records, unless a recording runs already; without the microphone it asks first. */
    fun startEnrollment() {
        enrollmentPhase.value = EnrollmentPhase.Active
        if (sessionJob?.isActive == true) return
        val request = requestMicrophone
        if (request != null && context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            request()
            return
        }
        record()
    }

    /** Runs the recording session; a refused microphone fails its probe, which the dialog shows. */
    fun record() {
        if (sessionJob?.isActive == true) return
        val job = scope.launch { session.runSession() }
        sessionJob = job
        session.stopJob = job
    }

    /** Ends a running recording and closes the dialog. */
    fun cancelEnrollment() {
        session.updateState(Idle)
        enrollmentPhase.value = EnrollmentPhase.Idle
    }

    /** Stores the consent, then records. */
    fun confirmConsent() {
        val current = settings.getAccountSettings().value
        if (settings.saveAccountSettings(RealtimeVoiceAccountSettings(true, current.isVoiceprintEnabled, current.voiceprintProfile))) {
            startEnrollment()
        }
    }

    fun select(action: VoiceAction) {
        when (action) {
            VoiceAction.TurnOff -> settings.setVoiceprintEnabled(false)
            VoiceAction.TurnOn -> settings.setVoiceprintEnabled(true)
            VoiceAction.OpenConsent -> enrollmentPhase.value = EnrollmentPhase.Active
            VoiceAction.OpenEnrollment -> startEnrollment()
        }
    }

    /** Deletes the saved voiceprint (which turns it off); the consent stays. */
    fun deleteVoiceprint() {
        val current = settings.getAccountSettings().value
        settings.saveAccountSettings(RealtimeVoiceAccountSettings(current.hasConsentedToVoiceprintStorage, false, null))
        confirmingDelete.value = false
    }
}

/**
 * The voice settings page over [settings]: [voiceSettingsScreen] with its state held by
 * [VoiceprintSettingsState]; [onBackgroundChanged] runs after the background setting is stored.
 */
@Composable
internal fun voiceprintSettingsPage(
    settings: RealtimeVoiceSettingsRepository,
    onBackgroundChanged: (Boolean) -> Unit,
    onBack: () -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val holder = remember(settings) { VoiceprintSettingsState(context, settings, scope) }
    val microphone = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { holder.record() }
    holder.requestMicrophone = ActionThunk(6, microphone)
    val state = VoiceSettingsUiState(
        settings.getBackgroundConversationEnabled().collectAsState().value,
        settings.getAccountSettings().collectAsState().value,
        holder.enrollmentPhase.value,
        holder.persistenceErrorKey.value,
    )
    CompositionLocalProvider(LocalVoiceprintStatus provides holder.session.status.collectAsState().value) { voiceSettingsScreen(
        state,
        onOpenEnrollment = {
            if (state.accountSettings.hasConsentedToVoiceprintStorage) holder.startEnrollment()
        },
        onToggle = { enabled -> if (settings.setBackgroundConversationEnabled(enabled)) onBackgroundChanged(enabled) },
        onSelect = holder::select,
        onCancel = holder::cancelEnrollment,
        onRetry = holder::startEnrollment,
        onConsent = holder::confirmConsent,
        onDismiss = holder::cancelEnrollment,
        onBack = onBack,
        onOpen = { holder.confirmingDelete.value = true },
    ) }
    if (holder.confirmingDelete.value) {
        AlertDialog(
            onDismissRequest = { holder.confirmingDelete.value = false },
            text = { Text(stringResource(R.string.voiceprint_delete_message)) },
            confirmButton = {
                TextButton(holder::deleteVoiceprint, Modifier.testTag("voiceprint.delete")) {
                    Text(stringResource(R.string.voiceprint_delete))
                }
            },
            dismissButton = {
                TextButton({ holder.confirmingDelete.value = false }) { Text(stringResource(R.string.voiceprint_cancel)) }
            },
        )
    }
}
