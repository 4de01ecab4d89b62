/*
 * Holds up to seven untyped captures and a kind, and runs one of three composable bodies. Kind 0
 * renders a qbot list entry, either as a group or as a single item row. Kind 1 renders a voice
 * history message as an optional failure banner and text. Any other kind opens the feedback screen
 * from a back stack entry. invoke takes the composer and change flags from plain callers and
 * forwards them into Content. Content casts each capture to the type its kind expects, so a
 * capture of the wrong type throws ClassCastException.
 */
package app.cytalio

import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.MutableState
import app.feedback2.FeedbackLaunchContext as DetailArgs
import app.auth3.StackPopAction as ScreenActions
import app.account.AccountApi
import app.model.Listing
import app.model.MarkdownBlock
import app.model.Message2 as QbotMessage
import app.navigation.NavigationEntry
import app.chat.SessionController
import com.alnevio.mobile.features.qbot.QbotExchangeAnchor
import com.alnevio.mobile.features.qbot.QbotItem
import androidx.compose.runtime.Composer
import androidx.compose.foundation.lazy.LazyListState
import androidx.navigation.NavBackStackEntry
import java.util.Locale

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
    /** Kind 1 as the voice history's renderer (app.voice4.HistoryItemRenderer) builds it, by its arguments' names. */
    constructor(
        message: QbotMessage,
        viewModel: SessionController,
        markdownStyle: AccountApi,
        onInlineAction: (String?, String) -> Unit,
        item: Listing,
        inlineActionInFlight: MutableState<Set<String>>,
        expandedToolCalls: MutableState<Set<String>>,
        i: Int,
    ) : this(message as Any?, viewModel as Any?, markdownStyle as Any?, onInlineAction as Any?, item as Any?, inlineActionInFlight as Any?, expandedToolCalls as Any?, i)

    /** The body as the composable lambda that Java callers invoke with their composer and change flags. */
    private val content: @Composable () -> Unit = { Content() }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg1: Any?, arg2: Any?): Any? {
        (content as (Composer, Int) -> Unit)(arg1 as Composer, (arg2 as Number).toInt())
        return Unit
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    fun Content() {
        when (kind) {
            0 -> {
                val state = second as QbotPanelState
                val entries = first as List<*>
                val resetKeys = third as LazyListState
                // More than one entry renders as a group. One entry or none takes the single-row
                // path, which reads its inputs from the fourth to seventh captures.
                if (entries.size > 1) {
                    // The callback is remembered and rebuilt only when the reset keys change.
                    val onScroll = remember(resetKeys) { QbotListAction(resetKeys, 0) }
                    QbotItemGroup.content(entries, state, onScroll as () -> Unit)
                } else {
                    val message = fourth as QbotItem
                    val receipt = fifth as (Any?) -> Unit
                    val activeProfile: QbotExchangeAnchor? = (sixth as QbotConversationState).exchangeFocus
                    // The exchange focus is passed on only when it points at this row's item id.
                    // Any other row gets null.
                    val ownedActiveProfile = if (activeProfile != null && activeProfile.itemId == message.id) activeProfile else null
                    val corners = seventh as BubbleCorners
                    val onScroll = remember(resetKeys) { QbotListAction(resetKeys, 1) }
                    QbotItemRow.content(message, state, receipt, ownedActiveProfile, corners, onScroll as () -> Unit)
                }
            }

            1 -> {
                    val profiles = first as QbotMessage
                    val accountController = second as SessionController
                    val prompt = third as AccountApi
                    val sessionSelection = fourth as (Any?, Any?) -> Any?
                    val emptyAction = fifth as Listing
                    Column {
                    // notice is the turn failure text in the default locale. Blank text counts as
                    // no notice, so the banner appears only for non-blank text.
                    var notice = profiles.notice
                    if (notice.isNullOrBlank()) {
                        notice = null
                    }
                    if (notice != null) {
                        NoticeBanner(notice, false, true)
                    }
                    // The text is shown when there is no notice or the message has parts. It
                    // prefers the message text, and otherwise joins MarkdownBlock parts with a
                    // blank line: blocks a and b give a, an empty line, then b.
                    if (profiles.notice.isNullOrBlank() || profiles.items.isNotEmpty()) {
                        Text(profiles.text ?: profiles.items.filterIsInstance<MarkdownBlock>().joinToString("\n\n") { it.text })
                    }
                    }
            }

            else -> {
                val controller = first as NavigationEntry
                    // The back action is remembered per navigation entry, so it is rebuilt only
                    // when the controller changes.
                    val onBack = remember(controller) { ScreenActions(controller, 21) }
                    val parameters = (second as NavBackStackEntry).arguments
                    // environmentType is null when the entry has no arguments or lacks that key.
                    // The optional Uri becomes a list of zero or one items.
                    val environment = parameters?.getString("environmentType")
                    app.feedback2.FeedbackScreen(
                        onBack as () -> Unit,
                        DetailArgs(third as String, fourth as String?, environment, fifth as Long?, sixth as Long?),
                        listOfNotNull(seventh as Uri?),
                    )
            }
        }
    }

    /** The voice history message's failure text, in the device's language. */
    private val QbotMessage.notice: String?
        get() = turnFailure?.presentation?.messageFor(Locale.getDefault().toLanguageTag())

    /** The voice history message's parts. */
    private val QbotMessage.items get() = content
}
