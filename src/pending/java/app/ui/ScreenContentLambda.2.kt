@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.ui

import K0.B0_2
import androidx.compose.material3.TextKt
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
import app.chat.MarkdownTable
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
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.text.selection.DisableSelection
import androidx.compose.foundation.ScrollState
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.horizontalScroll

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
        val composer = rawComposer as Composer
        // The low two bits of the changed mask equal 2 when no parameter changed. If the composer
        // also allows skipping, the whole body is skipped and the previous output is kept.
        if (((rawChanged as Number).toInt() and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val uri: Uri = (first as ImageAttachment).uri
            val viewModel = second as PreviewViewModel
            // The start and end of this group (q(false) below) must stay paired, or the slot table
            // gets out of step.
            composer.startReplaceGroup(-1590855043)
            val changed = composer.changedInstance(viewModel)
            var remembered = composer.rememberedValue()
            // The function reference is recreated only when the view model instance changes, or
            // when the slot is still empty on first composition. Otherwise the cached reference is
            // reused, so the dialog does not see a new callback on every recomposition.
            if (changed || remembered === Composer.Empty) {
                remembered = viewModel::dismissPreview
                composer.updateRememberedValue(remembered)
            }
            val dismiss = remembered as KFunction<*>
            composer.endReplaceGroup()
            ImagePreviewDialog.ShowImage(uri, dismiss as () -> Unit, composer, 0)
        }
        return Unit
    }

    /**
     * Branch 28 shows the account screen. The current UI state is read from the state holder
     * passed as second.
     */
    private fun accountContent(rawComposer: Any?, rawChanged: Any?): Any {
        val composer = rawComposer as Composer
        val changedFlags = (rawChanged as Number).toInt()
        val viewModel = first as AccountViewModel
        if ((changedFlags and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Reading value here subscribes this scope to the state, so it recomposes when the
            // account state changes.
            val value = (second as State<*>).value as AccountUiState
            composer.startReplaceGroup(1564314310)
            val changed = composer.changedInstance(viewModel)
            var remembered = composer.rememberedValue()
            // The event callback is cached and keyed only on the view model. A new state value
            // alone does not replace the callback.
            if (changed || remembered === Composer.Empty) {
                remembered = AccountEventLambda(viewModel, 1)
                composer.updateRememberedValue(remembered)
            }
            val onEvent = remembered as (Any?) -> Unit
            composer.endReplaceGroup()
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
                val composer = rawComposer as Composer
                if (((rawChanged as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    (first as ContentHost).Render(composer, second as (Any?, Any?) -> Any?)
                }
                Unit
            }
            1 -> {
                val composer = rawComposer as Composer
                if (((rawChanged as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The dark-mode flag comes from the state holder in first. The login content
                    // is wrapped in a composable lambda keyed by a fixed group key, so it keeps
                    // its identity across recompositions.
                    AppTheme.Themed(
                        (first as State<*>).value as Boolean, false, false,
                        rememberComposableLambda(-791399741, true, LoginContentLambda(second as LoginActivity, 0)), composer, 3072, 6,
                    )
                }
                Unit
            }
            2 -> {
                val composer = rawComposer as Composer
                if (((rawChanged as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val modifier = Modifier
                    // Branch 2 builds the sign-out column. It fills the width, scrolls vertically,
                    // and uses 32 horizontal and 40 vertical padding.
                    val scrollModifier: Modifier = androidx.compose.foundation.layout.d_2.e(modifier, 1.0f).verticalScroll(rememberScrollState())
                    val spacing = 32f
                    val paddedModifier: Modifier = androidx.compose.foundation.layout.a_2.n(scrollModifier, spacing, 40f)
                    val alignment: Alignment.Horizontal = Alignment.CenterHorizontally
                    val arrangement: D0.k_2 = Arrangement.Center
                    val signingOut = first as MutableState<*>
                    val onSignOut = second as () -> Unit
                    val measurePolicy: MeasurePolicy = columnMeasurePolicy(arrangement, alignment, composer, 54)
                    val compositeKey = composer.compoundKeyHash
                    val locals: CompositionLocalMap = composer.currentCompositionLocalMap
                    val materialized: Modifier = composer.materializeModifier(paddedModifier)
                    val nodeFactory = ComposeUiNode.Constructor
                    // This starts a new layout node. On first composition (inserting) the node is
                    // created from the factory. Otherwise the existing node is reused, and measure
                    // policy, locals and modifier are updated in place.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    Updater<Nothing>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<Nothing>(composer).set(locals, ComposeUiNode.SetResolvedCompositionLocals)
                    val setKey = ComposeUiNode.SetCompositeKeyHash
                    // The composite key is written again only on insert or when it differs from
                    // the stored one, which avoids a write on every pass.
                    if (composer.inserting || composer.rememberedValue() != compositeKey) {
                        androidx.lifecycle.d0_2.v(compositeKey, composer, compositeKey, setKey)
                    }
                    Updater<Nothing>(composer).set(materialized, ComposeUiNode.SetModifier)
                    SecurityPolicyUi.Header(0, composer)
                    Spacer(androidx.compose.foundation.layout.d_2.g(modifier, 30f))
                    val title = Strings.resolve(2131887798, arrayOf<Any?>(), composer)
                    val titleColor = Color(4279572246L)
                    val titleSize = app.sellerel.H_2.F(32)
                    val titleLineHeight = app.sellerel.H_2.F(38)
                    val titleWeight: FontWeight = FontWeight.Bold
                    composer.startReplaceGroup(1001778574)
                    var remembered = composer.rememberedValue()
                    val empty: Any = Composer.Empty
                    // The semantics lambda has no inputs, so it is created once and never keyed on
                    // anything.
                    if (remembered === empty) {
                        remembered = SemanticsLambda(8)
                        composer.updateRememberedValue(remembered)
                    }
                    val semantics = remembered as (Any?) -> Unit
                    composer.endReplaceGroup()
                    TextKt.b(
                        title, modifier.semantics(false, semantics), titleColor, titleSize, null, titleWeight, null, 0L, null,
                        TextAlign(3), titleLineHeight, 1, false, 2, 0, null, null, composer, 200064, 3126, 119248,
                    )
                    Spacer(androidx.compose.foundation.layout.d_2.g(modifier, 20f))
                    val message = Strings.resolve(2131887796, arrayOf<Any?>(), composer)
                    val messageColor = Color(4284770663L)
                    val messageSize = app.sellerel.H_2.F(19)
                    val messageLineHeight = app.sellerel.H_2.F(28)
                    TextKt.b(
                        message, null, messageColor, messageSize, null, FontWeight.Normal, null, 0L, null, TextAlign(3),
                        messageLineHeight, 0, false, 0, 0, null, null, composer, 200064, 6, 129490,
                    )
                    Spacer(androidx.compose.foundation.layout.d_2.g(modifier, spacing))
                    // The button stays disabled while a sign-out is in progress, which prevents a
                    // second request.
                    val enabled = !(signingOut.value as Boolean)
                    val contentPadding: PaddingValues = K0.g_2.a
                    val accentColor = SecurityPolicyUi.accentColor
                    val white = Color.White
                    val buttonColors: K0.f_2 = K0.g_2.a(accentColor, white, accentColor, white, composer, 0)
                    val shape: RoundedCornerShape = RoundedCornerShape((16).dp)
                    // This test tag lets UI tests find the sign-out button. Renaming it breaks
                    // those lookups.
                    val buttonModifier: Modifier = androidx.compose.ui.platform.a_2.a(
                        androidx.compose.foundation.layout.d_2.g(androidx.compose.foundation.layout.d_2.e(modifier, 1.0f), 58f),
                        "securityPolicy.signOutButton",
                    )
                    composer.startReplaceGroup(1001797843)
                    // The click handler is rebuilt when either the in-progress state or the
                    // sign-out callback changes, so a stale callback is never invoked.
                    val changed = composer.changed(signingOut) or composer.changed(onSignOut)
                    var rememberedClick = composer.rememberedValue()
                    if (changed || rememberedClick === empty) {
                        rememberedClick = ActionLambda(onSignOut, signingOut, 1)
                        composer.updateRememberedValue(rememberedClick)
                    }
                    val onClick = rememberedClick as () -> Unit
                    composer.endReplaceGroup()
                    B0_2.a(
                        onClick, buttonModifier, enabled, shape, buttonColors, null, null,
                        SecurityPolicyLambdas.signOutLabel, composer, 805306416, 480,
                    )
                    // Closes the column node opened above. It pairs with the i0 call.
                    composer.endNode()
                }
                Unit
            }
            3 -> {
                val composer = rawComposer as Composer
                val changedFlags = (rawChanged as Number).toInt()
                val zero = 0
                if ((changedFlags and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    (second as (Any?, Any?) -> Any?).invoke(composer, zero)
                    val holder = first as SlotHolder?
                    val content: ComposableLambdaImpl?
                    if (holder != null) {
                        content = holder.content as ComposableLambdaImpl?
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
                val composer = rawComposer as Composer
                if (((rawChanged as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Branch 4 shows the feed. Reading the state value here recomposes this scope
                    // whenever the feed state changes.
                    val feedState: State<*> = second as MutableState<*>
                    val spacing = QbotFeedDefaults.spacing
                    val value = feedState.value as QbotFeedState
                    val viewModel = first as QbotFeedViewModel
                    composer.startReplaceGroup(1853442685)
                    val changed = composer.changedInstance(viewModel)
                    var remembered = composer.rememberedValue()
                    if (changed || remembered === Composer.Empty) {
                        // The retry reference is cached per view model, so the feed screen gets a
                        // stable callback.
                        remembered = viewModel::retry
                        composer.updateRememberedValue(remembered)
                    }
                    val retry = remembered as KFunction<*>
                    composer.endReplaceGroup()
                    QbotFeedScreen.Content(value, retry as () -> Unit, composer, 0)
                }
                Unit
            }
            5 -> {
                val composer = rawComposer as Composer
                val changedFlags = (rawChanged as Number).toInt()
                val zero = 0
                if ((changedFlags and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val modifier = Modifier
                    val columnModifier: Modifier = androidx.compose.foundation.layout.d_2.e(modifier, 1.0f)
                    // first holds the content drawn below and second holds the content drawn
                    // inside the outlined box above it. The order of the constructor arguments is
                    // the reverse of the drawing order.
                    val bottomContent = first as ComposableLambdaImpl
                    val topContent = second as ComposableLambdaImpl
                    val measurePolicy: MeasurePolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    val compositeKey = composer.compoundKeyHash
                    val locals: CompositionLocalMap = composer.currentCompositionLocalMap
                    val materialized: Modifier = composer.materializeModifier(columnModifier)
                    val nodeFactory = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    Updater<Nothing>(composer).set(measurePolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                    Updater<Nothing>(composer).set(locals, setLocals)
                    val setKey = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != compositeKey) {
                        androidx.lifecycle.d0_2.v(compositeKey, composer, compositeKey, setKey)
                    }
                    val setModifier = ComposeUiNode.SetModifier
                    Updater<Nothing>(composer).set(materialized, setModifier)
                    val boxModifier: Modifier = androidx.compose.foundation.layout.d_2.e(modifier, 1.0f)
                    composer.startReplaceGroup(888148312)
                    val outlineColor = AppColors.current(composer).outline
                    // The draw lambda is keyed on the outline colour, so a theme change redraws
                    // the outline with the new colour.
                    composer.startReplaceGroup(2141653754)
                    val colorChanged = composer.changed(outlineColor)
                    var remembered = composer.rememberedValue()
                    if (colorChanged || remembered === Composer.Empty) {
                        remembered = ColorLambda(outlineColor, 7)
                        composer.updateRememberedValue(remembered)
                    }
                    val draw = remembered as (Any?) -> Unit
                    composer.endReplaceGroup()
                    val drawnModifier: Modifier = androidx.compose.ui.draw.a_2.b(boxModifier, draw)
                    composer.endReplaceGroup()
                    val boxContentModifier: Modifier = r0.c_2.o(drawnModifier)
                    val boxPolicy: MeasurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                    val boxKey = composer.compoundKeyHash
                    val boxLocals: CompositionLocalMap = composer.currentCompositionLocalMap
                    val boxMaterialized: Modifier = composer.materializeModifier(boxContentModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    Updater<Nothing>(composer).set(boxPolicy, setMeasurePolicy)
                    Updater<Nothing>(composer).set(boxLocals, setLocals)
                    if (composer.inserting || composer.rememberedValue() != boxKey) {
                        androidx.lifecycle.d0_2.v(boxKey, composer, boxKey, setKey)
                    }
                    Updater<Nothing>(composer).set(boxMaterialized, setModifier)
                    // The top content is emitted inside the box. The first q(true) closes the box,
                    // so the bottom content lands in the column below the box.
                    topContent.invoke(composer, zero)
                    composer.endNode()
                    bottomContent.invoke(composer, zero)
                    composer.endNode()
                }
                Unit
            }
            6 -> {
                val composer = rawComposer as Composer
                if (((rawChanged as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    (first as TextRenderer).Render(
                        second as String, composer.consume(QbotLocals.LocalRenderSettings) as RenderSettings, composer, 64,
                    )
                }
                Unit
            }
            7 -> {
                val composer = rawComposer as Composer
                if (((rawChanged as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val cardModifier: Modifier = androidx.compose.foundation.layout.d_2.e(
                        QbotModifiers.card(0.0f, 3, 0L, composer, Modifier), 1.0f,
                    )
                    val spacing = 12f
                    val paddedModifier: Modifier = androidx.compose.foundation.layout.a_2.m(cardModifier, spacing)
                    val arrangement: Arrangement.HorizontalOrVertical = Arrangement.spacedBy((spacing).dp)
                    // Branch 7 renders a feed card as a column with 12 spacing: an optional quote,
                    // the entry list, a page indicator shown only when an entry is selected, then
                    // the footer.
                    val item = first as QbotItem
                    val actions = second as QbotItemActions
                    val measurePolicy: MeasurePolicy = columnMeasurePolicy(arrangement, Alignment.Start, composer, 6)
                    val compositeKey = composer.compoundKeyHash
                    val locals: CompositionLocalMap = composer.currentCompositionLocalMap
                    val materialized: Modifier = composer.materializeModifier(paddedModifier)
                    val nodeFactory = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    Updater<Nothing>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<Nothing>(composer).set(locals, ComposeUiNode.SetResolvedCompositionLocals)
                    val setKey = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != compositeKey) {
                        androidx.lifecycle.d0_2.v(compositeKey, composer, compositeKey, setKey)
                    }
                    Updater<Nothing>(composer).set(materialized, ComposeUiNode.SetModifier)
                    val summary: QbotSummary = item.summary
                    val quote: QbotQuote? = summary.quote
                    // The conditional parts sit in their own groups, so appearing or disappearing
                    // does not shift the slots of later siblings.
                    composer.startReplaceGroup(-1890260999)
                    if (quote != null) {
                        QbotCardParts.Quote(quote, 0L, composer, 0, 2)
                    }
                    composer.endReplaceGroup()
                    val selectedIndex: Int? = ItemIndex.selectedIndex(item)
                    QbotEntryViews.EntryList(summary.entries, actions, selectedIndex, true, composer, 3072)
                    composer.startReplaceGroup(-1890254672)
                    if (selectedIndex != null) {
                        QbotEntryViews.PageIndicator(selectedIndex, summary.entries.size, composer, 0)
                    }
                    composer.endReplaceGroup()
                    QbotCardParts.Footer(item, composer, 0)
                    composer.endNode()
                }
                Unit
            }
            8 -> {
                val composer = rawComposer as Composer
                if (((rawChanged as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    ((first as ComposableLambdaImpl)).invoke(second as QbotItem, composer, 0)
                }
                Unit
            }
            9 -> {
                val composer = rawComposer as Composer
                if (((rawChanged as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val modifier = Modifier
                    val columnModifier: Modifier = androidx.compose.foundation.layout.d_2.e(modifier, 1.0f)
                    val section = first as TableSection
                    val columnWidths = second as IntArray
                    val measurePolicy: MeasurePolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    val compositeKey = composer.compoundKeyHash
                    val locals: CompositionLocalMap = composer.currentCompositionLocalMap
                    val materialized: Modifier = composer.materializeModifier(columnModifier)
                    val nodeFactory = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    Updater<Nothing>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<Nothing>(composer).set(locals, ComposeUiNode.SetResolvedCompositionLocals)
                    val setKey = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != compositeKey) {
                        androidx.lifecycle.d0_2.v(compositeKey, composer, compositeKey, setKey)
                    }
                    Updater<Nothing>(composer).set(materialized, ComposeUiNode.SetModifier)
                    // A null or blank section title is treated as no title, and no title row is
                    // emitted.
                    var title: String? = section.title
                    if (title == null || zd.j.w0(title)) {
                        title = null
                    }
                    composer.startReplaceGroup(1363776721)
                    if (title != null) {
                        DisableSelection(rememberComposableLambda(-1619446091, true, TitleLambda(title, 3)), composer, 6)
                    }
                    composer.endReplaceGroup()
                    // The table rows are handed the precomputed column widths, so every row aligns
                    // to the same widths.
                    r0.c_2.a(
                        androidx.compose.foundation.layout.d_2.e(modifier, 1.0f), null, false,
                        rememberComposableLambda(1208466256, true, IndexedLambda(columnWidths, 12, section)), composer, 3078, 6,
                    )
                    composer.endNode()
                }
                Unit
            }
            10 -> {
                val composer = rawComposer as Composer
                val changedFlags = (rawChanged as Number).toInt()
                val key = second as String
                val viewModel = first as ToggleViewModel
                if ((changedFlags and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val enabled = viewModel.isEnabled()
                    composer.startReplaceGroup(414181687)
                    // The toggle handler is rebuilt when either the key or the view model changes.
                    val changed = composer.changed(key) or composer.changedInstance(viewModel)
                    var remembered = composer.rememberedValue()
                    if (changed || remembered === Composer.Empty) {
                        remembered = ToggleLambda(key, viewModel, 3)
                        composer.updateRememberedValue(remembered)
                    }
                    val onToggle = remembered as () -> Unit
                    composer.endReplaceGroup()
                    ToggleViews.Toggle(enabled, onToggle, composer, 0)
                }
                Unit
            }
            11 -> {
                val composer = rawComposer as Composer
                val changedFlags = (rawChanged as Number).toInt()
                val visibleState = second as MutableState<*>
                if ((changedFlags and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Branch 11 shows a full-size image from a URL. Dismissing it clears the
                    // visibility state passed as second.
                    val imageUrl = first as String
                    composer.startReplaceGroup(-495050089)
                    val changed = composer.changed(visibleState)
                    var remembered = composer.rememberedValue()
                    if (changed || remembered === Composer.Empty) {
                        remembered = DismissLambda(visibleState, 0)
                        composer.updateRememberedValue(remembered)
                    }
                    val onDismiss = remembered as () -> Unit
                    composer.endReplaceGroup()
                    ImagePreviewDialog.ShowImageUrl(imageUrl, onDismiss, composer, 0)
                }
                Unit
            }
            12 -> {
                val composer = rawComposer as Composer
                if (((rawChanged as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val block = first as CodeBlock
                    BlockViews.Section(
                        block.code, block.header.label, second as (Any?) -> Unit,
                        androidx.compose.foundation.layout.d_2.c(Modifier, 1.0f), composer, 3072,
                    )
                }
                Unit
            }
            13 -> {
                val composer = rawComposer as Composer
                if (((rawChanged as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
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
                val composer = rawComposer as Composer
                if (((rawChanged as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    ChatLayouts.Group(
                        rememberComposableLambda(-1416667537, true, IndexedLambda(first as ArrayList<*>, 17, second as (Any?) -> Unit)),
                        composer, 6,
                    )
                }
                Unit
            }
            15 -> {
                val composer = rawComposer as Composer
                if (((rawChanged as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val modifier = Modifier
                    val columnModifier: Modifier = androidx.compose.foundation.layout.d_2.e(modifier, 1.0f)
                    val table = first as MarkdownTable
                    val listState = second as ScrollState
                    val measurePolicy: MeasurePolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    val compositeKey = composer.compoundKeyHash
                    val locals: CompositionLocalMap = composer.currentCompositionLocalMap
                    val materialized: Modifier = composer.materializeModifier(columnModifier)
                    val nodeFactory = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    Updater<Nothing>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<Nothing>(composer).set(locals, ComposeUiNode.SetResolvedCompositionLocals)
                    val setKey = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != compositeKey) {
                        androidx.lifecycle.d0_2.v(compositeKey, composer, compositeKey, setKey)
                    }
                    Updater<Nothing>(composer).set(materialized, ComposeUiNode.SetModifier)
                    // The table context is provided to the header content below, with the header,
                    // the rows, the shared list state, and the header flag set. The same list
                    // state drives the rows, which keeps header and body scrolling together.
                    CompositionLocalProvider(ChatLocals.LocalTableContext.provides(TableContext(TableHeader(table.header, 0, false), table.rows, listState, true)), rememberComposableLambda(-269258144, true, KeyedLambda(15, table)), composer, 56)
                    // The row area is capped at 320 in height and tagged for UI tests.
                    val rowsModifier: Modifier = androidx.compose.ui.platform.a_2.a(
                        androidx.compose.foundation.layout.d_2.g(androidx.compose.foundation.layout.d_2.e(modifier, 1.0f), 320f),
                        "markdown_table_rows",
                    )
                    composer.startReplaceGroup(856155133)
                    val changed = composer.changedInstance(table)
                    var remembered = composer.rememberedValue()
                    // The rows builder is keyed only on the table. A new list state with the same
                    // table reuses the old builder.
                    if (changed || remembered === Composer.Empty) {
                        remembered = TableRowsLambda(table, 20, listState)
                        composer.updateRememberedValue(remembered)
                    }
                    val rows = remembered as (Any?) -> Unit
                    composer.endReplaceGroup()
                    Y9.b_2.b(rowsModifier, null, null, false, null, null, null, false, null, rows, composer, 6, 510)
                    composer.endNode()
                }
                Unit
            }
            16 -> {
                val composer = rawComposer as Composer
                if (((rawChanged as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val textColor = (first as ChatPalette).bodyText
                    val fontSize = app.sellerel.H_2.F(14)
                    val lineHeight = app.sellerel.H_2.F(21)
                    val fontFamily: O1.v_2 = O1.j.d
                    val scrollModifier: Modifier = (androidx.compose.foundation.layout.d_2.c(Modifier, 1.0f).verticalScroll(rememberScrollState())).horizontalScroll(rememberScrollState(), true, reverseScrolling = false)
                    val spacing = 16f
                    // The bottom padding of 76 is larger than the other sides, so the last text
                    // lines can scroll clear of anything overlaid at the bottom.
                    val paddedModifier: Modifier = androidx.compose.foundation.layout.a_2.p(scrollModifier, spacing, spacing, spacing, 76f)
                    TextKt.c(
                        second as AnnotatedString, paddedModifier, textColor, fontSize, null, fontFamily, 0L, null, lineHeight, 0,
                        false, 0, 0, null, null, null, composer, 3072, 6, 261040,
                    )
                }
                Unit
            }
            17 -> {
                val composer = rawComposer as Composer
                if (((rawChanged as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    (first as ComposableLambdaImpl).invoke(composer, 0)
                    FooterViews.Footer((second as FooterState).items, composer, 8)
                }
                Unit
            }
            18 -> {
                val composer = rawComposer as Composer
                if (((rawChanged as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // A check mark is shown only for the selected id. Any other item gets a single
                    // space, which keeps the column width steady.
                    TextKt.b(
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
                val composer = rawComposer as Composer
                if (((rawChanged as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    MessageViews.Message(
                        first as ChatMessage, second as (Any?, Any?) -> Unit, null, null, null, null, composer, 0, 60,
                    )
                }
                Unit
            }
            20 -> {
                val composer = rawComposer as Composer
                if (((rawChanged as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val content: ComposableLambdaImpl? = ((first as ListEntry).slot as ItemSlot).content
                    if (content != null) {
                        content.invoke(second as h0.k_2, composer, 0)
                    }
                }
                Unit
            }
            21 -> {
                val composer = rawComposer as Composer
                val changedFlags = (rawChanged as Number).toInt()
                val viewModel = second as AttachmentViewModel
                if ((changedFlags and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val uri = first as Uri
                    composer.startReplaceGroup(-498486717)
                    val changed = composer.changedInstance(viewModel)
                    var remembered = composer.rememberedValue()
                    if (changed || remembered === Composer.Empty) {
                        remembered = AttachmentLambda(viewModel, 3)
                        composer.updateRememberedValue(remembered)
                    }
                    val onDismiss = remembered as () -> Unit
                    composer.endReplaceGroup()
                    ImagePreviewDialog.ShowImage(uri, onDismiss, composer, 0)
                }
                Unit
            }
            22 -> {
                val composer = rawComposer as Composer
                if (((rawChanged as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    ToolViews.ToolCard(first as ToolRequest, second as ToolResult, composer, 0)
                }
                Unit
            }
            23 -> {
                val composer = rawComposer as Composer
                val changedFlags = (rawChanged as Number).toInt()
                // Branch 23 emits nothing for an empty chip list, not even an empty row.
                val items = first as List<*>
                if ((changedFlags and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else if (!items.isEmpty()) {
                    val arrangement: Arrangement.HorizontalOrVertical = Arrangement.spacedBy((8f).dp)
                    val onClick = second as (Any?) -> Unit
                    val modifier = Modifier
                    val measurePolicy: MeasurePolicy = columnMeasurePolicy(arrangement, Alignment.Start, composer, 6)
                    val compositeKey = composer.compoundKeyHash
                    val locals: CompositionLocalMap = composer.currentCompositionLocalMap
                    val materialized: Modifier = composer.materializeModifier(modifier)
                    val nodeFactory = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    Updater<Nothing>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<Nothing>(composer).set(locals, ComposeUiNode.SetResolvedCompositionLocals)
                    val setKey = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != compositeKey) {
                        androidx.lifecycle.d0_2.v(compositeKey, composer, compositeKey, setKey)
                    }
                    Updater<Nothing>(composer).set(materialized, ComposeUiNode.SetModifier)
                    composer.startReplaceGroup(-1764580277)
                    for (item in items as List<ChipItem>) {
                        // keyed group so each chip keeps its state when the list changes
                        composer.startMovableGroup(-1965735478, composer.joinKey(composer.joinKey(item.id, item.label), item.kind))
                        // The group key combines id, label and kind, so two chips that share an id
                        // still get separate slots when label or kind differ.
                        ChipViews.Chip(item, onClick, true, composer, 384)
                        composer.endReplaceGroup()
                    }
                    composer.endReplaceGroup()
                    composer.endNode()
                }
                Unit
            }
            24 -> {
                val composer = rawComposer as Composer
                if (((rawChanged as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else if (!(first as List<*>).isEmpty()) {
                    val items = first as List<*>
                    val onSelect = second as (Any?, Any?) -> Unit
                    val rowModifier: Modifier = androidx.compose.foundation.layout.d_2.r(Modifier, 0.0f, 320f, 1)
                    val top: Arrangement.Horizontal = Arrangement.Start
                    ChipViews.ChipRow(items, onSelect, rowModifier, Arrangement.spacedBy((10f).dp, Alignment.End), composer, 3456, 0)
                }
                Unit
            }
            25 -> {
                val composer = rawComposer as Composer
                if (((rawChanged as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    StatusViews.Badge((first as StatusState).text, (second as StatusStyle).color, composer, 0)
                }
                Unit
            }
            26 -> {
                val composer = rawComposer as Composer
                if (((rawChanged as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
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
                val composer = rawComposer as Composer
                val changedFlags = (rawChanged as Number).toInt()
                val viewModel = first as AccountViewModel
                if ((changedFlags and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    composer.startReplaceGroup(1564464280)
                    val changed = composer.changedInstance(viewModel)
                    val dialogState = second as MutableState<*>
                    var remembered = composer.rememberedValue()
                    if (changed || remembered === Composer.Empty) {
                        remembered = AccountActionLambda(viewModel, dialogState, 3)
                        composer.updateRememberedValue(remembered)
                    }
                    val onAction = remembered as () -> Unit
                    composer.endReplaceGroup()
                    AccountScreen.Actions(0, composer, onAction)
                }
                Unit
            }
        }
    }
}
