package app.ui

import G0.v0_2
import K0.B0_2
import K0.V0_2
import O0.b1_2
import account.AccountActionLambda
import account.AccountEventLambda
import account.AccountScreen
import account.AccountViewModel
import android.net.Uri
import app.automation.ActionLambda
import auth.LoginContentLambda
import chat.AttachmentLambda
import chat.AttachmentViewModel
import chat.BlockViews
import chat.ChatDetail
import chat.ChatLayouts
import chat.ChatLocals
import chat.ChatPalette
import chat.ChipViews
import chat.CodeBlock
import chat.DismissLambda
import chat.FieldStyle
import chat.FooterState
import chat.FooterViews
import chat.ImageAttachment
import chat.ItemSlot
import chat.ListEntry
import chat.MarkdownTable
import chat.MessageViews
import chat.SelectionState
import chat.StatusState
import chat.StatusStyle
import chat.StatusViews
import chat.TableContext
import chat.TableHeader
import chat.TableRowsLambda
import chat.TableSection
import chat.TextRenderer
import chat.ToggleLambda
import chat.ToggleViewModel
import chat.ToggleViews
import chat.ToolViews
import com.google.android.gms.internal.measurement.B1
import com.alnevio.mobile.features.authentication.LoginActivity
import com.alnevio.mobile.features.qbot.QbotItem
import com.alnevio.mobile.features.qbot.QbotQuote
import com.alnevio.mobile.features.qbot.QbotSummary
import common.AppColors
import common.AppTheme
import common.ColorLambda
import common.ImagePreviewDialog
import common.KeyedLambda
import core.AccountUiState
import core.Strings
import holders.SlotHolder
import j0.y0_2
import java.util.ArrayList
import kotlin.reflect.KFunction
import labels.TitleLambda
import lambdas.IndexedLambda
import media.ItemIndex
import media.PreviewViewModel
import model.ChatMessage
import model.ChipItem
import model.ToolRequest
import model.ToolResult
import preview.PreviewState
import qbot.QbotCardParts
import qbot.QbotDetailScreen
import qbot.QbotFeedDefaults
import qbot.QbotFeedScreen
import qbot.QbotFeedState
import qbot.QbotFeedViewModel
import qbot.QbotItemActions
import qbot.QbotLocals
import qbot.QbotModifiers
import qbotlist.QbotEntryViews
import security.SecurityPolicyLambdas
import security.SecurityPolicyUi
import util.SemanticsLambda

/** Composable content bodies, selected by [id] and fed with the captured [first] and [second] values. */
@Suppress("UNCHECKED_CAST")
class ScreenContentLambda(
    @JvmField val first: Any?,
    @JvmField val id: Int,
    @JvmField val second: Any?,
) : (Any?, Any?) -> Any? {

    /**
     * Secondary constructor for the slot-content case: the body is stored as second and the holder
     * as first, and the id is fixed at 3. Changing that order would break the casts in branch 3.
     */
    constructor(content: (Any?, Any?) -> Any?, slotHolder: SlotHolder?) : this(slotHolder, 3, content)

    /**
     * Branch 27 builds an image preview dialog for an attachment's uri. Tapping outside or closing
     * the dialog calls the view model's dismissPreview.
     */
    private fun previewContent(rawComposer: Any?, rawChanged: Any?): Any {
        val composer = rawComposer as O0.p_2
        // The low two bits of the changed mask equal 2 when no parameter changed. If the composer
        // also allows skipping, the whole body is skipped and the previous output is kept.
        if (((rawChanged as Number).toInt() and 3) == 2 && composer.E()) {
            composer.Y()
        } else {
            val uri: Uri = (first as ImageAttachment).uri
            val viewModel = second as PreviewViewModel
            // The start and end of this group (q(false) below) must stay paired, or the slot table
            // gets out of step.
            composer.e0(-1590855043)
            val changed = composer.i(viewModel)
            var remembered = composer.Q()
            // The function reference is recreated only when the view model instance changes, or
            // when the slot is still empty on first composition. Otherwise the cached reference is
            // reused, so the dialog does not see a new callback on every recomposition.
            if (changed || remembered === O0.k_2.a) {
                remembered = viewModel::dismissPreview
                composer.p0(remembered)
            }
            val dismiss = remembered as KFunction<*>
            composer.q(false)
            ImagePreviewDialog.ShowImage(uri, dismiss as () -> Unit, composer, 0)
        }
        return Unit
    }

    /**
     * Branch 28 shows the account screen. The current UI state is read from the state holder
     * passed as second.
     */
    private fun accountContent(rawComposer: Any?, rawChanged: Any?): Any {
        val composer = rawComposer as O0.p_2
        val changedFlags = (rawChanged as Number).toInt()
        val viewModel = first as AccountViewModel
        if ((changedFlags and 3) == 2 && composer.E()) {
            composer.Y()
        } else {
            // Reading value here subscribes this scope to the state, so it recomposes when the
            // account state changes.
            val value = (second as b1_2<*>).value as AccountUiState
            composer.e0(1564314310)
            val changed = composer.i(viewModel)
            var remembered = composer.Q()
            // The event callback is cached and keyed only on the view model. A new state value
            // alone does not replace the callback.
            if (changed || remembered === O0.k_2.a) {
                remembered = AccountEventLambda(viewModel, 1)
                composer.p0(remembered)
            }
            val onEvent = remembered as (Any?) -> Unit
            composer.q(false)
            AccountScreen.Content(value, onEvent, composer, 0)
        }
        return Unit
    }

    /**
     * Dispatches on id. Each branch casts first and second to the types that branch expects, so a
     * wrong pairing of id and captured values fails with a ClassCastException at composition time.
     */
    override fun invoke(rawComposer: Any?, rawChanged: Any?): Any? {
        return when (this.id) {
            0 -> {
                val composer = rawComposer as O0.p_2
                if (((rawChanged as Number).toInt() and 3) == 2 && composer.E()) {
                    composer.Y()
                } else {
                    (first as ContentHost).Render(composer, second as (Any?, Any?) -> Any?)
                }
                Unit
            }
            1 -> {
                val composer = rawComposer as O0.p_2
                if (((rawChanged as Number).toInt() and 3) == 2 && composer.E()) {
                    composer.Y()
                } else {
                    // The dark-mode flag comes from the state holder in first. The login content
                    // is wrapped in a composable lambda keyed by a fixed group key, so it keeps
                    // its identity across recompositions.
                    AppTheme.Themed(
                        (first as b1_2<*>).value as Boolean, false, false,
                        W0.e_2.e(-791399741, composer, LoginContentLambda(second as LoginActivity, 0)), composer, 3072, 6,
                    )
                }
                Unit
            }
            2 -> {
                val composer = rawComposer as O0.p_2
                if (((rawChanged as Number).toInt() and 3) == 2 && composer.E()) {
                    composer.Y()
                } else {
                    val modifier = a1.o_2.a
                    // Branch 2 builds the sign-out column. It fills the width, scrolls vertically,
                    // and uses 32 horizontal and 40 vertical padding.
                    val scrollModifier: a1.r_2 = B1.E(androidx.compose.foundation.layout.d_2.e(modifier, 1.0f), B1.x(composer), 14)
                    val spacing = 32f
                    val paddedModifier: a1.r_2 = androidx.compose.foundation.layout.a_2.n(scrollModifier, spacing, 40f)
                    val alignment: a1.h_2 = a1.c_2.n
                    val arrangement: D0.k_2 = r0.i_2.e
                    val signingOut = first as O0.a0_2<*>
                    val onSignOut = second as () -> Unit
                    val measurePolicy: r0.v_2 = r0.u_2.a(arrangement, alignment, composer, 54)
                    val compositeKey = composer.P
                    val locals: O0.m0_2 = composer.m()
                    val materialized: a1.r_2 = a1.a_2.c(composer, paddedModifier)
                    val nodeFactory: z1.i_2 = z1.j.b
                    // This starts a new layout node. On first composition (inserting) the node is
                    // created from the factory. Otherwise the existing node is reused, and measure
                    // policy, locals and modifier are updated in place.
                    composer.i0()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.s0()
                    }
                    O0.b_2.H(composer, measurePolicy, z1.j.f)
                    O0.b_2.H(composer, locals, z1.j.e)
                    val setKey: z1.h_2 = z1.j.g
                    // The composite key is written again only on insert or when it differs from
                    // the stored one, which avoids a write on every pass.
                    if (composer.O || composer.Q() != compositeKey) {
                        androidx.lifecycle.d0_2.v(compositeKey, composer, compositeKey, setKey)
                    }
                    O0.b_2.H(composer, materialized, z1.j.d)
                    SecurityPolicyUi.Header(0, composer)
                    r0.c_2.d(composer, androidx.compose.foundation.layout.d_2.g(modifier, 30f))
                    val title = Strings.resolve(2131887798, arrayOf<Any?>(), composer)
                    val titleColor = h1.p_2.e(4279572246L)
                    val titleSize = app.sellerel.H_2.F(32)
                    val titleLineHeight = app.sellerel.H_2.F(38)
                    val titleWeight: O1.t_2 = O1.t_2.h
                    composer.e0(1001778574)
                    var remembered = composer.Q()
                    val empty: O0.U_2 = O0.k_2.a
                    // The semantics lambda has no inputs, so it is created once and never keyed on
                    // anything.
                    if (remembered === empty) {
                        remembered = SemanticsLambda(8)
                        composer.p0(remembered)
                    }
                    val semantics = remembered as (Any?) -> Unit
                    composer.q(false)
                    V0_2.b(
                        title, H1.n_2.b(modifier, false, semantics), titleColor, titleSize, null, titleWeight, null, 0L, null,
                        V1.k_2(3), titleLineHeight, 1, false, 2, 0, null, null, composer, 200064, 3126, 119248,
                    )
                    r0.c_2.d(composer, androidx.compose.foundation.layout.d_2.g(modifier, 20f))
                    val message = Strings.resolve(2131887796, arrayOf<Any?>(), composer)
                    val messageColor = h1.p_2.e(4284770663L)
                    val messageSize = app.sellerel.H_2.F(19)
                    val messageLineHeight = app.sellerel.H_2.F(28)
                    V0_2.b(
                        message, null, messageColor, messageSize, null, O1.t_2.e, null, 0L, null, V1.k_2(3),
                        messageLineHeight, 0, false, 0, 0, null, null, composer, 200064, 6, 129490,
                    )
                    r0.c_2.d(composer, androidx.compose.foundation.layout.d_2.g(modifier, spacing))
                    // The button stays disabled while a sign-out is in progress, which prevents a
                    // second request.
                    val enabled = !(signingOut.value as Boolean)
                    val contentPadding: r0.g0_2 = K0.g_2.a
                    val accentColor = SecurityPolicyUi.accentColor
                    val white = h1.t_2.c
                    val buttonColors: K0.f_2 = K0.g_2.a(accentColor, white, accentColor, white, composer, 0)
                    val shape: y0.d_2 = y0.e_2.b(16)
                    // This test tag lets UI tests find the sign-out button. Renaming it breaks
                    // those lookups.
                    val buttonModifier: a1.r_2 = androidx.compose.ui.platform.a_2.a(
                        androidx.compose.foundation.layout.d_2.g(androidx.compose.foundation.layout.d_2.e(modifier, 1.0f), 58f),
                        "securityPolicy.signOutButton",
                    )
                    composer.e0(1001797843)
                    // The click handler is rebuilt when either the in-progress state or the
                    // sign-out callback changes, so a stale callback is never invoked.
                    val changed = composer.g(signingOut) or composer.g(onSignOut)
                    var rememberedClick = composer.Q()
                    if (changed || rememberedClick === empty) {
                        rememberedClick = ActionLambda(onSignOut, signingOut, 1)
                        composer.p0(rememberedClick)
                    }
                    val onClick = rememberedClick as () -> Unit
                    composer.q(false)
                    B0_2.a(
                        onClick, buttonModifier, enabled, shape, buttonColors, null, null,
                        SecurityPolicyLambdas.signOutLabel, composer, 805306416, 480,
                    )
                    // Closes the column node opened above. It pairs with the i0 call.
                    composer.q(true)
                }
                Unit
            }
            3 -> {
                val composer = rawComposer as O0.p_2
                val changedFlags = (rawChanged as Number).toInt()
                val zero = 0
                if ((changedFlags and 3) == 2 && composer.E()) {
                    composer.Y()
                } else {
                    (second as (Any?, Any?) -> Any?).invoke(composer, zero)
                    val holder = first as SlotHolder?
                    val content: W0.d_2?
                    if (holder != null) {
                        content = holder.content as W0.d_2?
                    } else {
                        content = null
                    }
                    if (content != null) {
                        content.invoke(composer, zero)
                    }
                }
                Unit
            }
            4 -> {
                val composer = rawComposer as O0.p_2
                if (((rawChanged as Number).toInt() and 3) == 2 && composer.E()) {
                    composer.Y()
                } else {
                    // Branch 4 shows the feed. Reading the state value here recomposes this scope
                    // whenever the feed state changes.
                    val feedState: b1_2<*> = second as O0.a0_2<*>
                    val spacing = QbotFeedDefaults.spacing
                    val value = feedState.value as QbotFeedState
                    val viewModel = first as QbotFeedViewModel
                    composer.e0(1853442685)
                    val changed = composer.i(viewModel)
                    var remembered = composer.Q()
                    if (changed || remembered === O0.k_2.a) {
                        // The retry reference is cached per view model, so the feed screen gets a
                        // stable callback.
                        remembered = viewModel::retry
                        composer.p0(remembered)
                    }
                    val retry = remembered as KFunction<*>
                    composer.q(false)
                    QbotFeedScreen.Content(value, retry as () -> Unit, composer, 0)
                }
                Unit
            }
            5 -> {
                val composer = rawComposer as O0.p_2
                val changedFlags = (rawChanged as Number).toInt()
                val zero = 0
                if ((changedFlags and 3) == 2 && composer.E()) {
                    composer.Y()
                } else {
                    val modifier = a1.o_2.a
                    val columnModifier: a1.r_2 = androidx.compose.foundation.layout.d_2.e(modifier, 1.0f)
                    // first holds the content drawn below and second holds the content drawn
                    // inside the outlined box above it. The order of the constructor arguments is
                    // the reverse of the drawing order.
                    val bottomContent = first as W0.d_2
                    val topContent = second as W0.d_2
                    val measurePolicy: r0.v_2 = r0.u_2.a(r0.i_2.c, a1.c_2.m, composer, 0)
                    val compositeKey = composer.P
                    val locals: O0.m0_2 = composer.m()
                    val materialized: a1.r_2 = a1.a_2.c(composer, columnModifier)
                    val nodeFactory: z1.i_2 = z1.j.b
                    composer.i0()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.s0()
                    }
                    val setMeasurePolicy: z1.h_2 = z1.j.f
                    O0.b_2.H(composer, measurePolicy, setMeasurePolicy)
                    val setLocals: z1.h_2 = z1.j.e
                    O0.b_2.H(composer, locals, setLocals)
                    val setKey: z1.h_2 = z1.j.g
                    if (composer.O || composer.Q() != compositeKey) {
                        androidx.lifecycle.d0_2.v(compositeKey, composer, compositeKey, setKey)
                    }
                    val setModifier: z1.h_2 = z1.j.d
                    O0.b_2.H(composer, materialized, setModifier)
                    val boxModifier: a1.r_2 = androidx.compose.foundation.layout.d_2.e(modifier, 1.0f)
                    composer.e0(888148312)
                    val outlineColor = AppColors.current(composer).outline
                    // The draw lambda is keyed on the outline colour, so a theme change redraws
                    // the outline with the new colour.
                    composer.e0(2141653754)
                    val colorChanged = composer.f(outlineColor)
                    var remembered = composer.Q()
                    if (colorChanged || remembered === O0.k_2.a) {
                        remembered = ColorLambda(outlineColor, 7)
                        composer.p0(remembered)
                    }
                    val draw = remembered as (Any?) -> Unit
                    composer.q(false)
                    val drawnModifier: a1.r_2 = androidx.compose.ui.draw.a_2.b(boxModifier, draw)
                    composer.q(false)
                    val boxContentModifier: a1.r_2 = r0.c_2.o(drawnModifier)
                    val boxPolicy: x1.K_2 = r0.o_2.d(a1.c_2.a, false)
                    val boxKey = composer.P
                    val boxLocals: O0.m0_2 = composer.m()
                    val boxMaterialized: a1.r_2 = a1.a_2.c(composer, boxContentModifier)
                    composer.i0()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.s0()
                    }
                    O0.b_2.H(composer, boxPolicy, setMeasurePolicy)
                    O0.b_2.H(composer, boxLocals, setLocals)
                    if (composer.O || composer.Q() != boxKey) {
                        androidx.lifecycle.d0_2.v(boxKey, composer, boxKey, setKey)
                    }
                    O0.b_2.H(composer, boxMaterialized, setModifier)
                    // The top content is emitted inside the box. The first q(true) closes the box,
                    // so the bottom content lands in the column below the box.
                    topContent.invoke(composer, zero)
                    composer.q(true)
                    bottomContent.invoke(composer, zero)
                    composer.q(true)
                }
                Unit
            }
            6 -> {
                val composer = rawComposer as O0.p_2
                if (((rawChanged as Number).toInt() and 3) == 2 && composer.E()) {
                    composer.Y()
                } else {
                    (first as TextRenderer).Render(
                        second as String, composer.k(QbotLocals.LocalRenderSettings) as RenderSettings, composer, 64,
                    )
                }
                Unit
            }
            7 -> {
                val composer = rawComposer as O0.p_2
                if (((rawChanged as Number).toInt() and 3) == 2 && composer.E()) {
                    composer.Y()
                } else {
                    val cardModifier: a1.r_2 = androidx.compose.foundation.layout.d_2.e(
                        QbotModifiers.card(0.0f, 3, 0L, composer, a1.o_2.a), 1.0f,
                    )
                    val spacing = 12f
                    val paddedModifier: a1.r_2 = androidx.compose.foundation.layout.a_2.m(cardModifier, spacing)
                    val arrangement: r0.f_2 = r0.i_2.i(spacing)
                    // Branch 7 renders a feed card as a column with 12 spacing: an optional quote,
                    // the entry list, a page indicator shown only when an entry is selected, then
                    // the footer.
                    val item = first as QbotItem
                    val actions = second as QbotItemActions
                    val measurePolicy: r0.v_2 = r0.u_2.a(arrangement, a1.c_2.m, composer, 6)
                    val compositeKey = composer.P
                    val locals: O0.m0_2 = composer.m()
                    val materialized: a1.r_2 = a1.a_2.c(composer, paddedModifier)
                    val nodeFactory: z1.i_2 = z1.j.b
                    composer.i0()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.s0()
                    }
                    O0.b_2.H(composer, measurePolicy, z1.j.f)
                    O0.b_2.H(composer, locals, z1.j.e)
                    val setKey: z1.h_2 = z1.j.g
                    if (composer.O || composer.Q() != compositeKey) {
                        androidx.lifecycle.d0_2.v(compositeKey, composer, compositeKey, setKey)
                    }
                    O0.b_2.H(composer, materialized, z1.j.d)
                    val summary: QbotSummary = item.summary
                    val quote: QbotQuote? = summary.quote
                    // The conditional parts sit in their own groups, so appearing or disappearing
                    // does not shift the slots of later siblings.
                    composer.e0(-1890260999)
                    if (quote != null) {
                        QbotCardParts.Quote(quote, 0L, composer, 0, 2)
                    }
                    composer.q(false)
                    val selectedIndex: Int? = ItemIndex.selectedIndex(item)
                    QbotEntryViews.EntryList(summary.entries, actions, selectedIndex, true, composer, 3072)
                    composer.e0(-1890254672)
                    if (selectedIndex != null) {
                        QbotEntryViews.PageIndicator(selectedIndex, summary.entries.size, composer, 0)
                    }
                    composer.q(false)
                    QbotCardParts.Footer(item, composer, 0)
                    composer.q(true)
                }
                Unit
            }
            8 -> {
                val composer = rawComposer as O0.p_2
                if (((rawChanged as Number).toInt() and 3) == 2 && composer.E()) {
                    composer.Y()
                } else {
                    (first as W0.d_2).h(second as QbotItem, composer, 0)
                }
                Unit
            }
            9 -> {
                val composer = rawComposer as O0.p_2
                if (((rawChanged as Number).toInt() and 3) == 2 && composer.E()) {
                    composer.Y()
                } else {
                    val modifier = a1.o_2.a
                    val columnModifier: a1.r_2 = androidx.compose.foundation.layout.d_2.e(modifier, 1.0f)
                    val section = first as TableSection
                    val columnWidths = second as IntArray
                    val measurePolicy: r0.v_2 = r0.u_2.a(r0.i_2.c, a1.c_2.m, composer, 0)
                    val compositeKey = composer.P
                    val locals: O0.m0_2 = composer.m()
                    val materialized: a1.r_2 = a1.a_2.c(composer, columnModifier)
                    val nodeFactory: z1.i_2 = z1.j.b
                    composer.i0()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.s0()
                    }
                    O0.b_2.H(composer, measurePolicy, z1.j.f)
                    O0.b_2.H(composer, locals, z1.j.e)
                    val setKey: z1.h_2 = z1.j.g
                    if (composer.O || composer.Q() != compositeKey) {
                        androidx.lifecycle.d0_2.v(compositeKey, composer, compositeKey, setKey)
                    }
                    O0.b_2.H(composer, materialized, z1.j.d)
                    // A null or blank section title is treated as no title, and no title row is
                    // emitted.
                    var title: String? = section.title
                    if (title == null || zd.j.w0(title)) {
                        title = null
                    }
                    composer.e0(1363776721)
                    if (title != null) {
                        v0_2.a(W0.e_2.e(-1619446091, composer, TitleLambda(title, 3)), composer, 6)
                    }
                    composer.q(false)
                    // The table rows are handed the precomputed column widths, so every row aligns
                    // to the same widths.
                    r0.c_2.a(
                        androidx.compose.foundation.layout.d_2.e(modifier, 1.0f), null, false,
                        W0.e_2.e(1208466256, composer, IndexedLambda(columnWidths, 12, section)), composer, 3078, 6,
                    )
                    composer.q(true)
                }
                Unit
            }
            10 -> {
                val composer = rawComposer as O0.p_2
                val changedFlags = (rawChanged as Number).toInt()
                val key = second as String
                val viewModel = first as ToggleViewModel
                if ((changedFlags and 3) == 2 && composer.E()) {
                    composer.Y()
                } else {
                    val enabled = viewModel.isEnabled()
                    composer.e0(414181687)
                    // The toggle handler is rebuilt when either the key or the view model changes.
                    val changed = composer.g(key) or composer.i(viewModel)
                    var remembered = composer.Q()
                    if (changed || remembered === O0.k_2.a) {
                        remembered = ToggleLambda(key, viewModel, 3)
                        composer.p0(remembered)
                    }
                    val onToggle = remembered as () -> Unit
                    composer.q(false)
                    ToggleViews.Toggle(enabled, onToggle, composer, 0)
                }
                Unit
            }
            11 -> {
                val composer = rawComposer as O0.p_2
                val changedFlags = (rawChanged as Number).toInt()
                val visibleState = second as O0.a0_2<*>
                if ((changedFlags and 3) == 2 && composer.E()) {
                    composer.Y()
                } else {
                    // Branch 11 shows a full-size image from a URL. Dismissing it clears the
                    // visibility state passed as second.
                    val imageUrl = first as String
                    composer.e0(-495050089)
                    val changed = composer.g(visibleState)
                    var remembered = composer.Q()
                    if (changed || remembered === O0.k_2.a) {
                        remembered = DismissLambda(visibleState, 0)
                        composer.p0(remembered)
                    }
                    val onDismiss = remembered as () -> Unit
                    composer.q(false)
                    ImagePreviewDialog.ShowImageUrl(imageUrl, onDismiss, composer, 0)
                }
                Unit
            }
            12 -> {
                val composer = rawComposer as O0.p_2
                if (((rawChanged as Number).toInt() and 3) == 2 && composer.E()) {
                    composer.Y()
                } else {
                    val block = first as CodeBlock
                    BlockViews.Section(
                        block.code, block.header.label, second as (Any?) -> Unit,
                        androidx.compose.foundation.layout.d_2.c(a1.o_2.a, 1.0f), composer, 3072,
                    )
                }
                Unit
            }
            13 -> {
                val composer = rawComposer as O0.p_2
                if (((rawChanged as Number).toInt() and 3) == 2 && composer.E()) {
                    composer.Y()
                } else {
                    // A null style draws nothing at all.
                    val style = first as FieldStyle?
                    if (style != null) {
                        BlockViews.Field(
                            second as String, null, false, false, null, false, false, style.leadingContent,
                            style.trailingContent, null, null, composer, 3072, 0, 1654,
                        )
                    }
                }
                Unit
            }
            14 -> {
                val composer = rawComposer as O0.p_2
                if (((rawChanged as Number).toInt() and 3) == 2 && composer.E()) {
                    composer.Y()
                } else {
                    ChatLayouts.Group(
                        W0.e_2.e(-1416667537, composer, IndexedLambda(first as ArrayList<*>, 17, second as (Any?) -> Unit)),
                        composer, 6,
                    )
                }
                Unit
            }
            15 -> {
                val composer = rawComposer as O0.p_2
                if (((rawChanged as Number).toInt() and 3) == 2 && composer.E()) {
                    composer.Y()
                } else {
                    val modifier = a1.o_2.a
                    val columnModifier: a1.r_2 = androidx.compose.foundation.layout.d_2.e(modifier, 1.0f)
                    val table = first as MarkdownTable
                    val listState = second as y0_2
                    val measurePolicy: r0.v_2 = r0.u_2.a(r0.i_2.c, a1.c_2.m, composer, 0)
                    val compositeKey = composer.P
                    val locals: O0.m0_2 = composer.m()
                    val materialized: a1.r_2 = a1.a_2.c(composer, columnModifier)
                    val nodeFactory: z1.i_2 = z1.j.b
                    composer.i0()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.s0()
                    }
                    O0.b_2.H(composer, measurePolicy, z1.j.f)
                    O0.b_2.H(composer, locals, z1.j.e)
                    val setKey: z1.h_2 = z1.j.g
                    if (composer.O || composer.Q() != compositeKey) {
                        androidx.lifecycle.d0_2.v(compositeKey, composer, compositeKey, setKey)
                    }
                    O0.b_2.H(composer, materialized, z1.j.d)
                    // The table context is provided to the header content below, with the header,
                    // the rows, the shared list state, and the header flag set. The same list
                    // state drives the rows, which keeps header and body scrolling together.
                    O0.b_2.a(
                        ChatLocals.LocalTableContext.a(TableContext(TableHeader(table.header, 0, false), table.rows, listState, true)),
                        W0.e_2.e(-269258144, composer, KeyedLambda(15, table)), composer, 56,
                    )
                    // The row area is capped at 320 in height and tagged for UI tests.
                    val rowsModifier: a1.r_2 = androidx.compose.ui.platform.a_2.a(
                        androidx.compose.foundation.layout.d_2.g(androidx.compose.foundation.layout.d_2.e(modifier, 1.0f), 320f),
                        "markdown_table_rows",
                    )
                    composer.e0(856155133)
                    val changed = composer.i(table)
                    var remembered = composer.Q()
                    // The rows builder is keyed only on the table. A new list state with the same
                    // table reuses the old builder.
                    if (changed || remembered === O0.k_2.a) {
                        remembered = TableRowsLambda(table, 20, listState)
                        composer.p0(remembered)
                    }
                    val rows = remembered as (Any?) -> Unit
                    composer.q(false)
                    Y9.b_2.b(rowsModifier, null, null, false, null, null, null, false, null, rows, composer, 6, 510)
                    composer.q(true)
                }
                Unit
            }
            16 -> {
                val composer = rawComposer as O0.p_2
                if (((rawChanged as Number).toInt() and 3) == 2 && composer.E()) {
                    composer.Y()
                } else {
                    val textColor = (first as ChatPalette).bodyText
                    val fontSize = app.sellerel.H_2.F(14)
                    val lineHeight = app.sellerel.H_2.F(21)
                    val fontFamily: O1.v_2 = O1.j.d
                    val scrollModifier: a1.r_2 = B1.A(
                        B1.E(androidx.compose.foundation.layout.d_2.c(a1.o_2.a, 1.0f), B1.x(composer), 14),
                        B1.x(composer), true, false,
                    )
                    val spacing = 16f
                    // The bottom padding of 76 is larger than the other sides, so the last text
                    // lines can scroll clear of anything overlaid at the bottom.
                    val paddedModifier: a1.r_2 = androidx.compose.foundation.layout.a_2.p(scrollModifier, spacing, spacing, spacing, 76f)
                    V0_2.c(
                        second as K1.h_2, paddedModifier, textColor, fontSize, null, fontFamily, 0L, null, lineHeight, 0,
                        false, 0, 0, null, null, null, composer, 3072, 6, 261040,
                    )
                }
                Unit
            }
            17 -> {
                val composer = rawComposer as O0.p_2
                if (((rawChanged as Number).toInt() and 3) == 2 && composer.E()) {
                    composer.Y()
                } else {
                    (first as W0.d_2).invoke(composer, 0)
                    FooterViews.Footer((second as FooterState).items, composer, 8)
                }
                Unit
            }
            18 -> {
                val composer = rawComposer as O0.p_2
                if (((rawChanged as Number).toInt() and 3) == 2 && composer.E()) {
                    composer.Y()
                } else {
                    // A check mark is shown only for the selected id. Any other item gets a single
                    // space, which keeps the column width steady.
                    V0_2.b(
                        if ((first as SelectionState).selectedId == second as String) "\u2713" else " ", null,
                        i.p_2.d(
                            if (A1.a0_2.A(composer, -1076599294, 1504145346, composer)) 3874418411L else 4279505940L,
                            composer, false, false,
                        ),
                        0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066,
                    )
                }
                Unit
            }
            19 -> {
                val composer = rawComposer as O0.p_2
                if (((rawChanged as Number).toInt() and 3) == 2 && composer.E()) {
                    composer.Y()
                } else {
                    MessageViews.Message(
                        first as ChatMessage, second as (Any?, Any?) -> Unit, null, null, null, null, composer, 0, 60,
                    )
                }
                Unit
            }
            20 -> {
                val composer = rawComposer as O0.p_2
                if (((rawChanged as Number).toInt() and 3) == 2 && composer.E()) {
                    composer.Y()
                } else {
                    val content: W0.d_2? = ((first as ListEntry).slot as ItemSlot).content
                    if (content != null) {
                        content.h(second as h0.k_2, composer, 0)
                    }
                }
                Unit
            }
            21 -> {
                val composer = rawComposer as O0.p_2
                val changedFlags = (rawChanged as Number).toInt()
                val viewModel = second as AttachmentViewModel
                if ((changedFlags and 3) == 2 && composer.E()) {
                    composer.Y()
                } else {
                    val uri = first as Uri
                    composer.e0(-498486717)
                    val changed = composer.i(viewModel)
                    var remembered = composer.Q()
                    if (changed || remembered === O0.k_2.a) {
                        remembered = AttachmentLambda(viewModel, 3)
                        composer.p0(remembered)
                    }
                    val onDismiss = remembered as () -> Unit
                    composer.q(false)
                    ImagePreviewDialog.ShowImage(uri, onDismiss, composer, 0)
                }
                Unit
            }
            22 -> {
                val composer = rawComposer as O0.p_2
                if (((rawChanged as Number).toInt() and 3) == 2 && composer.E()) {
                    composer.Y()
                } else {
                    ToolViews.ToolCard(first as ToolRequest, second as ToolResult, composer, 0)
                }
                Unit
            }
            23 -> {
                val composer = rawComposer as O0.p_2
                val changedFlags = (rawChanged as Number).toInt()
                // Branch 23 emits nothing for an empty chip list, not even an empty row.
                val items = first as List<*>
                if ((changedFlags and 3) == 2 && composer.E()) {
                    composer.Y()
                } else if (!items.isEmpty()) {
                    val arrangement: r0.f_2 = r0.i_2.i(8f)
                    val onClick = second as (Any?) -> Unit
                    val modifier = a1.o_2.a
                    val measurePolicy: r0.v_2 = r0.u_2.a(arrangement, a1.c_2.m, composer, 6)
                    val compositeKey = composer.P
                    val locals: O0.m0_2 = composer.m()
                    val materialized: a1.r_2 = a1.a_2.c(composer, modifier)
                    val nodeFactory: z1.i_2 = z1.j.b
                    composer.i0()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.s0()
                    }
                    O0.b_2.H(composer, measurePolicy, z1.j.f)
                    O0.b_2.H(composer, locals, z1.j.e)
                    val setKey: z1.h_2 = z1.j.g
                    if (composer.O || composer.Q() != compositeKey) {
                        androidx.lifecycle.d0_2.v(compositeKey, composer, compositeKey, setKey)
                    }
                    O0.b_2.H(composer, materialized, z1.j.d)
                    composer.e0(-1764580277)
                    for (item in items as List<ChipItem>) {
                        // keyed group so each chip keeps its state when the list changes
                        composer.c0(-1965735478, composer.H(composer.H(item.id, item.label), item.kind))
                        // The group key combines id, label and kind, so two chips that share an id
                        // still get separate slots when label or kind differ.
                        ChipViews.Chip(item, onClick, true, composer, 384)
                        composer.q(false)
                    }
                    composer.q(false)
                    composer.q(true)
                }
                Unit
            }
            24 -> {
                val composer = rawComposer as O0.p_2
                if (((rawChanged as Number).toInt() and 3) == 2 && composer.E()) {
                    composer.Y()
                } else if (!(first as List<*>).isEmpty()) {
                    val items = first as List<*>
                    val onSelect = second as (Any?, Any?) -> Unit
                    val rowModifier: a1.r_2 = androidx.compose.foundation.layout.d_2.r(a1.o_2.a, 0.0f, 320f, 1)
                    val top: r0.b_2 = r0.i_2.a
                    ChipViews.ChipRow(items, onSelect, rowModifier, r0.i_2.k(10f, a1.c_2.o), composer, 3456, 0)
                }
                Unit
            }
            25 -> {
                val composer = rawComposer as O0.p_2
                if (((rawChanged as Number).toInt() and 3) == 2 && composer.E()) {
                    composer.Y()
                } else {
                    StatusViews.Badge((first as StatusState).text, (second as StatusStyle).color, composer, 0)
                }
                Unit
            }
            26 -> {
                val composer = rawComposer as O0.p_2
                if (((rawChanged as Number).toInt() and 3) == 2 && composer.E()) {
                    composer.Y()
                } else {
                    QbotDetailScreen.Content(first as ChatDetail, second as PreviewState, composer, 0)
                }
                Unit
            }
            27 -> previewContent(rawComposer, rawChanged)
            28 -> accountContent(rawComposer, rawChanged)
            else -> {
                // The default branch covers every id above 28. It shows the account actions, with
                // a handler keyed on the view model that also receives the dialog state.
                val composer = rawComposer as O0.p_2
                val changedFlags = (rawChanged as Number).toInt()
                val viewModel = first as AccountViewModel
                if ((changedFlags and 3) == 2 && composer.E()) {
                    composer.Y()
                } else {
                    composer.e0(1564464280)
                    val changed = composer.i(viewModel)
                    val dialogState = second as O0.a0_2<*>
                    var remembered = composer.Q()
                    if (changed || remembered === O0.k_2.a) {
                        remembered = AccountActionLambda(viewModel, dialogState, 3)
                        composer.p0(remembered)
                    }
                    val onAction = remembered as () -> Unit
                    composer.q(false)
                    AccountScreen.Actions(0, composer, onAction)
                }
                Unit
            }
        }
    }
}
