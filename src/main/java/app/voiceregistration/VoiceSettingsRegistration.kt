package app.voiceregistration

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavGraphBuilder
import app.auth3.AuthSessionManager
import app.auth3.SignedIn
import app.components.BackButton
import app.navigation.NavigationEntry
import app.navigation.Navigator
import app.navigation.PageOptions
import app.realtime.VoiceConfig
import app.routing.addNavigationRouteDefault
import app.telemetry.EventTracker
import app.ui.AppTheme
import app.ui.IconGlyph
import app.voice2.RealtimeVoiceSettingsRepository
import app.voice4.DrawerToggleRow
import app.voice4.VoicePicker
import app.voice5.voiceprintSettingsPage
import app.voiceruntime.VoiceSessionAccess
import com.alnevio.mobile.R
import settings.SettingsEntrySpec
import settings.ConfigHolder

/**
 * The realtime voice entry of the settings: its row, its route and the voice settings page over
 * the settings store ([settings], the graph's key 135) for the signed-in account. A changed voice
 * or background setting ends a running call ([sessionAccess], key 136), so the next call uses it.
 */
class VoiceSettingsRegistration(
    private val settings: Any,
    private val authSessionManager: AuthSessionManager,
    private val sessionAccess: Any,
    private val analytics: EventTracker,
) : Navigator, ConfigHolder {
    override val entrySpec: SettingsEntrySpec = SettingsEntrySpec(
        id = "realtime_voice",
        order = 300,
        titleTextKey = "settings.realtime_voice",
        glyph = IconGlyph.VoiceAiLine,
        automationId = "settings.realtimeVoiceRow",
    )

    override val entries: List<PageOptions> = listOf(PageOptions(ROUTE))

    override fun attach(builder: NavGraphBuilder, ctx: NavigationEntry): Unit = with(builder) {
        addNavigationRouteDefault(ROUTE, ctx) { _ ->
            RealtimeVoiceSettingsPage(
                settings as RealtimeVoiceSettingsRepository,
                authSessionManager,
                sessionAccess as VoiceSessionAccess,
                analytics,
                onBack = { ctx.pop() },
            )
        }
    }

    companion object {
        const val ROUTE = "realtime-voice-settings"
    }
}

/** The voice settings page: background conversation and the voiceprint ([voiceprintSettingsPage]) for the signed-in account. */
@Composable
internal fun RealtimeVoiceSettingsPage(
    settings: RealtimeVoiceSettingsRepository,
    authSessionManager: AuthSessionManager,
    sessionAccess: VoiceSessionAccess,
    analytics: EventTracker,
    onBack: () -> Unit,
) {
    val authState = authSessionManager.stateView.collectAsState().value
    // The settings are kept per account; signed out, the store falls back to its defaults.
    LaunchedEffect(authState) {
        settings.onUserChanged((authState as? SignedIn)?.session?.user?.id)
    }
    voiceprintSettingsPage(
        settings,
        onBackgroundChanged = { enabled ->
            sessionAccess.endActiveSession("voice_settings_changed")
            analytics.track("realtime_voice_background_toggled", mapOf("enabled" to enabled))
        },
        onBack = onBack,
    )
}
