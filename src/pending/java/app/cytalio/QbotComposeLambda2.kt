@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.cytalio

import android.net.Uri
import app.actions.ComposeActions
import app.account.AccountApi
import app.detail.DetailArgs
import app.handlers.SelectionActions
import app.model.Listing
import app.model.QbotMessage
import app.navigation.AppNavigator
import app.panels.AccountPanel
import app.screens.ScreenActions
import app.ui.NoticeBanner
import app.chat.SessionController
import com.alnevio.mobile.features.qbot.QbotExchangeAnchor
import com.alnevio.mobile.features.qbot.QbotItem
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.navigation.NavBackStackEntry

/**
 * Composable content bodies selected by [kind]; each receives the composer and its change flags
 * as the two invocation arguments.
 */
internal class QbotComposeLambda2(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val fifth: Any?,
    private val sixth: Any?,
    private val seventh: Any?,
    private val kind: Int,
) : kotlin.jvm.functions.Function2<Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg1: Any?, arg2: Any?): Any? {
        val empty = Composer.Empty
        when (kind) {
            0 -> {
                val state = second as QbotItemStates
                val composer = arg1 as Composer
                val changed = (arg2 as Number).toInt()
                val entries = first as List<*>
                val resetKeys = third as LazyListState
                // With change flags 2 in the low bits and a composer that can skip, the body is
                // skipped and the prior output kept.
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else if (entries.size > 1) {
                    composer.startReplaceGroup(-1650597192)
                    composer.startReplaceGroup(-1650596200)
                    val listChanged = composer.changed(resetKeys)
                    // The callback is remembered in the composer and rebuilt only when the reset
                    // keys change or nothing is stored yet.
                    var onScroll = composer.rememberedValue()
                    if (listChanged || onScroll === empty) {
                        onScroll = QbotListAction(resetKeys, 0)
                        composer.updateRememberedValue(onScroll)
                    }
                    composer.endReplaceGroup()
                    QbotItemGroup.content(entries, state, onScroll as () -> Unit, composer, 0)
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(-1650593987)
                    val message = fourth as QbotItem
                    val receipt = fifth as (Any?) -> Unit
                    val activeProfile: QbotExchangeAnchor? = (sixth as QbotConversationState).profile
                    // The active profile is passed only when it belongs to this message, so other
                    // rows never show it.
                    val ownedActiveProfile = if (activeProfile != null && activeProfile.itemId == message.id) activeProfile else null
                    val corners = seventh as BubbleCorners
                    composer.startReplaceGroup(-1650585928)
                    val listChanged = composer.changed(resetKeys)
                    var onScroll = composer.rememberedValue()
                    if (listChanged || onScroll === empty) {
                        // Action kind 1 differs from the grouped list's kind 0 while sharing the
                        // same reset keys.
                        onScroll = QbotListAction(resetKeys, 1)
                        composer.updateRememberedValue(onScroll)
                    }
                    composer.endReplaceGroup()
                    QbotItemRow.content(message, state, receipt, ownedActiveProfile, corners, onScroll as () -> Unit, composer, 0, 0)
                    composer.endReplaceGroup()
                }
                return Unit
            }

            1 -> {
                val composer = arg1 as Composer
                // Skips recomposition when the flags say nothing changed and skipping is allowed.
                if (((arg2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val profiles = first as QbotMessage
                    val accountController = second as SessionController
                    val prompt = third as AccountApi
                    val sessionSelection = fourth as (Any?, Any?) -> Any?
                    val emptyAction = fifth as Listing
                    val selectedProfile = sixth as MutableState<Any?>
                    val availableProfiles = seventh as MutableState<Any?>
                    // Column layout node
                    val measurePolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    val keyHash = composer.compoundKeyHash
                    val locals = composer.currentCompositionLocalMap
                    val modifier = composer.materializeModifier(Modifier)
                    val factory = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    // When the composer is inserting, a new layout node is created; otherwise the
                    // existing one is reused.
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater<Nothing>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<Nothing>(composer).set(locals, ComposeUiNode.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // The composite key hash is written only on insertion or when it differs from
                    // the stored one.
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        androidx.lifecycle.d0_2.v(keyHash, composer, keyHash, setKeyHash)
                    }
                    Updater<Nothing>(composer).set(modifier, ComposeUiNode.SetModifier)
                    var notice = profiles.notice
                    // A blank notice is treated as absent so no empty banner is shown.
                    if (notice.isNullOrBlank()) {
                        notice = null
                    }
                    composer.startReplaceGroup(2063959968)
                    if (notice != null) {
                        composer.startReplaceGroup(-1776408462)
                        val noticeChanged = composer.changed(notice)
                        var onShow = composer.rememberedValue()
                        if (noticeChanged || onShow === empty) {
                            onShow = ComposeActions(notice, selectedProfile, false, 15)
                            composer.updateRememberedValue(onShow)
                        }
                        composer.endReplaceGroup()
                        NoticeBanner.render(onShow as () -> Unit, null, false, false, composer, 0, 14)
                    }
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(2063965686)
                    // The account panel is shown unless there is a notice with no items, in which
                    // case only the banner appears.
                    if (profiles.notice.isNullOrBlank() || profiles.items.isNotEmpty()) {
                        composer.startReplaceGroup(2063974610)
                        // The selection callback depends on both the controller and the empty
                        // action, so either changing rebuilds it.
                        val inputsChanged = composer.changedInstance(accountController) or composer.changed(emptyAction)
                        var onSelect = composer.rememberedValue()
                        if (inputsChanged || onSelect === empty) {
                            onSelect = SelectionActions(accountController, emptyAction, availableProfiles, 3)
                            composer.updateRememberedValue(onSelect)
                        }
                        composer.endReplaceGroup()
                        AccountPanel.render(profiles, accountController, prompt, sessionSelection, onSelect as (Any?) -> Unit, composer, 0)
                    }
                    composer.endReplaceGroup()
                    // Closes the column node opened above, unlike the group ends that pass false.
                    composer.endNode()
                }
                return Unit
            }

            else -> {
                val composer = arg1 as Composer
                val changed = (arg2 as Number).toInt()
                val controller = first as AppNavigator
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    composer.startReplaceGroup(1101514625)
                    val controllerChanged = composer.changedInstance(controller)
                    var onBack = composer.rememberedValue()
                    if (controllerChanged || onBack === empty) {
                        onBack = ScreenActions(controller, 21)
                        composer.updateRememberedValue(onBack)
                    }
                    composer.endReplaceGroup()
                    val parameters = (second as NavBackStackEntry).a()
                    // Missing parameters give a null environment type rather than failing.
                    val environment = parameters?.getString("environmentType")
                    com.google.android.gms.internal.measurement.t1_2.d(
                        onBack as () -> Unit,
                        DetailArgs(third as String?, fourth as String?, environment, fifth as Long?, sixth as Long?),
                        listOfNotNull(seventh as Uri?),
                        null,
                        composer,
                        0,
                        8,
                    )
                }
                return Unit
            }
        }
    }
}
