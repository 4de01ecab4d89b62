package app.cytalio

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.runtime.key
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.foundation.lazy.LazyRow
import com.alnevio.mobile.features.qbot.QbotAvatar
import com.alnevio.mobile.features.qbot.QbotControlProfile
import com.alnevio.mobile.features.qbot.QbotProfile
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import kotlinx.coroutines.launch
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.startup2.AppComponent
import com.alnevio.mobile.R
import dagger.hilt.internal.GeneratedComponentManager
import profiles.createChangeRequest
import requests.RequestFactory
import requests.RequestSource

/**
 * The qbot settings screen (shown by TelemetrySourceContent; the call names it
 * AppHelpers.QbotSettingsRoute, whose built object holds only web helpers): the route's QbotProfileViewModel reads the bot from the entry's saved state; opening the
 * screen starts the settings session of the built settings store (QbotSettingsManager), released again when the
 * screen leaves. It shows the bot's profile and its environments as the settings
 * store loads them; [onAction] opens the bot's conversation, [onBack] leaves. [telemetrySource] is where the screen
 * was opened from, logged with the open.
 */
@Composable
fun QbotSettingsScreen(onBack: () -> Unit, onAction: () -> Unit, botId: String?, telemetrySource: String) {
    val viewModel: QbotProfileViewModel = hiltViewModel()
    // The page's open and close are the DisposableEffectHandler2 (kind 1: the cached profile shown,
    // the settings session started, the profile sync loading) and its PageRefreshAction.
    DisposableEffect(viewModel) {
        AppLogger.log(LogLevel.INFO, "Alnevio.State", "qbot_settings event=route source=$telemetrySource", null)
        DisposableEffectHandler2(viewModel, 1)(this)
    }
    val state by viewModel.writingService.state.collectAsState()
    val profileState by viewModel.profilesSync.uiState.collectAsState()
    BackHandler { onBack() }
    // Done pops the deleted bot's pages (its settings, and its conversation where they were opened over it) off the
    // "qbot" workspace's stack through the router's pending pops, so the bot list under them shows again.
    val router = (LocalContext.current.applicationContext as GeneratedComponentManager<*>).generatedComponent().let { (it as AppComponent).binding103.get() as app.auth3.NavigationRouter }
    val leaveBot = { router.popEntries(setOf("qbot-settings", "qbot-conversation").map { app.navigation.WorkspaceRouteGroup(it, "botId", botId.orEmpty()) }.toSet()) }
    // The screen's body is the nine-argument settings screen (AppHelpers.QbotSettingsScreen, whose
    // restart frame is QbotSyncAction kind 0).
    app.cytalio.support.AppHelpers.QbotSettingsScreen(
        state, viewModel.writingService, onAction, profileState, viewModel.profilesSync, leaveBot,
        painterResource(R.drawable.ic_qbot), onBack, botId != null, currentComposer, 0,
    )
}

/**
 * The settings screen's body (AppHelpers.QbotSettingsScreen): the [painter] mark and title with a close running
 * [onCancel]; the bot's profile and environments as [manager] loads them into [state]; while [active] (a bot is
 * named) the conversation's button running [onAction], the profile editor over [profileSync] and [profileState], and
 * the run controls, whose deletion ends in [onDone].
 */
@Composable
internal fun QbotSettingsContent(
    state: QbotSettingsState, manager: QbotSettingsManager, onAction: () -> Unit, profileState: QbotProfileState,
    profileSync: QbotProfileSync2, onDone: () -> Unit, painter: Painter, onCancel: () -> Unit, active: Boolean,
) {
    val botId = manager.profileId
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Image(painter, null, Modifier.size(24.dp))
            Text(stringResource(R.string.qbot_settings_title), style = MaterialTheme.typography.titleMedium, modifier = Modifier.weight(1f))
            TextButton(onClick = onCancel) { Text(stringResource(R.string.qbot_close)) }
        }
        val profile = state.profile
        // The name the user gave the bot, as its profile sync loads it.
        Text(profileState.profile?.name?.takeIf { it.isNotBlank() } ?: stringResource(R.string.qbot_settings_unnamed), style = MaterialTheme.typography.bodyLarge)
        Text(profile?.status ?: stringResource(R.string.qbot_settings_status_unknown), style = MaterialTheme.typography.bodySmall)
        when {
            state.profileError != null || state.devicesError != null ->
                Text(stringResource(R.string.qbot_settings_load_failed), style = MaterialTheme.typography.bodyMedium)
            state.loadingProfile || state.loadingDevices -> Text(stringResource(R.string.qbot_refreshing), style = MaterialTheme.typography.bodySmall)
            else -> {
                Text(stringResource(R.string.qbot_settings_devices), style = MaterialTheme.typography.titleSmall)
                val environments = state.environments.orEmpty()
                if (environments.isEmpty()) Text(stringResource(R.string.qbot_settings_empty), style = MaterialTheme.typography.bodySmall)
                environments.forEach { Text(it.name, style = MaterialTheme.typography.bodyMedium) }
            }
        }
        TextButton(onClick = onAction, enabled = active) { Text(stringResource(R.string.qbot_conversation_title)) }
        if (active) QbotProfileEditor(profileSync, profileState)
        // A run state the server answered replaces the page's profile, as the manager's own change applies it (ProfileLoadJob).
        if (active && botId != null) QbotRunControls(botId, profile?.status, onDone) { changed ->
            manager.stateHolder.value = ProfileUpdater(changed, 1)(manager.stateHolder.value) as QbotSettingsState
        }
    }
}

/**
 * The bot's pause or resume and its deletion, through the settings session of the graph's connector
 * (QbotConnector.openSession: setRunState, deleteSettings). The run state the server answers shows at once and goes
 * to [onChanged]; once the deletion is confirmed and the server accepted it, the settings
 * and the deleted bot's conversation are left.
 */
@Composable
private fun QbotRunControls(botId: String, loadedStatus: String?, onDone: () -> Unit, onChanged: (QbotControlProfile) -> Unit) {
    val connector = qbotConnector(LocalContext.current)
    val scope = rememberCoroutineScope()
    var answered by remember(botId) { mutableStateOf<String?>(null) }
    val status = answered ?: loadedStatus
    var deleteAsked by remember(botId) { mutableStateOf(0) }
    var failed by remember(botId) { mutableStateOf(0) }
    answered?.let { Text(it, style = MaterialTheme.typography.bodySmall, modifier = Modifier.testTag("qbot.settings.status")) }
    if (failed != 0) Text(stringResource(failed), style = MaterialTheme.typography.bodySmall)
    Row(Modifier.fillMaxWidth()) {
        TextButton(
            onClick = { scope.launch { failed = 0; runCatching { connector.openSession(botId).setRunState(resume = status == "paused").also { answered = it.status; onChanged(it) } }.onFailure { failed = R.string.qbot_settings_load_failed } } },
            modifier = Modifier.testTag("qbot.settings.runState"),
        ) { Text(stringResource(if (status == "paused") R.string.qbot_settings_resume_action else R.string.qbot_settings_pause_action)) }
        TextButton(
            onClick = { deleteAsked++ },
            modifier = Modifier.testTag("qbot.settings.delete"),
        ) { Text(stringResource(R.string.qbot_delete)) }
    }
    // The deletion is confirmed first, in the settings confirm dialog (DialogAction kind 1); each tap
    // of Delete opens it afresh.
    if (deleteAsked > 0) {
        val title = stringResource(R.string.qbot_settings_delete_title)
        val message = stringResource(R.string.qbot_settings_delete_message)
        key(deleteAsked) {
            @Suppress("UNCHECKED_CAST")
            val dialog = remember(botId) {
                DialogAction(title, message, { scope.launch { failed = 0; runCatching { connector.openSession(botId).deleteSettings { scope.launch { onDone() } } }.onFailure { failed = R.string.qbot_settings_delete_failed } } }, true, 0)
                    as @Composable () -> Unit
            }
            dialog()
        }
    }
}

/**
 * The bot's profile edit: the edit form ([QbotProfileEditPage]) over the settings
 * page's profile sync, held in edit mode while the form shows. The avatar picked and the name typed are saved by
 * the form's save (ComposerClickAction kind 0: QbotProfileLoader2 over the sync's updateProfile), the name only when
 * it differs from the bot's, the avatar only when another one is picked; the bot's saved name and avatar show above
 * it, and a refused save shows [R.string.qbot_settings_load_failed].
 */
@Composable
private fun QbotProfileEditor(sync: QbotProfileSync2, state: QbotProfileState) {
    LaunchedEffect(sync, state.active) { if (state.active) sync.setEditing(true) }
    DisposableEffect(sync) { onDispose { sync.setEditing(false) } }
    // Held above the profile check, so a load that clears the profile for a moment keeps what was picked and typed.
    val picked = remember(sync) { mutableStateOf("") }
    val typed = remember(sync) { mutableStateOf("") }
    val saving = remember(sync) { mutableStateOf<Any?>(false) }
    var refused by remember(sync) { mutableStateOf<String?>(null) }
    val notice = remember { SaveNotice { refused = it } }
    val profile = state.profile ?: return
    Text(stringResource(R.string.qbot_profile_edit_title), style = MaterialTheme.typography.titleSmall)
    Text(profile.name, style = MaterialTheme.typography.bodyLarge, modifier = Modifier.testTag("qbot.settings.savedName"))
    profile.avatars?.find { it.id == profile.avatarId }?.let { Text(it.displayName, Modifier.testTag("qbot.settings.avatar")) }
    val keyboard = LocalSoftwareKeyboardController.current ?: SaveNotice.NoKeyboard
    val scope = rememberCoroutineScope()
    val renamed = typed.value.isNotBlank() && typed.value != profile.name
    val pickedId = picked.value.ifEmpty { profile.avatarId.orEmpty() }
    val repicked = pickedId.isNotEmpty() && pickedId != profile.avatarId
    val isSaving = saving.value == true
    // A saved avatar change hands the sync the avatar file source and records the new avatar's cached file
    // (AvatarUploadCoroutine), as the written rename did before.
    val context = LocalContext.current
    val profiles = remember(context) {
        ((context.applicationContext as GeneratedComponentManager<*>).generatedComponent() as AppComponent).binding205.get() as ProfileRepository
    }
    val recordAvatar: () -> Unit = {
        scope.launch {
            runCatching {
                val source = sync.useImages(FileSourceImpl(profiles))
                val saved = sync.uiState.value.profile
                val avatar = saved?.avatars?.find { it.id == saved.avatarId }
                if (source != null && avatar != null) {
                    source.images?.fetchFile(avatar.url)?.let { AvatarUploadCoroutine(sync, source, avatar).upload(it) }
                }
            }
        }
    }
    Column {
        QbotProfileEditPage(
            state, sync, pickedId, !isSaving, picked, typed.value, typed, profile, isSaving,
            state.isReady && (renamed || repicked), saving, keyboard, scope, renamed, repicked,
            recordAvatar, { refused = null }, notice, stringResource(R.string.qbot_settings_load_failed),
        )(this)
    }
    refused?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
}

/** Where the edit form's save reports a refusal (the loader's notifier): its message, shown under the form. */
private class SaveNotice(private val show: (String) -> Unit) : app.navigation.NavigationController {
    override fun setDuration(p0: Long) {}
    override fun setTitle(p0: String) = show(p0)
    override fun setAnimated(p0: Boolean) {}
    override fun putExtra(p0: app.navigation.NavScope, p1: String) {}
    override fun isReady(): Boolean = true
    override fun isActive(): Boolean = false
    override fun resolveTransition(p0: app.navigation.OverlayOptions): Long = 0L

    /** No software keyboard to hide (the form hides it before a save). */
    object NoKeyboard : androidx.compose.ui.platform.SoftwareKeyboardController {
        override fun show() {}
        override fun hide() {}
    }
}

/** One avatar of the picker: its name, a tap picks it. */
@Composable
internal fun AvatarOption(avatar: QbotAvatar, onSelect: (String) -> Unit) {
    TextButton(onClick = { onSelect(avatar.id) }, modifier = Modifier.testTag("qbot.avatar." + avatar.id)) { Text(avatar.displayName) }
}
