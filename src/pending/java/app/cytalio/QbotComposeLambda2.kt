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
        val empty = O0.k_2.a
        when (kind) {
            0 -> {
                val state = second as QbotItemStates
                val composer = arg1 as O0.p_2
                val changed = (arg2 as Number).toInt()
                val entries = first as List<*>
                val resetKeys = third as t0.w_2
                // With change flags 2 in the low bits and a composer that can skip, the body is
                // skipped and the prior output kept.
                if ((changed and 3) == 2 && composer.E()) {
                    composer.Y()
                } else if (entries.size > 1) {
                    composer.e0(-1650597192)
                    composer.e0(-1650596200)
                    val listChanged = composer.g(resetKeys)
                    // The callback is remembered in the composer and rebuilt only when the reset
                    // keys change or nothing is stored yet.
                    var onScroll = composer.Q()
                    if (listChanged || onScroll === empty) {
                        onScroll = QbotListAction(resetKeys, 0)
                        composer.p0(onScroll)
                    }
                    composer.q(false)
                    QbotItemGroup.content(entries, state, onScroll as () -> Unit, composer, 0)
                    composer.q(false)
                } else {
                    composer.e0(-1650593987)
                    val message = fourth as QbotItem
                    val receipt = fifth as (Any?) -> Unit
                    val activeProfile: QbotExchangeAnchor? = (sixth as QbotConversationState).profile
                    // The active profile is passed only when it belongs to this message, so other
                    // rows never show it.
                    val ownedActiveProfile = if (activeProfile != null && activeProfile.itemId == message.id) activeProfile else null
                    val corners = seventh as BubbleCorners
                    composer.e0(-1650585928)
                    val listChanged = composer.g(resetKeys)
                    var onScroll = composer.Q()
                    if (listChanged || onScroll === empty) {
                        // Action kind 1 differs from the grouped list's kind 0 while sharing the
                        // same reset keys.
                        onScroll = QbotListAction(resetKeys, 1)
                        composer.p0(onScroll)
                    }
                    composer.q(false)
                    QbotItemRow.content(message, state, receipt, ownedActiveProfile, corners, onScroll as () -> Unit, composer, 0, 0)
                    composer.q(false)
                }
                return Unit
            }

            1 -> {
                val composer = arg1 as O0.p_2
                // Skips recomposition when the flags say nothing changed and skipping is allowed.
                if (((arg2 as Number).toInt() and 3) == 2 && composer.E()) {
                    composer.Y()
                } else {
                    val profiles = first as QbotMessage
                    val accountController = second as SessionController
                    val prompt = third as AccountApi
                    val sessionSelection = fourth as (Any?, Any?) -> Any?
                    val emptyAction = fifth as Listing
                    val selectedProfile = sixth as O0.a0_2
                    val availableProfiles = seventh as O0.a0_2
                    // Column layout node
                    val measurePolicy = r0.u_2.a(r0.i_2.c, a1.c_2.m, composer, 0)
                    val keyHash = composer.P
                    val locals = composer.m()
                    val modifier = a1.a_2.c(composer, a1.o_2.a)
                    val factory = z1.j.b
                    composer.i0()
                    // When the composer is inserting, a new layout node is created; otherwise the
                    // existing one is reused.
                    if (composer.O) {
                        composer.l(factory)
                    } else {
                        composer.s0()
                    }
                    O0.b_2.H(composer, measurePolicy, z1.j.f)
                    O0.b_2.H(composer, locals, z1.j.e)
                    val setKeyHash = z1.j.g
                    // The composite key hash is written only on insertion or when it differs from
                    // the stored one.
                    if (composer.O || composer.Q() != keyHash) {
                        androidx.lifecycle.d0_2.v(keyHash, composer, keyHash, setKeyHash)
                    }
                    O0.b_2.H(composer, modifier, z1.j.d)
                    var notice = profiles.notice
                    // A blank notice is treated as absent so no empty banner is shown.
                    if (notice.isNullOrBlank()) {
                        notice = null
                    }
                    composer.e0(2063959968)
                    if (notice != null) {
                        composer.e0(-1776408462)
                        val noticeChanged = composer.g(notice)
                        var onShow = composer.Q()
                        if (noticeChanged || onShow === empty) {
                            onShow = ComposeActions(notice, selectedProfile, false, 15)
                            composer.p0(onShow)
                        }
                        composer.q(false)
                        NoticeBanner.render(onShow as () -> Unit, null, false, false, composer, 0, 14)
                    }
                    composer.q(false)
                    composer.e0(2063965686)
                    // The account panel is shown unless there is a notice with no items, in which
                    // case only the banner appears.
                    if (profiles.notice.isNullOrBlank() || profiles.items.isNotEmpty()) {
                        composer.e0(2063974610)
                        // The selection callback depends on both the controller and the empty
                        // action, so either changing rebuilds it.
                        val inputsChanged = composer.i(accountController) or composer.g(emptyAction)
                        var onSelect = composer.Q()
                        if (inputsChanged || onSelect === empty) {
                            onSelect = SelectionActions(accountController, emptyAction, availableProfiles, 3)
                            composer.p0(onSelect)
                        }
                        composer.q(false)
                        AccountPanel.render(profiles, accountController, prompt, sessionSelection, onSelect as (Any?) -> Unit, composer, 0)
                    }
                    composer.q(false)
                    // Closes the column node opened above, unlike the group ends that pass false.
                    composer.q(true)
                }
                return Unit
            }

            else -> {
                val composer = arg1 as O0.p_2
                val changed = (arg2 as Number).toInt()
                val controller = first as AppNavigator
                if ((changed and 3) == 2 && composer.E()) {
                    composer.Y()
                } else {
                    composer.e0(1101514625)
                    val controllerChanged = composer.i(controller)
                    var onBack = composer.Q()
                    if (controllerChanged || onBack === empty) {
                        onBack = ScreenActions(controller, 21)
                        composer.p0(onBack)
                    }
                    composer.q(false)
                    val parameters = (second as e4.k_2).a()
                    // Missing parameters give a null environment type rather than failing.
                    val environment = parameters?.getString("environmentType")
                    com.google.android.gms.internal.measurement.t1_2.d(
                        onBack as () -> Unit,
                        DetailArgs(third as String?, fourth as String?, environment, fifth as Long?, sixth as Long?),
                        Wb.s_2.h0(seventh as Uri?),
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
