// Kind 8 (a QbotItem slot) also stands in the built ScreenContentLambda, as its (first, id, second) constructor.
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.ui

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
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.text.selection.DisableSelection
import androidx.compose.foundation.ScrollState
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.horizontalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp

/** Composable content bodies, selected by [id] and fed with the captured [first] and [second] values. */
@Suppress("UNCHECKED_CAST")
class ScreenContentLambda(
    @JvmField val first: Any?,
    @JvmField val id: Int,
    @JvmField val second: Any?,
) : (Any?, Any?) -> Any? {

    /**
     * Builds kind 3. The slot holder goes into first and the content lambda into second, the same
     * order branch 3 reads them back in. The holder may be null; branch 3 then runs only the
     * content lambda.
     */
    constructor(content: (Any?, Any?) -> Any?, slotHolder: SlotHolder?) : this(slotHolder, 3, content)

    /**
     * Body of kind 27. first must be an ImageAttachment and second a PreviewViewModel, or the cast
     * throws a ClassCastException when this body is composed.
     */
    @Composable
    private fun previewContent() {
            val uri: Uri = (first as ImageAttachment).uri
            val viewModel = second as PreviewViewModel
            // The bound reference to dismissPreview is remembered per view model. Recompositions
            // with the same view model hand the dialog the same callback object, and a different
            // view model yields a new one.
            val dismiss = remember(viewModel) { viewModel::dismissPreview }
            ImagePreviewDialog.ShowImage(uri, dismiss as () -> Unit)
    }

    /**
     * Body of kind 28. first is the AccountViewModel and second a State whose value must be an
     * AccountUiState. Reading value during composition ties this body to that state, so each
     * change to it recomposes the account content.
     */
    @Composable
    private fun accountContent() {
        val viewModel = first as AccountViewModel
            val value = (second as State<*>).value as AccountUiState
            // The event callback is an AccountEventLambda of kind 1 over the view model. It is
            // kept across recompositions and rebuilt only when the view model changes.
            val onEvent = remember(viewModel) { AccountEventLambda(viewModel, 1) } as (Any?) -> Unit
            AccountScreen.Content(value, onEvent)
    }

    /**
     * Called with the composer and the changed flags as untyped values. The composer must be a
     * Composer and the flags a Number, which is narrowed to Int. The id then picks a body, and
     * each body is handed to app.navigation.restart with that composer and those flags. Ids 0 to
     * 28 have their own branch; any other id falls through to the account actions body at the end.
     */
    override fun invoke(rawComposer: Any?, rawChanged: Any?): Any? {
        val composer = rawComposer as Composer
        val changed = (rawChanged as Number).toInt()
        return when (this.id) {
            // Kind 0: first is a ContentHost and second the composable content it is asked to
            // render.
            0 -> app.navigation.restart(composer, changed) {
                    (first as ContentHost).Render(second as @Composable () -> Unit)
            }
            1 -> app.navigation.restart(composer, changed) {
                    // Kind 1 themes the login body. The Boolean held by the State in first is the
                    // first argument to Themed, and the other two flags are false. The body is a
                    // LoginContentLambda of kind 0 over the LoginActivity in second, wrapped by
                    // rememberComposableLambda under a fixed key with tracking on.
                    AppTheme.Themed(
                        (first as State<*>).value as Boolean, false, false,
                        rememberComposableLambda(-791399741, true, LoginContentLambda(second as LoginActivity, 0)),
                    )
            }
            // Kind 2 lays out a scrolling, centred column: header, title, message and a full-width
            // button. first is a MutableState holding a Boolean that gates the button, and second
            // is the sign-out callback.
            2 -> app.navigation.restart(composer, changed) {
                    val modifier = Modifier
                    // verticalScroll comes before padding, so the padding sits inside the scrolled
                    // content and scrolls with it.
                    val scrollModifier: Modifier = modifier.fillMaxWidth().verticalScroll(rememberScrollState())
                    val spacing = 32f
                    // Padding is 32 dp horizontally and 40 dp vertically. The same 32 value is
                    // reused for the spacer above the button.
                    val paddedModifier: Modifier = scrollModifier.padding(spacing.dp, 40f.dp)
                    val alignment: Alignment.Horizontal = Alignment.CenterHorizontally
                    val arrangement: Arrangement.Vertical = Arrangement.Center
                    val signingOut = first as MutableState<*>
                    val onSignOut = second as () -> Unit
                    // The column node holds the header, the title, the message and the button.
                    Column(paddedModifier, arrangement, alignment) {
                    SecurityPolicyUi.Header()
                    Spacer(modifier.height(30f.dp))
                    // The title is looked up through Strings.resolve with a resource id and an
                    // empty argument array. The message below is looked up the same way.
                    val title = Strings.resolve(2131887798, arrayOf<Any?>())
                    val titleColor = Color(4279572246L)
                    val titleSize = 32.sp
                    val titleLineHeight = 38.sp
                    val titleWeight: FontWeight = FontWeight.Bold
                    // The semantics block is a SemanticsLambda of kind 8, remembered with no keys,
                    // so one instance lasts as long as this body stays in the composition. It is
                    // applied with mergeDescendants set to false.
                    val semantics = remember { SemanticsLambda(8) } as (Any?) -> Unit
                    // The title is bold and centred, and it is cut off after two lines.
                    Text(
                        title, modifier.semantics(false, semantics as androidx.compose.ui.semantics.SemanticsPropertyReceiver.() -> Unit), titleColor, titleSize, fontWeight = titleWeight,
                        textAlign = TextAlign.Center, lineHeight = titleLineHeight, maxLines = 2,
                    )
                    Spacer(modifier.height(20f.dp))
                    val message = Strings.resolve(2131887796, arrayOf<Any?>())
                    val messageColor = Color(4284770663L)
                    val messageSize = 19.sp
                    val messageLineHeight = 28.sp
                    Text(
                        message, color = messageColor, fontSize = messageSize, fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Center, lineHeight = messageLineHeight,
                    )
                    Spacer(modifier.height(spacing.dp))
                    // The button is enabled only while the state holds false. For example, once
                    // the state becomes true the button stops taking clicks. The cast fails if the
                    // state holds anything but a non-null Boolean.
                    val enabled = !(signingOut.value as Boolean)
                    val contentPadding: PaddingValues = ButtonDefaults.ContentPadding
                    val accentColor = SecurityPolicyUi.accentColor
                    val white = Color.White
                    // buttonColors takes the container, content, disabled container and disabled
                    // content colours in that order. A disabled button therefore keeps the accent
                    // fill and white text.
                    val buttonColors: ButtonColors = ButtonDefaults.buttonColors(accentColor, white, accentColor, white)
                    val shape: RoundedCornerShape = RoundedCornerShape((16).dp)
                    // The test tag gives UI tests a fixed handle on the button, on top of the full
                    // width and the 58 dp height.
                    val buttonModifier: Modifier = modifier.fillMaxWidth().height(58f.dp).testTag(
                        "securityPolicy.signOutButton",
                    )
                    // The click handler is an ActionLambda of kind 1 over the callback and the
                    // state. It is rebuilt only when either of them changes.
                    val onClick = remember(signingOut, onSignOut) { ActionLambda(onSignOut, signingOut, 1) } as () -> Unit
                    Button(
                        onClick, buttonModifier, enabled, shape, buttonColors,
                        content = SecurityPolicyLambdas.signOutLabel,
                    )
                    }
            }
            // Kind 3 always runs the content in second first. It then runs the holder's content,
            // but only when there is a holder and that content is non-null, so with no holder just
            // the first content is emitted.
            3 -> app.navigation.restart(composer, changed) {
                    (second as @Composable () -> Unit).invoke()
                    val holder = first as SlotHolder?
                    val content: (@Composable () -> Unit)?
                    if (holder != null) {
                        // The holder's content is cast as a nullable composable, so a holder with
                        // null content is allowed and simply skipped below.
                        content = holder.content as (@Composable () -> Unit)?
                    } else {
                        content = null
                    }
                    if (content != null) {
                        content.invoke()
                    }
            }
            4 -> app.navigation.restart(composer, changed) {
                    // Kind 4: first is the feed view model and second a MutableState holding a
                    // QbotFeedState. Reading value here ties this body to that state.
                    val feedState: State<*> = second as MutableState<*>
                    val spacing = QbotFeedDefaults.spacing
                    val value = feedState.value as QbotFeedState
                    val viewModel = first as QbotFeedViewModel
                    // The retry reference is remembered per view model, just like the dismiss
                    // reference in previewContent.
                    val retry = remember(viewModel) { viewModel::retry }
                    QbotFeedScreen.Content(value, retry as () -> Unit)
            }
            // Kind 5: first is the bottom content and second the top content, stacked at full
            // width in a column.
            5 -> app.navigation.restart(composer, changed) {
                    val modifier = Modifier
                    val columnModifier: Modifier = modifier.fillMaxWidth()
                    val bottomContent = first as @Composable () -> Unit
                    val topContent = second as @Composable () -> Unit
                    Column(columnModifier, Arrangement.Top, Alignment.Start) {
                    val boxModifier: Modifier = modifier.fillMaxWidth()
                    val outlineColor = AppColors.current().outline
                    // The draw block is a ColorLambda of kind 7 over the theme's outline colour.
                    // It is remembered on that colour, so it is rebuilt only when the outline
                    // colour changes, and drawWithCache runs it for the box.
                    val draw = remember(outlineColor) { ColorLambda(outlineColor, 7) } as (Any?) -> Unit
                    val drawnModifier: Modifier = boxModifier.drawWithCache(draw as androidx.compose.ui.draw.CacheDrawScope.() -> androidx.compose.ui.draw.DrawResult)
                    // statusBarsPadding comes after the draw modifier. The drawn area therefore
                    // covers the status bar inset, while the top content is pushed below it.
                    val boxContentModifier: Modifier = drawnModifier.statusBarsPadding()
                    // The top content is emitted inside the box; the box closes before the bottom
                    // content, so the bottom content lands in the column below the box.
                    Box(boxContentModifier, Alignment.TopStart, false) {
                    topContent.invoke()
                    }
                    bottomContent.invoke()
                    }
            }
            // Kind 6: the renderer in first draws the String in second. The current value of
            // LocalRenderSettings must be a RenderSettings, or the cast fails.
            6 -> app.navigation.restart(composer, changed) {
                    (first as TextRenderer).Render(
                        second as String, QbotLocals.LocalRenderSettings.current as RenderSettings,
                    )
            }
            // Kind 7 builds an item card. The modifier from QbotModifiers.card is made full width,
            // with 12 dp of padding and 12 dp between children.
            7 -> app.navigation.restart(composer, changed) {
                    val cardModifier: Modifier = QbotModifiers.card(0.0f, 3, 0L, Modifier).fillMaxWidth()
                    val spacing = 12f
                    val paddedModifier: Modifier = cardModifier.padding(spacing.dp)
                    val arrangement: Arrangement.HorizontalOrVertical = Arrangement.spacedBy((spacing).dp)
                    val item = first as QbotItem
                    val actions = second as QbotItemActions
                    Column(paddedModifier, arrangement, Alignment.Start) {
                    val summary: QbotSummary = item.summary
                    // The quote is optional. When the summary has no quote, the card starts
                    // straight at the entry list.
                    val quote: QbotQuote? = summary.quote
                    if (quote != null) {
                        QbotCardParts.Quote(quote)
                    }
                    // selectedIndex may be null. The entry list gets it as is, while the page
                    // indicator appears only for a non-null index and uses the entry count as its
                    // total. For example, index 1 with three entries passes 1 and 3.
                    val selectedIndex: Int? = ItemIndex.selectedIndex(item)
                    QbotEntryViews.EntryList(summary.entries, actions, selectedIndex, true)
                    if (selectedIndex != null) {
                        QbotEntryViews.PageIndicator(selectedIndex, summary.entries.size)
                    }
                    QbotCardParts.Footer(item)
                    }
            }
            // Kind 8: first is a composable that takes a QbotItem, and it is called with the item
            // in second.
            8 -> app.navigation.restart(composer, changed) {
                    ((first as @Composable (QbotItem) -> Unit)).invoke(second as QbotItem)
            }
            // Kind 9: first is a TableSection and second an IntArray of column widths.
            9 -> app.navigation.restart(composer, changed) {
                    val modifier = Modifier
                    val columnModifier: Modifier = modifier.fillMaxWidth()
                    val section = first as TableSection
                    val columnWidths = second as IntArray
                    Column(columnModifier, Arrangement.Top, Alignment.Start) {
                    var title: String? = section.title
                    // A blank title counts as missing, so null, empty and whitespace-only titles
                    // are all dropped. For example, a title of three spaces shows no title row.
                    if (title == null || title.isBlank()) {
                        title = null
                    }
                    if (title != null) {
                        // The title is placed inside DisableSelection, which keeps it out of any
                        // enclosing text selection. Its content is a TitleLambda of kind 3.
                        DisableSelection(rememberComposableLambda(-1619446091, true, TitleLambda(title, 3)) as @Composable () -> Unit)
                    }
                    // The rows content is an IndexedLambda of kind 12 that carries the column
                    // widths and the section. It is wrapped by rememberComposableLambda under a
                    // fixed key.
                    r0.c_2.a(
                        modifier.fillMaxWidth(), null, false,
                        rememberComposableLambda(1208466256, true, IndexedLambda(columnWidths, 12, section)),
                    )
                    }
            }
            // Kind 10: first is a ToggleViewModel and second a String key. isEnabled is read each
            // time this body is composed, and the callback is a ToggleLambda of kind 3 remembered
            // on both the key and the view model.
            10 -> app.navigation.restart(composer, changed) {
                val key = second as String
                val viewModel = first as ToggleViewModel
                    val enabled = viewModel.isEnabled()
                    val onToggle = remember(key, viewModel) { ToggleLambda(key, viewModel, 3) } as () -> Unit
                    ToggleViews.Toggle(enabled, onToggle)
            }
            // Kind 11: first is the image URL and second a MutableState. The dismiss callback is a
            // DismissLambda of kind 0 over that state, remembered per state.
            11 -> app.navigation.restart(composer, changed) {
                val visibleState = second as MutableState<*>
                    val imageUrl = first as String
                    val onDismiss = remember(visibleState) { DismissLambda(visibleState, 0) } as () -> Unit
                    ImagePreviewDialog.ShowImageUrl(imageUrl, onDismiss)
            }
            // Kind 12 passes the block's code, its header label and the callback from second,
            // filling the maximum size.
            12 -> app.navigation.restart(composer, changed) {
                    val block = first as CodeBlock
                    BlockViews.Section(
                        block.code, block.header.label, second as (Any?) -> Unit,
                        Modifier.fillMaxSize(),
                    )
            }
            // Kind 13 emits the field only when a style is present; a null style emits nothing.
            // The String in second is the first argument, and the leading and trailing contents
            // come from the style.
            13 -> app.navigation.restart(composer, changed) {
                    val style = first as FieldStyle?
                    if (style != null) {
                        BlockViews.Field(
                            second as String, null, false, false, null, false, false, style.leadingContent,
                            style.trailingContent, null, null,
                        )
                    }
            }
            // Kind 14: the ArrayList in first and the callback in second go into an IndexedLambda
            // of kind 17. It is wrapped by rememberComposableLambda and given to
            // ChatLayouts.Group.
            14 -> app.navigation.restart(composer, changed) {
                    ChatLayouts.Group(
                        rememberComposableLambda(-1416667537, true, IndexedLambda(first as ArrayList<*>, 17, second as (Any?) -> Unit)),
                    )
            }
            // Kind 15: first is a MarkdownTable and second the ScrollState shared with the table
            // context.
            15 -> app.navigation.restart(composer, changed) {
                    val modifier = Modifier
                    val columnModifier: Modifier = modifier.fillMaxWidth()
                    val table = first as MarkdownTable
                    val listState = second as ScrollState
                    Column(columnModifier, Arrangement.Top, Alignment.Start) {
                    // Only the KeyedLambda of kind 15 runs inside this provider. It sees a
                    // TableContext built from this table's header and rows and the scroll state
                    // from second, but the LazyColumn below is outside the provider.
                    CompositionLocalProvider(ChatLocals.LocalTableContext.provides(TableContext(TableHeader(table.header, 0, false), table.rows, listState, true)), rememberComposableLambda(-269258144, true, KeyedLambda(15, table)) as @Composable () -> Unit)
                    // The rows list is fixed at 320 dp tall and tagged for tests.
                    val rowsModifier: Modifier = modifier.fillMaxWidth().height(320f.dp).testTag(
                        "markdown_table_rows",
                    )
                    // The rows builder is keyed on the table and the list state. A new list state
                    // with the same table rebuilds the builder.
                    val rows = remember(table, listState) { TableRowsLambda(table, 20, listState) } as (Any?) -> Unit
                    // The remembered builder is passed as the LazyColumn's content, so the rows
                    // are laid out lazily within the fixed height.
                    LazyColumn(rowsModifier, content = rows as androidx.compose.foundation.lazy.LazyListScope.() -> Unit)
                    }
            }
            // Kind 16 shows the AnnotatedString in second as 14 sp monospace text, coloured with
            // the palette's body text colour.
            16 -> app.navigation.restart(composer, changed) {
                    val textColor = (first as ChatPalette).bodyText
                    val fontSize = 14.sp
                    val lineHeight = 21.sp
                    val fontFamily: FontFamily = FontFamily.Monospace
                    // Each axis gets its own remembered scroll state. Horizontal scrolling is
                    // enabled and not reversed.
                    val scrollModifier: Modifier = (Modifier.fillMaxSize().verticalScroll(rememberScrollState())).horizontalScroll(rememberScrollState(), true, reverseScrolling = false)
                    val spacing = 16f
                    // The padding comes after both scroll modifiers, so it scrolls with the text.
                    // The bottom gets 76 dp instead of 16.
                    val paddedModifier: Modifier = scrollModifier.padding(spacing.dp, spacing.dp, spacing.dp, 76f.dp)
                    Text(
                        second as AnnotatedString, paddedModifier, textColor, fontSize, fontFamily = fontFamily,
                        lineHeight = lineHeight,
                    )
            }
            // Kind 17 runs the content in first, then the footer built from the items of the
            // FooterState in second.
            17 -> app.navigation.restart(composer, changed) {
                    (first as @Composable () -> Unit).invoke()
                    FooterViews.Footer((second as FooterState).items)
            }
            18 -> app.navigation.restart(composer, changed) {
                    // Kind 18 shows a check mark only when the selection's id equals the String in
                    // second, and a space otherwise. The colour is picked from two fixed values by
                    // isSystemInDarkTheme.
                    Text(
                        if ((first as SelectionState).selectedId == second as String) "\u2713" else " ",
                        color = Color(if (isSystemInDarkTheme()) 3874418411L else 4279505940L),
                    )
            }
            // Kind 19: the message in first is shown with the two-argument callback in second.
            19 -> app.navigation.restart(composer, changed) {
                    MessageViews.Message(
                        first as ChatMessage, second as (Any?, Any?) -> Unit,
                    )
            }
            // Kind 20: the entry's slot must be an ItemSlot. When that slot has no content nothing
            // is emitted; otherwise the content is called with second.
            20 -> app.navigation.restart(composer, changed) {
                    val content: (@Composable (h0.k_2) -> Unit)? = ((first as ListEntry).slot as ItemSlot).content
                    if (content != null) {
                        content.invoke(second as h0.k_2)
                    }
            }
            // Kind 21: first is the Uri and second the AttachmentViewModel. The dismiss callback
            // is an AttachmentLambda of kind 3, remembered per view model.
            21 -> app.navigation.restart(composer, changed) {
                val viewModel = second as AttachmentViewModel
                    val uri = first as Uri
                    val onDismiss = remember(viewModel) { AttachmentLambda(viewModel, 3) } as () -> Unit
                    ImagePreviewDialog.ShowImage(uri, onDismiss)
            }
            // Kind 22 shows the request in first together with the result in second.
            22 -> app.navigation.restart(composer, changed) {
                    ToolViews.ToolCard(first as ToolRequest, second as ToolResult)
            }
            // Kind 23 emits nothing for an empty list. Otherwise it stacks one chip per item with
            // 8 dp spacing, and every chip gets the same click callback from second.
            23 -> app.navigation.restart(composer, changed) {
                val items = first as List<*>
                if (!items.isEmpty()) {
                    val arrangement: Arrangement.HorizontalOrVertical = Arrangement.spacedBy((8f).dp)
                    val onClick = second as (Any?) -> Unit
                    val modifier = Modifier
                    Column(modifier, arrangement, Alignment.Start) {
                    for (item in items as List<ChipItem>) {
                        // keyed group so each chip keeps its state when the list changes
                        // The group key combines id, label and kind, so two chips that share an id
                        // still get separate slots when label or kind differ.
                        androidx.compose.runtime.key(item.id, item.label, item.kind) {
                        ChipViews.Chip(item, onClick, true)
                        }
                    }
                    }
                }
            }
            // Kind 24 emits nothing for an empty list. Otherwise the row is capped at 320 dp wide,
            // and its chips are spaced 10 dp apart and packed to the end.
            24 -> app.navigation.restart(composer, changed) {
                if (!(first as List<*>).isEmpty()) {
                    val items = first as List<*>
                    val onSelect = second as (Any?, Any?) -> Unit
                    val rowModifier: Modifier = Modifier.widthIn(max = 320f.dp)
                    val top: Arrangement.Horizontal = Arrangement.Start
                    ChipViews.ChipRow(items, onSelect, rowModifier, Arrangement.spacedBy((10f).dp, Alignment.End))
                }
            }
            // Kind 25 draws a badge from the status text and the style colour.
            25 -> app.navigation.restart(composer, changed) {
                    StatusViews.Badge((first as StatusState).text, (second as StatusStyle).color)
            }
            // Kind 26 shows the detail in first with the preview state in second.
            26 -> app.navigation.restart(composer, changed) {
                    QbotDetailScreen.Content(first as ChatDetail, second as PreviewState)
            }
            // Kinds 27 and 28 run the private bodies above inside the same restart call.
            27 -> app.navigation.restart(composer, changed) { previewContent() }
            28 -> app.navigation.restart(composer, changed) { accountContent() }
            else -> app.navigation.restart(composer, changed) {
                // Any id outside 0 to 28 ends here. first is the view model and second the
                // dialog's MutableState.
                val viewModel = first as AccountViewModel
                    val dialogState = second as MutableState<*>
                    // The callback is remembered on the view model only. A new dialog state passed
                    // with the same view model keeps the earlier AccountActionLambda, and with it
                    // the state that lambda captured.
                    val onAction = remember(viewModel) { AccountActionLambda(viewModel, dialogState, 3) } as () -> Unit
                    AccountScreen.Actions(0, onAction)
            }
        }
    }
}
