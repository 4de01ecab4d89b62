package app.cytalio

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alnevio.mobile.R
import app.ui.IconGlyph
import app.ui.appColors
import app.ui.drawGlyph
import com.alnevio.mobile.features.qbot.QbotAction
import com.alnevio.mobile.features.qbot.QbotAttachment
import com.alnevio.mobile.features.qbot.QbotExchangeAnchor
import com.alnevio.mobile.features.qbot.QbotItem
import com.alnevio.mobile.features.qbot.QbotQuote

/**
 * The message pieces of the qbot conversation: bubbles, quotes, attachments, notices, action
 * buttons and the item rows the conversation and exchange screens lay out. An instance carries
 * the quote a dialog route shows.
 */
class QbotMessageUi(val quote: QbotQuote?) {
    companion object {
        /** The composition local the qbot message screens provide; read only for its key. */
        @JvmField
        val local: ProvidableCompositionLocal<Any?> = staticCompositionLocalOf { null }

        /** Body text of exchange and message bubbles. */
        @JvmField
        val BodyTextStyle: TextStyle = TextStyle(fontSize = 16.sp, lineHeight = 24.sp)

        private fun bubbleShape(corners: BubbleCorners?, fromUser: Boolean) = RoundedCornerShape(
            topStart = if (!fromUser && corners?.joinsAbove == true) 4.dp else 16.dp,
            topEnd = if (fromUser && corners?.joinsAbove == true) 4.dp else 16.dp,
            bottomStart = if (!fromUser && corners?.joinsBelow == true) 4.dp else 16.dp,
            bottomEnd = if (fromUser && corners?.joinsBelow == true) 4.dp else 16.dp,
        )

        private fun itemText(item: QbotItem): String =
            item.summary.text ?: item.summary.title ?: item.summary.description ?: ""

        /** A quoted line: a short bar, then the quoted text on one line. */
        @Composable
        @JvmStatic
        @JvmName("QuotePreview")
        fun QuotePreview(quote: QbotQuote, color: Color = Color.Unspecified) {
            val textColor = if (color == Color.Unspecified) appColors().textSecondary else color
            Row(
                modifier = Modifier.fillMaxWidth().testTag("qbot.quote.${quote.itemId}"),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(Modifier.size(2.dp, 12.dp).background(appColors().iconSecondary, RoundedCornerShape(1.dp)))
                Text(
                    text = quote.text,
                    color = textColor,
                    fontSize = 13.sp,
                    lineHeight = 18.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }

        /** A chat bubble: the quote it answers, the text, then any content below it. */
        @Composable
        @JvmStatic
        fun MessageBubble(
            text: String,
            quote: QbotQuote?,
            fromUser: Boolean,
            highlighted: Boolean,
            modifier: Modifier = Modifier,
            content: @Composable () -> Unit = {},
        ) {
            val colors = appColors()
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = if (fromUser) Alignment.CenterEnd else Alignment.CenterStart,
            ) {
                Column(
                    modifier = modifier
                        .widthIn(max = 320.dp)
                        .background(
                            if (highlighted) colors.accentContainer else if (fromUser) colors.chipBackground else colors.card,
                            bubbleShape(null, fromUser),
                        )
                        .padding(horizontal = 12.dp, vertical = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    if (quote != null) QuotePreview(quote)
                    if (text.isNotEmpty()) {
                        Text(text = text, style = BodyTextStyle, color = colors.textPrimary)
                    }
                    content()
                }
            }
        }

        /** A conversation item as a bubble; clicking its quote goes back to the quoted item. */
        @Composable
        @JvmStatic
        fun ItemBubble(
            item: QbotItem,
            panel: QbotPanelState,
            onResponse: (QbotItem) -> Unit,
            anchor: QbotExchangeAnchor?,
            corners: BubbleCorners?,
            onClick: (() -> Unit)? = null,
        ) {
            val fromUser = item.role == "user"
            val colors = appColors()
            val highlighted = anchor?.itemId == item.id
            Box(
                modifier = Modifier.fillMaxWidth().testTag("qbot.item.${item.id}"),
                contentAlignment = if (fromUser) Alignment.CenterEnd else Alignment.CenterStart,
            ) {
                Column(
                    modifier = Modifier
                        .widthIn(max = 320.dp)
                        .background(
                            if (highlighted) colors.accentContainer else if (fromUser) colors.chipBackground else colors.card,
                            bubbleShape(corners, fromUser),
                        )
                        .clickable(enabled = onClick != null && panel.interactive) { onClick?.invoke() }
                        .padding(horizontal = 12.dp, vertical = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    val quote = item.summary.quote
                    if (quote != null) {
                        Box(Modifier.clickable(enabled = panel.interactive) { panel.onQuoteClick(item) }) {
                            QuotePreview(quote)
                        }
                    }
                    val text = itemText(item)
                    if (text.isNotEmpty()) {
                        Text(text = text, style = BodyTextStyle, color = colors.textPrimary)
                    }
                    for (attachment in item.summary.attachments) AttachmentItem(attachment)
                    ItemNotice(item)
                    if (panel.interactive && item.summary.actions.isNotEmpty()) {
                        ActionButtons(item.summary.actions) { action ->
                            panel.onAction(item, action)
                            onResponse(item)
                        }
                    }
                }
            }
        }

        /** One exchange message with another bot; the anchored one is marked. */
        @Composable
        @JvmStatic
        fun ExchangeItem(item: QbotItem, anchor: QbotExchangeAnchor?, onOpen: (QbotItem) -> Unit) {
            val colors = appColors()
            val sent = item.summary.direction == "outgoing" || item.role == "user"
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(if (anchor?.itemId == item.id) colors.accentContainer else Color.Transparent, RoundedCornerShape(12.dp))
                    .clickable { onOpen(item) }
                    .padding(horizontal = 12.dp, vertical = 8.dp)
                    .testTag("qbot.exchange.${item.id}"),
                verticalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                val peer = item.summary.peerName
                if (peer != null) {
                    Text(text = peer, color = colors.textSecondary, fontSize = 12.sp, lineHeight = 16.sp)
                }
                Text(
                    text = item.summary.excerpt ?: itemText(item),
                    style = BodyTextStyle,
                    color = if (sent) colors.textSecondary else colors.textPrimary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3,
                )
            }
        }

        /** The line under a forwarded item naming where it came from. */
        @Composable
        @JvmStatic
        fun ForwardedLine(item: QbotItem, label: String, onClick: () -> Unit) {
            Row(
                modifier = Modifier
                    .clickable(role = Role.Button, onClick = onClick)
                    .padding(vertical = 2.dp)
                    .testTag("qbot.item.${item.id}.forwarded"),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                drawGlyph(IconGlyph.Share2Line, 14.sp, appColors().iconSecondary)
                Text(text = label, color = appColors().textSecondary, fontSize = 12.sp, lineHeight = 16.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }

        /** The button that opens the item's customization. */
        @Composable
        @JvmStatic
        fun CustomizeActions(item: QbotItem, onCustomize: () -> Unit) {
            Row(
                modifier = Modifier
                    .heightIn(min = 32.dp)
                    .background(appColors().chipBackground, RoundedCornerShape(16.dp))
                    .clickable(role = Role.Button, onClick = onCustomize)
                    .padding(horizontal = 12.dp)
                    .testTag("qbot.item.${item.id}.customize"),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                drawGlyph(IconGlyph.Settings3Line, 16.sp, appColors().iconPrimary)
                Text(text = item.summary.title ?: item.kind, color = appColors().textPrimary, fontSize = 14.sp, lineHeight = 20.sp)
            }
        }

        /** The item's actions as a row of buttons; the primary one is filled. */
        @Composable
        @JvmStatic
        fun ActionButtons(actions: List<QbotAction>, onAction: (QbotAction) -> Unit) {
            val colors = appColors()
            FlowRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                for (action in actions) {
                    val primary = action.role == "primary"
                    Box(
                        modifier = Modifier
                            .heightIn(min = 32.dp)
                            .background(if (primary) colors.primary else colors.chipBackground, RoundedCornerShape(16.dp))
                            .clickable(role = Role.Button) { onAction(action) }
                            .padding(horizontal = 14.dp, vertical = 6.dp)
                            .testTag("qbot.action.${action.id}"),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(text = action.label, color = if (primary) colors.onPrimary else colors.textPrimary, fontSize = 14.sp, lineHeight = 20.sp)
                    }
                }
            }
        }

        /** One attachment: a file glyph, its name and type. */
        @Composable
        @JvmStatic
        fun AttachmentItem(attachment: QbotAttachment) {
            val colors = appColors()
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colors.cardVariant, RoundedCornerShape(8.dp))
                    .padding(horizontal = 8.dp, vertical = 6.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                drawGlyph(IconGlyph.Attachment2, 18.sp, colors.iconSecondary)
                Text(
                    text = attachment.name,
                    modifier = Modifier.weight(1f),
                    color = colors.textPrimary,
                    fontSize = 14.sp,
                    lineHeight = 20.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                if (attachment.fileType.isNotEmpty()) {
                    Text(text = attachment.fileType.uppercase(), color = colors.textSecondary, fontSize = 12.sp, lineHeight = 16.sp)
                }
            }
        }

        /** The note under an item whose text was cut short; nothing for a whole item. */
        @Composable
        @JvmStatic
        fun ItemNotice(item: QbotItem) {
            if (!item.summary.truncated) return
            Row(
                modifier = Modifier.padding(top = 2.dp).testTag("qbot.item.${item.id}.truncated"),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                drawGlyph(IconGlyph.InformationLine, 14.sp, appColors().iconSecondary)
                Text(text = stringResource(R.string.qbot_item_truncated), color = appColors().textSecondary, fontSize = 12.sp, lineHeight = 16.sp)
            }
        }

        /** The item's kind glyph in a round badge, dimmed when it is off. */
        @Composable
        @JvmStatic
        fun ItemIcon(item: QbotItem, enabled: Boolean = true) {
            val glyph = when {
                item.role == "user" -> IconGlyph.UserLine
                item.kind == "artifact" -> IconGlyph.FileLine
                item.kind == "connector" -> IconGlyph.Settings3Line
                else -> IconGlyph.QbotLine
            }
            Box(
                modifier = Modifier
                    .size(32.dp)
                    .alpha(if (enabled) 1f else 0.5f)
                    .background(appColors().chipBackground, RoundedCornerShape(16.dp)),
                contentAlignment = Alignment.Center,
            ) {
                drawGlyph(glyph, 18.sp, appColors().iconPrimary)
            }
        }

        /** An item as a list row: icon, title and description; clicking opens it. */
        @Composable
        @JvmStatic
        fun ItemActionRow(item: QbotItem, onOpen: (QbotItem) -> Unit) {
            val colors = appColors()
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onOpen(item) }
                    .padding(horizontal = 16.dp, vertical = 10.dp)
                    .testTag("qbot.item.${item.id}.row"),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                ItemIcon(item, !item.deleted)
                Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                    Text(text = item.summary.title ?: itemText(item), color = colors.textPrimary, fontSize = 15.sp, lineHeight = 22.sp, fontWeight = FontWeight.Medium, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    val description = item.summary.description ?: item.summary.subtitle
                    if (description != null) {
                        Text(text = description, color = colors.textSecondary, fontSize = 13.sp, lineHeight = 18.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
                    }
                }
                drawGlyph(IconGlyph.ArrowRightSLine, 16.sp, colors.iconSecondary)
            }
        }

        /** The user's own message, right-aligned; clicking it opens it. */
        @Composable
        @JvmStatic
        fun UserMessage(item: QbotItem, onOpen: (QbotItem) -> Unit) {
            MessageBubble(
                text = itemText(item),
                quote = item.summary.quote,
                fromUser = true,
                highlighted = false,
                modifier = Modifier.clickable { onOpen(item) }.testTag("qbot.item.${item.id}.user"),
            ) {
                for (attachment in item.summary.attachments) AttachmentItem(attachment)
            }
        }

        /** A bot item in the conversation: its bubble text and attachments, then its notice. */
        @Composable
        @JvmStatic
        fun renderItem(item: QbotItem) {
            MessageBubble(text = itemText(item), quote = item.summary.quote, fromUser = item.role == "user", highlighted = false) {
                for (attachment in item.summary.attachments) AttachmentItem(attachment)
                ItemNotice(item)
            }
        }

        /** A connector item: its name and status. */
        @Composable
        @JvmStatic
        fun ConnectorRow(item: QbotItem) {
            StatusRow(item, IconGlyph.Settings3Line)
        }

        /** A computer item: the machine's name and status. */
        @Composable
        @JvmStatic
        fun ComputerRow(item: QbotItem) {
            StatusRow(item, IconGlyph.ComputerLine)
        }

        @Composable
        private fun StatusRow(item: QbotItem, glyph: IconGlyph) {
            val colors = appColors()
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colors.card, RoundedCornerShape(12.dp))
                    .padding(horizontal = 12.dp, vertical = 10.dp)
                    .testTag("qbot.item.${item.id}.${item.kind}"),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                drawGlyph(glyph, 20.sp, colors.iconPrimary)
                Text(
                    text = item.summary.name ?: item.summary.title ?: item.kind,
                    modifier = Modifier.weight(1f),
                    color = colors.textPrimary,
                    fontSize = 15.sp,
                    lineHeight = 22.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                val status = item.summary.status
                if (status != null) {
                    Box(Modifier.width(4.dp))
                    Text(text = status, color = colors.textSecondary, fontSize = 13.sp, lineHeight = 18.sp)
                }
            }
        }
    }
}
