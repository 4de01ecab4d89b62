/*
 * Dispatches on an integer case to draw one Compose navigation destination, using the back-stack
 * entry passed as p2 and the Composer passed as p3. receiver and projection are cast to a
 * different type in each case, so a value that does not match its case fails with
 * ClassCastException on invoke. Most cases read their inputs from the entry's argument Bundle.
 * They cache objects with the same pattern: open a replace group, read rememberedValue, rebuild
 * when an input changed or the slot holds Composer.Empty, then close the group. They finish by
 * calling a screen composable inside restart.
 */
package app.ui3

import app.account.AccountApi
import app.session.CallbackTask
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import app.chat.toSessionRecord
import app.auth2.AuthRoute
import app.auth2.PasswordLoginScreen
import chat.ArtifactDetailScreens
import app.chat.ArtifactRoutes
import app.chat.MainNavRoutes
import app.chat.MainNavRoutes as PreviewRoutes
import app.chat.renderPreviewSheet
import app.ui.SourceStore
import app.navigation.restart
import app.model.ArtifactListItem
import app.model.DeliveredArtifactFile
import app.navigation.NavigationEntry
import app.navigation.OverlayManager
import app.telemetry.AnalyticsTracker

// One content body per case: navigation route screens and list items. receiver and projection hold the values each body captures.
class RouteContentLambda(val receiver: Any?, val case: Int, val projection: Any?) : (Any?, Any?, Any?, Any?) -> Any? {
    /**
     * Stores content as receiver and navController as projection under case 1, which is the layout
     * case 1 casts back.
     */
    constructor(navController: NavHostController, content: ComposableLambda) : this(content, 1, navController)

    /**
     * p1 is never read. p4 is read only by case 0. Any case not listed below, such as 4 or 5,
     * draws nothing.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        when (case) {
            0 -> {
                val entry = p2 as NavBackStackEntry
                val composer = p3 as Composer
                // In case 0 the Composer change bits arrive as a boxed Number in p4.
                val changed = (p4 as Number).toInt()
                (receiver as ComposableLambda).invoke(entry, projection as Function0<*>, composer, changed shr 3 and 0xe)
            }
            1 -> {
                val entry = p2 as NavBackStackEntry
                val composer = p3 as Composer
                val empty = Composer.Empty
                lateinit var currentEntry: androidx.compose.runtime.State<NavBackStackEntry?>
                // currentEntry is lateinit and is read further down, so this block must have run
                // by then or Kotlin throws UninitializedPropertyAccessException.
                restart(composer, 0) { currentEntry = (projection as NavHostController).currentBackStackEntryAsState() }
                composer.startReplaceGroup(2060844184)
                val entryChanged = composer.changed(entry)
                var overlay = composer.rememberedValue()
                // The OverlayManager is rebuilt whenever a different entry arrives, so overlays
                // never carry over from one back-stack entry to another.
                if (entryChanged || overlay === empty) {
                    overlay = OverlayManager()
                    composer.updateRememberedValue(overlay)
                }
                val overlayManager = overlay as OverlayManager
                composer.endReplaceGroup()
                // botId and telemetryTaskId may be null when the route omits them. They are passed
                // on unchanged.
                val botId = entry.arguments?.getString("botId")
                val telemetryTaskId = entry.arguments?.getString("telemetryTaskId")
                lateinit var detailTelemetry: app.cytalio.QbotHalfScreenTracker
                restart(composer, 0) { detailTelemetry = AnalyticsTracker.rememberDetailTelemetry(
                    botId, telemetryTaskId, entry.arguments?.getString("telemetrySource"),
                    "task_detail"
                ) }
                val viewedEntry = currentEntry.value as NavBackStackEntry?
                val isCurrent: Boolean = viewedEntry?.id == entry.id
                composer.startReplaceGroup(2060854450)
                // The tracker is rebuilt when the state holder, the entry instance or the
                // telemetry object changes, so it never holds a stale one.
                val effectChanged = composer.changed(currentEntry) or composer.changedInstance(entry) or
                    composer.changedInstance(detailTelemetry)
                var effect = composer.rememberedValue()
                if (effectChanged || effect === empty) {
                    effect = TaskDetailVisitTracker(entry, detailTelemetry, currentEntry)
                    composer.updateRememberedValue(effect)
                }
                composer.endReplaceGroup()
                // Keyed on isCurrent and detailTelemetry, the tracking coroutine restarts each
                // time this entry becomes or stops being the visible one.
                restart(composer, 0) { LaunchedEffect(isCurrent, detailTelemetry) { with(effect as TaskDetailVisitTracker) { track() } } }
                composer.startReplaceGroup(2060857712)
                var entryEffect = composer.rememberedValue()
                // There is no change check here, so this effect object is created once per
                // composition slot and reused afterwards.
                if (entryEffect === empty) {
                    entryEffect = TaskDetailEntryEffect(2, null)
                    composer.updateRememberedValue(entryEffect)
                }
                composer.endReplaceGroup()
                // Keyed on entry, this launch runs again only when a different back-stack entry is
                // composed here.
                restart(composer, 0) { LaunchedEffect(entry, entryEffect as suspend kotlinx.coroutines.CoroutineScope.() -> Unit) }
                // The detail content sees this entry's own overlay manager as
                // LocalOverlayController, with LocalInDrawer set to false.
                restart(composer, 0) { CompositionLocalProvider(
                    *arrayOf<ProvidedValue<*>>(
                        app.navigation.LocalOverlayController.provides(overlayManager),
                        app.ui.LocalInDrawer.provides(false)
                    ),
                    content = { DetailScreenContent(
                            entry, overlayManager, projection as NavHostController, detailTelemetry, currentEntry,
                            receiver as ComposableLambda, 3
                        ).invoke(androidx.compose.runtime.currentComposer, 0) }
                ) }
            }
            2 -> {
                val composer = p3 as Composer
                // The session content is optional. When it is null, case 2 emits nothing and
                // remembers no callback.
                val content: ComposableLambda? = (receiver as AuthRoute).host.session
                if (content != null) {
                    composer.startReplaceGroup(-1209497759)
                    val changed = composer.changedInstance(projection as NavigationEntry)
                    val navigator = projection as NavigationEntry
                    var callback = composer.rememberedValue()
                    // The callback wrapping the navigator is rebuilt only when a different
                    // NavigationEntry instance is supplied.
                    if (changed || callback === Composer.Empty) {
                        callback = NavigatorCallback(navigator, 2)
                        composer.updateRememberedValue(callback)
                    }
                    composer.endReplaceGroup()
                    content.invoke(callback as Function1<*, *>, composer, 0)
                }
            }
            3 -> {
                val composer = p3 as Composer
                composer.startReplaceGroup(415414885)
                val changed = composer.changedInstance(receiver as NavigationEntry)
                val navigator = receiver as NavigationEntry
                var onBack = composer.rememberedValue()
                if (changed || onBack === Composer.Empty) {
                    onBack = NavigatorAction(navigator, 4)
                    composer.updateRememberedValue(onBack)
                }
                composer.endReplaceGroup()
                // The token is trimmed before it reaches PasswordLoginScreen, so leading and
                // trailing whitespace are never shown.
                val text = (projection as AuthRoute).host.token.trim().toString()
                val mode = (projection as AuthRoute).host.profile
                restart(composer, 0) { PasswordLoginScreen(onBack as () -> Unit, text, mode) }
            }
            6 -> {
                val entry = p2 as NavBackStackEntry
                val composer = p3 as Composer
                val navigator = projection as NavigationEntry
                val empty = Composer.Empty
                val artifactRoutes = receiver as ArtifactRoutes
                // A missing sourceKey becomes the empty string, and that empty key is still looked
                // up in the store.
                val cacheKey = entry.arguments?.getString("sourceKey") ?: ""
                composer.startReplaceGroup(1240552698)
                val keyChanged = composer.changed(cacheKey)
                var source = composer.rememberedValue()
                // The source text is fetched once per key and stays cached until sourceKey
                // changes.
                if (keyChanged || source === empty) {
                    source = (artifactRoutes.chatRepository as SourceStore).get(cacheKey)
                    composer.updateRememberedValue(source)
                }
                // A null result means the store has nothing under this key. It drives the missing
                // flag below.
                val sourceText = source as String?
                composer.endReplaceGroup()
                val sessionId = entry.arguments?.getString("codeSessionId") ?: ""
                val environmentLabel = entry.arguments?.getString("codeEnvironment")
                composer.startReplaceGroup(1240561858)
                val loadChanged = composer.changedInstance(artifactRoutes) or composer.changed(sourceText) or
                    composer.changed(sessionId) or composer.changed(environmentLabel)
                var loadRequest = composer.rememberedValue()
                // The load request is rebuilt when the routes object, the text, the session id or
                // the environment changes.
                if (loadChanged || loadRequest === empty) {
                    loadRequest = SourceLoadEffect(artifactRoutes, sourceText, sessionId, environmentLabel, null)
                    composer.updateRememberedValue(loadRequest)
                }
                composer.endReplaceGroup()
                // The effect is keyed only on cacheKey. A request rebuilt for any other change
                // does not relaunch it, because the running coroutine keeps the object it captured
                // at launch.
                restart(composer, 0) { LaunchedEffect(cacheKey) { (loadRequest as SourceLoadEffect).run() } }
                val title = entry.arguments?.getString("title") ?: ""
                val text = sourceText ?: ""
                val language = entry.arguments?.getString("codeLanguage") ?: ""
                // When sourceText is null, the reader gets empty text and missing = true rather
                // than a null.
                val missing = sourceText == null
                composer.startReplaceGroup(1240576693)
                val navigatorChanged = composer.changedInstance(navigator)
                var onBack = composer.rememberedValue()
                if (navigatorChanged || onBack === empty) {
                    onBack = NavigatorAction(navigator, 11)
                    composer.updateRememberedValue(onBack)
                }
                composer.endReplaceGroup()
                composer.startReplaceGroup(1240578152)
                val actionChanged = composer.changedInstance(artifactRoutes) or composer.changed(sourceText) or
                    composer.changed(sessionId) or composer.changed(environmentLabel)
                var action = composer.rememberedValue()
                if (actionChanged || action === empty) {
                    // The action captures the same four inputs as the load request and is rebuilt
                    // under the same conditions.
                    action = CallbackTask(artifactRoutes, sourceText, sessionId, environmentLabel, 26)
                    composer.updateRememberedValue(action)
                }
                composer.endReplaceGroup()
                restart(composer, 0) { CodeReaderScreen(
                    title, text, onBack as () -> Unit, language, missing, action as () -> Unit
                ) }
            }
            7 -> {
                val entry = p2 as NavBackStackEntry
                val composer = p3 as Composer
                val artifactRoutes = receiver as ArtifactRoutes
                val analyticsTracker = artifactRoutes.analyticsTracker
                val sessionId = entry.arguments?.getString("sessionId") ?: ""
                // The exemption is granted only when the argument is exactly "true". Any other
                // value, or no value, gives false.
                val exemption = entry.arguments?.getString("allowCloudArtifactExemption") == "true"
                val path = entry.arguments?.getString("artifactPath") ?: ""
                val name = entry.arguments?.getString("artifactName") ?: ""
                // toLongOrNull turns a missing or non-numeric value into null instead of throwing.
                // For example, "abc" gives null and "1700" gives 1700.
                val modifiedAt = entry.arguments?.getString("artifactMtime")?.toLongOrNull()
                val size = entry.arguments?.getString("artifactSize")?.toLongOrNull()
                // A blank artifactID becomes null, so "" and "  " are treated like an absent id.
                val artifactId = entry.arguments?.getString("artifactID")?.takeUnless { it.isBlank() }
                val currentCatalog = entry.arguments?.getString("artifact_current_catalog") == "true"
                val record = (
                    DeliveredArtifactFile(
                        path, deliveredName = name
                    )
                ).toSessionRecord()
                // A blank artifactName keeps the displayName built by toSessionRecord. For
                // example, "report.pdf" overrides it, but "  " does not.
                val recordName = if (!name.isBlank()) name else null
                restart(composer, 0) { ArtifactDetailScreens.ArtifactDetail(
                    sessionId,
                    record.copy(
                        displayName = recordName ?: record.displayName, mtime = modifiedAt, size = size, artifactID = artifactId,
                        allowsCatalogRecovery = currentCatalog
                    ),
                    exemption, artifactRoutes.chatRepository as app.artifact.ArtifactRepository, projection as NavigationEntry, analyticsTracker,
                ) }
            }
            11 -> {
                val entry = p2 as NavBackStackEntry
                val composer = p3 as Composer
                val navigator = receiver as NavigationEntry
                val empty = Composer.Empty
                // Case 11 works like case 6: a missing sourceKey becomes "" and is still looked
                // up.
                val cacheKey = entry.arguments?.getString("sourceKey") ?: ""
                composer.startReplaceGroup(139501844)
                val keyChanged = composer.changed(cacheKey)
                val previewRoutes = projection as PreviewRoutes
                var source = composer.rememberedValue()
                // The text is read from the preview routes' source store and cached until
                // sourceKey changes.
                if (keyChanged || source === empty) {
                    source = (previewRoutes.source as SourceStore).get(cacheKey)
                    composer.updateRememberedValue(source)
                }
                val sourceText = source as String?
                composer.endReplaceGroup()
                val title = entry.arguments?.getString("title") ?: ""
                val text = sourceText ?: ""
                // A missing entry gives the sheet empty text with missing = true. A missing mode
                // falls back to "".
                val missing = sourceText == null
                val mode = entry.arguments?.getString("mode") ?: ""
                composer.startReplaceGroup(139514735)
                val changed = composer.changedInstance(navigator)
                var onBack = composer.rememberedValue()
                if (changed || onBack === empty) {
                    onBack = NavigatorAction(navigator, 16)
                    composer.updateRememberedValue(onBack)
                }
                composer.endReplaceGroup()
                restart(composer, 0) { renderPreviewSheet(title, text, mode, onBack as () -> Unit, missing) }
            }
        }
        // Every case, including unmatched ones, returns Unit, so callers get no result from the
        // dispatch.
        return Unit
    }
}
