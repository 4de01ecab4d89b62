// Cases of RouteContentLambda (app/ui3/RouteContentLambda.kt) that no file constructs (R8 merged these route contents
// of the benefits, devices, voice and other screens; their routes build contents of their own); moved here line for
// line, out of the build (listed in repeats.txt). Cases 0-3, 6, 7 and 11, which files construct, stay (10 moved: its one construction is in a bag no file builds); the default (the
// voice history detail) moved: VoiceHistoryDetailRoute composes VoiceHistoryDetailScreen itself.
package app.ui3

import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import app.benefits.BenefitsFeature
import app.chat.ArtifactPanels
import chat.DevicesDependencies
import app.chat.ProgressMeter
import chat.SharedScreens
import connection.ConnectionState
import app.auth.SignedIn
import app.telemetry.EventTracker
import sellerel.BenefitsScreens
import app.model.ArtifactListItem
import model.ContentEntry
import app.navigation.NavigationEntry
import app.auth3.SessionState
import settings.ConfigHolder
import app.diagnostics.AppLocalization
import voicesettings.VoiceContext
import app.voice6.VoiceHistoryDetailRoute
import voicedetail.VoiceDetailScreens
import chat.MarkdownLocals
import app.chat.MarkdownTableGroup
import app.chat.MarkdownTableRenderGroup
import androidx.compose.foundation.ScrollState as ScrollPosition
import tables.TableCellContent
import app.navigation.restart
import androidx.compose.runtime.CompositionLocalProvider

class RouteContentLambdaUncalled(val receiver: Any?, val case: Int, val projection: Any?) : (Any?, Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        when (case) {
            4 -> {
                val composer = p3 as Composer
                val benefitsFeature = receiver as BenefitsFeature
                val localization = benefitsFeature.localization as AppLocalization
                val webNavigator = benefitsFeature.webNavigator
                val tracker = benefitsFeature.tracker as EventTracker
                val navigator = projection as NavigationEntry
                composer.startReplaceGroup(-337937362)
                val changed = composer.changedInstance(navigator)
                var onBack = composer.rememberedValue()
                if (changed || onBack === Composer.Empty) {
                    // A bound reference to pop is remembered for each navigator instance. Without
                    // this a new reference would be created on every recomposition.
                    val popReference = navigator::pop
                    composer.updateRememberedValue(popReference)
                    onBack = popReference
                }
                composer.endReplaceGroup()
                BenefitsScreens.benefitsScreen(localization, webNavigator, tracker, onBack as Function0<*>, null, composer, 8)
            }
            5 -> {
                val index = (p2 as Number).toInt()
                val composer = p3 as Composer
                var changed = (p4 as Number).toInt()
                // When the caller has not already reported the index slot (bits 0x30), it is
                // compared here: 32 marks it changed, 16 marks it unchanged.
                if ((changed and 0x30) == 0) {
                    changed = changed or (if (composer.changed(index)) 32 else 16)
                }
                // 0x91 masks the force bit and the index flags. A result of 144 means the index is
                // known unchanged and nothing forces a redraw, so the composer may skip the rows.
                if ((changed and 0x91) == 144 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    ArtifactPanels.renderTabularRows(
                        receiver as ContentEntry, index, projection as ProgressMeter, composer, changed and 0x70
                    )
                }
            }
            8 -> {
                val composer = p3 as Composer
                val changed = (p4 as Number).toInt()
                // Skips only when bit 0x80 is set with the force bit clear and the composer is
                // skipping. This body has no keyed parameter of its own.
                if ((changed and 0x81) == 128 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val label = receiver as String
                    val listItem = projection as ArtifactListItem
                    // A blank label falls back to the list item's name.
                    SharedScreens.ImagePlaceholder(0, composer, if (label.isBlank()) listItem.name else label)
                }
            }
            9 -> {
                val composer = p3 as Composer
                val navigator = projection as NavigationEntry
                val dependencies = receiver as DevicesDependencies
                val connection = collectAsState(dependencies.repository.connectionState, composer, 0)
                val sessionState = collectAsState(
                    SharedScreens.rememberSessionHolder(composer).sessionState, composer, 0
                ).value as SessionState?
                val auth = (sessionState as? app.auth3.SignedIn)?.session
                // The devices screen is active only for a signed-in session whose account id
                // matches the connected account, and only while the session flags are enabled.
                // Without a session it is false.
                val active = if (auth != null) {
                    val signedIn = connection.value as ConnectionState? as? SignedIn
                    signedIn?.accountId == auth.user.id && auth.flags().enabled
                } else {
                    false
                }
                // Keyed on the connection state, so a change of connection state starts a new
                // movable group instead of reusing the previous one's remembered state.
                composer.startMovableGroup(-1337701448, connection.value as ConnectionState?)
                val repository = dependencies.repository
                val catalog = dependencies.catalog
                composer.startReplaceGroup(-1337699033)
                val changed = composer.changedInstance(navigator)
                var onBack = composer.rememberedValue()
                if (changed || onBack === Composer.Empty) {
                    onBack = NavigatorAction(navigator, 15)
                    composer.updateRememberedValue(onBack)
                }
                composer.endReplaceGroup()
                SharedScreens.DevicesRoute(repository, catalog, onBack as Function0<*>, active, composer, 0)
                composer.endMovableGroup()
            }
            10 -> {
                val index = (p2 as Number).toInt()
                val composer = p3 as Composer
                val changed = (p4 as Number).toInt()
                val table = receiver as app.chat.MarkdownLongTableLayout
                // Same flag handling as the tabular rows: the index slot is filled in only when
                // the caller left it unset.
                val dirty = if ((changed and 0x30) == 0) changed or (if (composer.changed(index)) 32 else 16) else changed
                // Skips only when the index is known unchanged and the composer allows skipping;
                // otherwise the row is rebuilt.
                if ((dirty and 0x91) == 144 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val rows = table.rows as List<*>
                    // Each group holds the shared header plus one row, joined by a newline. The
                    // last-row flag is true only for rows.lastIndex, so a single-row table gets a
                    // group that is both first and last.
                    val group = MarkdownTableGroup(table.header + "\n" + rows[index].toString(), index, index == rows.lastIndex)
                    restart(composer, 0) { CompositionLocalProvider(
                        MarkdownLocals.LocalTableGroup.provides(
                            MarkdownTableRenderGroup(group, table.widths, projection as ScrollPosition, false)
                        ),
                        content = { TableCellContent(16, group).Content() }
                    ) }
                }
            }
            12 -> {
                val composer = p3 as Composer
                val voiceContext = receiver as VoiceContext
                val voiceController = voiceContext.voiceController
                val authRoutes = voiceContext.authRoutes
                val configRepository = voiceContext.configRepository
                composer.startReplaceGroup(472007018)
                val navigator = projection as NavigationEntry
                val changed = composer.changedInstance(navigator)
                var callback = composer.rememberedValue()
                if (changed || callback === Composer.Empty) {
                    callback = NavigatorAction(navigator, 18)
                    composer.updateRememberedValue(callback)
                }
                composer.endReplaceGroup()
                ConfigHolder.render(voiceController, authRoutes, configRepository, callback as Function0<*>, composer, 64)
            }
            else -> {
                val entry = p2 as NavBackStackEntry
                val composer = p3 as Composer
                val conversationId = entry.arguments?.getString("voiceConversationId") ?: ""
                val conversationTitle = entry.arguments?.getString("voiceConversationTitle") ?: ""
                // parseBoolean yields true only for "true" ignoring case. A null or absent
                // argument yields false.
                val voicePinned = java.lang.Boolean.parseBoolean(entry.arguments?.getString("voicePinned"))
                val voiceArchived = java.lang.Boolean.parseBoolean(entry.arguments?.getString("voiceArchived"))
                // Unlike the other flags, voiceFresh is read as a Boolean argument, not parsed
                // from a string. It is true only when that argument is stored as true.
                val voiceFresh = entry.arguments?.getBoolean("voiceFresh") == true
                val voiceRoutes = receiver as VoiceHistoryDetailRoute
                VoiceDetailScreens.VoiceConversationDetail(
                    conversationId, conversationTitle, voicePinned, voiceArchived, voiceFresh,
                    voiceRoutes.conversationRepository, voiceRoutes.chatRepository, voiceRoutes.tracker,
                    voiceRoutes.authRoutes, voiceRoutes.appUtils, voiceRoutes.qbotWebLauncher,
                    projection as NavigationEntry, composer, 0
                )
            }
        }
        return Unit
    }
}
