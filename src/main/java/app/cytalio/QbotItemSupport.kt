package app.cytalio

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.HourglassEmpty
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.FileIcon
import app.ui.ThemeColors
import app.ui.ThemeSetup
import app.ui.getThemeLocals
import app.ui.isDarkTheme
import com.alnevio.mobile.features.qbot.QbotAction
import com.alnevio.mobile.features.qbot.QbotItem
import com.alnevio.mobile.features.qbot.QbotSummary
import java.util.Locale

// The qbot item cards' own pieces: the theme slots they read beside the palette's, the localized
// labels of a summary and an action, a card draft's outcome and notice, and the small composables
// the cards draw with.

// region Theme slots

/** The bots' avatar gradients, one start/end pair per bot family; darker in the dark theme. */
private fun ThemeColors.qbotPair(light: Long, dark: Long): Color =
    Color(if (background.luminanceIsDark()) dark else light)

private fun Color.luminanceIsDark(): Boolean = (0.299f * red + 0.587f * green + 0.114f * blue) < 0.5f

val ThemeColors.qbot01Start: Color get() = qbotPair(0xFF7FB3FFL, 0xFF3D6FB8L)
val ThemeColors.qbot01End: Color get() = qbotPair(0xFFB8D4FFL, 0xFF25477AL)
val ThemeColors.qbot02Start: Color get() = qbotPair(0xFFFFB37FL, 0xFFB8693DL)
val ThemeColors.qbot02End: Color get() = qbotPair(0xFFFFD9B8L, 0xFF7A4225L)
val ThemeColors.qbot03Start: Color get() = qbotPair(0xFF8EE5A1L, 0xFF3F9A55L)
val ThemeColors.qbot03End: Color get() = qbotPair(0xFFC9F4D2L, 0xFF28663AL)
val ThemeColors.qbot05Start: Color get() = qbotPair(0xFFD49CFFL, 0xFF8048B8L)
val ThemeColors.qbot05End: Color get() = qbotPair(0xFFEBD1FFL, 0xFF532F7AL)
val ThemeColors.qbot06Start: Color get() = qbotPair(0xFFFF8FA8L, 0xFFB8475FL)
val ThemeColors.qbot06End: Color get() = qbotPair(0xFFFFC7D3L, 0xFF7A2F3FL)
val ThemeColors.qbot07Start: Color get() = qbotPair(0xFF6FD6D0L, 0xFF2F8F89L)
val ThemeColors.qbot07End: Color get() = qbotPair(0xFFBDEFEBL, 0xFF1F5F5BL)
val ThemeColors.qbot09Start: Color get() = qbotPair(0xFFF2D46BL, 0xFFA88B25L)
val ThemeColors.qbot09End: Color get() = qbotPair(0xFFF9EBB5L, 0xFF6E5B18L)

/** The accent of a bot card's shadow where its bot has none of its own: the palette's accent. */
val ThemeColors.fallbackAccent: Color get() = accent

/** A page icon's fill, its folded corner, its rim, the tile behind it and a calendar icon's header band. */
val ThemeColors.iconFill: Color get() = card
val ThemeColors.iconFold: Color get() = fill
val ThemeColors.iconOutline: Color get() = outline
val ThemeColors.iconContainer: Color get() = fill
val ThemeColors.iconHeader: Color get() = accent

/** A title that is live (a running task, an active schedule): the accent. */
val ThemeColors.textHighlight: Color get() = accent

/** The second gradient colour of a bot with no style of its own: a neutral grey. */
val fallbackSecondaryColor = Color(0xFF9E9E9E)

// endregion

// region Labels

private fun Map<String, String>?.forLocale(): String? {
    if (this.isNullOrEmpty()) return null
    val locale = Locale.getDefault()
    return (this[locale.toLanguageTag()] ?: this[locale.language])?.takeIf { it.isNotBlank() }
}

/** A summary's title in the device's language where the item carries one, else its title. */
fun qbotSummaryTitle(summary: QbotSummary): String? =
    summary.titleI18n.forLocale() ?: summary.title?.takeIf { it.isNotBlank() }

/** A summary's description in the device's language where the item carries one, else its description. */
fun qbotSummaryDescription(summary: QbotSummary): String? =
    summary.descriptionI18n.forLocale() ?: summary.description?.takeIf { it.isNotBlank() }

/** An action's label in the device's language where the item carries one, else its label. */
fun qbotActionLabel(action: QbotAction): String = action.labelI18n.forLocale() ?: action.label

/** A summary's localized title, as the item lists read it. */
fun QbotSummary.localizedTitle(): String? = qbotSummaryTitle(this)

/** The third description candidate of a card: the summary's excerpt. */
val QbotSummary.detail: String? get() = excerpt

/** A summary's file type and file name, under the names the image checks read them by. */
val QbotSummary.mimeType: String? get() = fileType
val QbotSummary.fileName: String? get() = name

/** A thumbnail's encoded bytes (Base64). */
val com.alnevio.mobile.features.qbot.QbotArtifactThumbnail.data: String? get() = base64

/** An artifact's source label: its file type (shown upper-cased as the caption). */
val QbotSummary.source: String? get() = fileType

/** An item waiting on an action it started can't be opened again. */
val QbotItem.isBusy: Boolean get() = summary.actionPending == true

/** A dismissed item is one the server marked deleted. */
val QbotItem.isDismissed: Boolean get() = deleted

/** An item's status: its summary's. */
val QbotItem.status: String? get() = summary.status

/** The conversation an item was posted in, as its source names it. */
val QbotItem.conversationId: String? get() = source["conversation_id"]

/** An action's parameters, under the name the link checks read them by. */
val QbotAction.payload: com.alnevio.mobile.features.qbot.QbotActionParams get() = params

fun QbotItem.firstNonBlankId(): String = QbotItemUtils.firstNonBlankId(this)

// endregion

// region Card draft

/** The result a submitted card shows (a status string resource), once the server reports it. */
val QbotCardDraft.outcome: Int? get() = permissionStatus

/** The notice a card shows in place of its actions (a string resource), from its last submit. */
val QbotCardDraft.notice: Int? get() = error

// endregion

// region Small composables

val dangerIcon: ImageVector get() = Icons.Filled.Warning
val defaultIcon: ImageVector get() = Icons.Filled.Info
val pendingIcon: ImageVector get() = Icons.Filled.HourglassEmpty

/** Draws a card's description as Markdown where a screen provides a renderer. */
interface QbotMarkdownRenderer {
    @Composable
    fun Render(text: String, modifier: Modifier?)
}

val LocalMarkdownRenderer: ProvidableCompositionLocal<QbotMarkdownRenderer?> = staticCompositionLocalOf { null }

/** A tinted banner with [text]: green for a success, red for an error, else neutral. */
@Composable
fun NoticeBanner(text: String, isSuccess: Boolean, isError: Boolean) {
    val colors = getThemeLocals()
    val tint = when {
        isSuccess -> colors.success
        isError -> colors.error
        else -> colors.textSecondary
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(tint.copy(alpha = 0.1f), RoundedCornerShape(12.dp))
            .padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = text, color = tint, fontSize = 13.sp, lineHeight = 18.sp)
    }
}

/** The thin rule above a card's actions. */
@Composable
fun ActionsDivider() {
    Box(Modifier.fillMaxWidth().padding(vertical = 8.dp).height(1.dp).background(getThemeLocals().divider))
}

/** The app's Material theme (its light or dark colour scheme and type scale) around [content]. */
@Composable
fun BaseAppTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = if (isDarkTheme()) ThemeSetup.darkColors else ThemeSetup.lightColors,
        typography = ThemeSetup.typography,
        content = content,
    )
}

/** The frame of a status badge: a rounded clip. */
fun Modifier.badgeFrame(): Modifier = clip(RoundedCornerShape(8.dp))

/** An image from the app's resources (drawable or raw). */
@Composable
fun ResourceImage(id: Int, contentDescription: String?, modifier: Modifier = Modifier) {
    Image(painterResource(id), contentDescription = contentDescription, modifier = modifier)
}

/** The glyph of a file by its name's type. */
@Composable
fun FileIcons(fileName: String, modifier: Modifier = Modifier) {
    Box(modifier) {
        FileIcon.drawFileIcon(FileIcon.kindForFilename(fileName), fileName, 20f)
    }
}

/** A card raised off the page: the card colour with a rim, rounded by 16 dp. */
@Composable
fun Modifier.elevatedCard(): Modifier {
    val shape = RoundedCornerShape(16.dp)
    return clip(shape).background(getThemeLocals().card, shape).border(1.dp, getThemeLocals().divider, shape)
}

/** A card drawn only by its outline, for items that can't be used now. */
@Composable
fun Modifier.outlinedCard(shape: RoundedCornerShape): Modifier =
    clip(shape).border(1.dp, getThemeLocals().outline, shape)

// endregion

/** The title of an item whose summary names none: its name, else the untitled label. */
@Composable
fun fallbackTitle(item: QbotItem): String =
    QbotItemUtils.title(item).ifBlank { stringResource(com.alnevio.mobile.R.string.qbot_untitled_label) }
