package app.benefits

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.artifact.MobileAccessController
import app.auth3.AuthSessionManager
import app.auth3.SignedIn
import app.bridge.CleanupTask
import app.chat.ui.StepTask
import app.diagnostics.EncryptedPrefsStore
import app.diagnostics.localizedString
import app.navigation.RouteOptions
import app.navigation.Router
import app.sellerel.GuideButton
import app.sellerel.GuideConfigChecker
import app.sellerel.SelleRelDialog
import app.sellerel.SelleRelPresenter
import app.sellerel.SelleRelStore
import app.sellerel.GuideSyncLambda
import app.sellerel.SessionRequest
import app.sellerel.UpdateSelleRel
import app.chat.ui.ItemRequest
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalLifecycleOwner
import app.session2.isInactive
import app.telemetry.EventTracker
import app.ui.AppTheme
import app.voiceroutes.QcsRouteResolver
import com.alnevio.mobile.features.credits.CreditCampaign
import com.alnevio.mobile.features.credits.CreditCampaignExposure
import com.alnevio.mobile.features.credits.CreditCampaignExposureJsonAdapter
import com.squareup.moshi.Moshi
import java.time.LocalDate
import java.util.Locale

/**
 * Two of MainActivity's step tasks, one class of two kinds as the graph builds them. Kind 0 (graph
 * key 202) offers the signed-in account's claimable credit campaigns in a sheet over the app's
 * content, at most once a day per campaign; kind 1 (key 208) shows the update feature guide that the
 * remote configuration names, once per guide. Both act only while an account is signed in and mobile
 * access is not blocked.
 */
class CampaignGuideFeature : StepTask {
    private val kind: Int
    private val sessions: AuthSessionManager
    private val access: MobileAccessController
    private val prefs: EncryptedPrefsStore
    private val campaignApi: CreditCampaignApi?
    private val telemetry: EventTracker?
    private val guideSource: QcsRouteResolver?
    private val openLink: ((GuideButton) -> Unit)?

    internal constructor(
        sessions: AuthSessionManager,
        campaignApi: CreditCampaignApi,
        prefs: EncryptedPrefsStore,
        access: MobileAccessController,
        telemetry: EventTracker,
    ) {
        kind = 0
        this.sessions = sessions
        this.campaignApi = campaignApi
        this.prefs = prefs
        this.access = access
        this.telemetry = telemetry
        guideSource = null
        openLink = null
    }

    internal constructor(
        sessions: AuthSessionManager,
        access: MobileAccessController,
        guideSource: QcsRouteResolver,
        prefs: EncryptedPrefsStore,
        openLink: (GuideButton) -> Unit,
    ) {
        kind = 1
        this.sessions = sessions
        this.access = access
        this.guideSource = guideSource
        this.prefs = prefs
        this.openLink = openLink
        campaignApi = null
        telemetry = null
    }

    /** Kind 0: the campaigns shown today. Kind 1: the guides already presented. */
    // Lazy: a class with only secondary constructors runs its initialisers before their bodies.
    private val exposure by lazy { CampaignExposureStore(prefs) }
    internal val store: SelleRelStore by lazy { GuideHistoryStore(prefs, sessions) }

    /** Kind 1: the feature guide presenter; null for kind 0. */
    internal val guides: SelleRelPresenter? by lazy {
        guideSource?.let { source ->
            SelleRelPresenter(
                eligibilityCheck = { GuideConfigChecker(source).checkConfiguration() },
                historyStore = store,
                presentationGate = { allowed() },
            )
        }
    }

    private fun allowed(): Boolean =
        sessions.currentSession() != null && !isInactive(access.mobileAccessState.value)

    override fun getId(): String = if (kind == 0) "credit_campaign" else "update_feature_guide"

    // No file shows these two steps' order values; they follow the voice (100) and qbot (202) hosts.
    override fun getOrder(): Int = if (kind == 0) 300 else 310

    /** The step's Java form ([StepTask] is a Java interface): it composes [run] with the caller's composer. */
    override fun run(composer: Composer, content: Function2<*, *, *>) {
        @Suppress("UNCHECKED_CAST")
        val inner = content as Function2<Composer, Int, Unit>
        val hosted: @Composable () -> Unit = { run { inner(currentComposer, 0) } }
        @Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
        (hosted as Function2<Composer, Int, Unit>).invoke(composer, 1)
    }

    /** The app's content, with this kind's sheet or dialog drawn above it. */
    @Composable
    fun run(content: @Composable () -> Unit) {
        content()
        if (kind == 0) renderCreditCampaign() else renderGuide()
    }

    /**
     * Kind 0: one campaign controller per signed-in user, which queries the campaigns once the
     * account is known and offers the claimable ones that were not shown today.
     */
    @Composable
    fun renderCreditCampaign() {
        val api = campaignApi ?: return
        val tracker = telemetry ?: return
        val state = sessions.stateView.collectAsState().value
        val userId = (state as? SignedIn)?.session?.user?.id ?: return
        val scope = rememberCoroutineScope()
        val controller = remember(userId) {
            CreditCampaignController(
                scope = scope,
                dataSource = { api.listCampaigns() },
                loader = { campaignId -> api.claim(campaignId) },
                provider = { exposure.exposedToday() },
                saver = { ids -> exposure.record(ids) },
                canShow = { allowed() && sessions.currentSession()?.user?.id == userId },
                telemetry = tracker,
                readCampaign = { campaignId -> api.readCampaign(campaignId) },
            )
        }
        // Leaving the composition (or another user signing in) stops the controller's work.
        DisposableEffect(controller) { CleanupTask(12, controller) }
        LaunchedEffect(controller) { controller.refresh {} }
        showDialog(controller)
    }

    /** The campaign sheet: shown while the controller offers campaigns. */
    @Composable
    internal fun showDialog(controller: CreditCampaignController) {
        val ui = controller.state.collectAsState().value
        if (ui.campaigns.isEmpty()) return
        LaunchedEffect(controller, ui.campaigns) { controller.onSheetAppeared() }
        val languageTag = LocalConfiguration.current.locales[0].toLanguageTag()
        Dialog(onDismissRequest = controller::dismiss) {
            Surface(shape = RoundedCornerShape(24.dp), modifier = Modifier.testTag("creditCampaign.sheet")) {
                Column(
                    modifier = Modifier.fillMaxWidth().padding(20.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    for (campaign in ui.campaigns) {
                        if (campaign.benefit == null) continue
                        BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
                            with(CampaignBenefitContent(AppTheme.colors().textPrimary, campaignTitle(campaign, languageTag), campaign)) {
                                invoke()
                            }
                        }
                    }
                    if (ui.failed) {
                        Text(localizedString(2131886895), color = AppTheme.colors().textSecondary)
                    }
                    Button(
                        onClick = controller::claim,
                        enabled = !ui.claiming,
                        modifier = Modifier.fillMaxWidth().testTag("creditCampaign.claim"),
                    ) {
                        Text(
                            localizedString(
                                when {
                                    ui.claiming -> 2131886896
                                    ui.failed -> 2131886901
                                    else -> 2131886894
                                },
                            ),
                        )
                    }
                }
            }
        }
    }

    /**
     * Kind 1: looks for a guide each time a user signs in, shows it in a dialog and records it as
     * presented; a button closes the guide and opens its link.
     */
    @Composable
    private fun renderGuide() {
        val presenter = guides ?: return
        val sessionState = sessions.stateView.collectAsState()
        // The GuideSyncLambda: a frame after the start, each signed-in account (the request's item) gets
        // one guide check once the screen is resumed; the guide it resolves is held in guideState.
        val request = remember {
            SessionRequest(derivedStateOf { (sessionState.value as? SignedIn)?.session?.user?.id?.let(::ItemRequest) })
        }
        val guideState = remember { mutableStateOf<Any?>(null) }
        val lifecycleOwner = LocalLifecycleOwner.current
        LaunchedEffect(presenter, lifecycleOwner) {
            GuideSyncLambda(request, guideState, lifecycleOwner, this@CampaignGuideFeature, presenter)()
        }
        val guide = guideState.value as? UpdateSelleRel ?: return
        LaunchedEffect(guide.id) { presenter.recordHistory(guide.id) }
        val locale: Locale = LocalConfiguration.current.locales[0]
        val close = { presenter.currentState.value = null; guideState.value = null }
        Dialog(onDismissRequest = close) {
            Surface(shape = RoundedCornerShape(24.dp)) {
                SelleRelDialog(16f, guide, locale) { button, _ ->
                    close()
                    openLink?.invoke(button)
                }()
            }
        }
    }
}

/** A campaign's title in [languageTag] from its placements' copy, else its key. */
private fun campaignTitle(campaign: CreditCampaign, languageTag: String): String =
    campaign.placements.firstNotNullOfOrNull { it.content[languageTag]?.title }
        ?: campaign.placements.firstNotNullOfOrNull { placement -> placement.content.values.firstNotNullOfOrNull { it.title } }
        ?: campaign.campaignKey

/**
 * Opens a feature guide button's link through the router (graph key 208's link handler): an
 * "internal" link as a deep link the router's scheme rules allow, any other as a plain URI. A button
 * without a link only closes the guide.
 */
internal fun Router.openGuideButton(button: GuideButton) {
    val url = button.url?.takeIf { it.isNotBlank() } ?: return
    if (button.linkType == "internal") handleUri(Uri.parse(url)) else navigateUri(RouteOptions(uri = url))
}

/** The credit campaigns shown today (CreditCampaignExposure), so each is offered once a day. */
private class CampaignExposureStore(private val prefs: EncryptedPrefsStore) {
    private val adapter = CreditCampaignExposureJsonAdapter(Moshi.Builder().build())

    fun exposedToday(): Set<String> {
        val stored = prefs.get(KEY)?.let { json -> runCatching { adapter.fromJson(json) }.getOrNull() }
        return if (stored != null && stored.day == LocalDate.now().toString()) stored.ids else emptySet()
    }

    fun record(ids: List<String>) {
        prefs.put(KEY, adapter.toJson(CreditCampaignExposure(LocalDate.now().toString(), exposedToday() + ids)))
    }

    companion object {
        const val KEY = "credit_campaign_exposure"
    }
}

/** The update feature guides already presented, one preference each. */
private class GuideHistoryStore(private val prefs: EncryptedPrefsStore, private val sessions: AuthSessionManager) : SelleRelStore {
    override suspend fun isPresented(guideId: String): Boolean = prefs.get(PREFIX + guideId) != null

    // The presented mark goes through the sellerel loader (SelleRelLoader ->
    // AccountExpiryCheck -> CampaignGuideSource), which writes it only while the signed-in account is unchanged.
    override suspend fun save(guideId: String) = app.sellerel.SelleRelLoader(app.sellerel.CampaignGuideSource(sessions), prefs, guideId).load(null)

    override fun put(guideId: String, value: String) = prefs.put(PREFIX + guideId, value)

    companion object {
        const val PREFIX = "update_feature_guide.presented."
    }
}
