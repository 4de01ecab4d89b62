package app.cytalio

import actions.ActionButtons
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.sellerel.AgentUiUtils
import app.diagnostics.LocalizedStrings
import app.ui.IconGlyph
import design.ItemIcon
import design.ItemNotice
import app.ui.ThemeLocals

/**
 * One shared composable lambda per kind; the companion holds one instance for each of kinds 0 to
 * 14. Any kind above 13 draws the footer branch.
 */
class QbotPlaceholderContent(val kind: Int) : Function2<Any?, Any?, Any?> {

    companion object {
        val header = QbotPlaceholderContent(0)
        val divider = QbotPlaceholderContent(1)
        val statusLine = QbotPlaceholderContent(2)
        val errorLine = QbotPlaceholderContent(3)
        val spacer = QbotPlaceholderContent(4)
        val todoLine = QbotPlaceholderContent(5)
        val calendarLine = QbotPlaceholderContent(6)
        val artifactLine = QbotPlaceholderContent(7)
        val settingsLine = QbotPlaceholderContent(8)
        val subtitle = QbotPlaceholderContent(9)
        val captionSecondary = QbotPlaceholderContent(10)
        val captionTertiary = QbotPlaceholderContent(11)
        val hintText = QbotPlaceholderContent(12)
        val emptyMessage = QbotPlaceholderContent(13)
        val footerText = QbotPlaceholderContent(14)
    }

    /**
     * p1 is the Composer and p2 is the changed bitmask. Both casts throw if the caller passes
     * other types.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        val changed = (p2 as Number).toInt()
        // Work is skipped only when the low two bits equal 2 and the composer reports that it may
        // skip. In that case skipToGroupEnd must be called so the group stays balanced.
        val skip = (changed and 3) == 2 && composer.skipping
        when (kind) {
            // Header: a localized string at 16sp with 22sp line height, using the same weight as
            // kinds 9, 11 and the footer.
            0 -> {
                if (skip) {
                    composer.skipToGroupEnd()
                } else {
                    val text = LocalizedStrings.getLocalizedString(2131887388, emptyArray(), composer)
                    val fontSize = AgentUiUtils.packIntSize(16)
                    val lineHeight = AgentUiUtils.packIntSize(22)
                    val fontWeight = FontWeight.g
                    val textColor = ThemeLocals.getThemeLocals(composer).textPrimary
                    Text(
                        text = text,
                        modifier = null,
                        color = textColor,
                        fontSize = fontSize,
                        fontStyle = null,
                        fontWeight = fontWeight,
                        fontFamily = null,
                        letterSpacing = 0L,
                        textDecoration = null,
                        textAlign = null,
                        lineHeight = lineHeight,
                        overflow = 0,
                        softWrap = false,
                        maxLines = 0,
                        minLines = 0,
                        onTextLayout = null,
                        style = null,
                        composer,
                        199680,
                        6,
                        130002
                    )
                }
            }

            // Action buttons tinted with the primary text color.
            1 -> {
                if (skip) {
                    composer.skipToGroupEnd()
                } else {
                    ActionButtons.show(ThemeLocals.getThemeLocals(composer).textPrimary, composer, 0)
                }
            }

            // Status glyph, 26 units in size, in the primary text color.
            2 -> {
                if (skip) {
                    composer.skipToGroupEnd()
                } else {
                    ItemIcon.Glyph(IconGlyph.QbotLine, AgentUiUtils.packIntSize(26), ThemeLocals.getThemeLocals(composer).textPrimary, null, composer, 54, 8)
                }
            }

            // Error row: a warning icon and a message spaced 8dp apart. The layout node is built
            // by hand, so every step from startReusableNode to endNode must stay in this order.
            3 -> {
                if (skip) {
                    composer.skipToGroupEnd()
                } else {
                    val row = rowMeasurePolicy(Arrangement.spacedBy(8.dp), Alignment.j, composer, 54)
                    // The compound key hash and the locals map are read before the node starts, so
                    // the node gets the values of the enclosing group.
                    val group = composer.compoundKeyHash
                    val modifier = composer.currentCompositionLocalMap
                    val m = Modifier
                    val horizontalModifier = composer.materializeModifier(m)
                    val componentFactory = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    // A new node is created on first insertion; on recomposition the existing node
                    // is reused.
                    if (composer.inserting) {
                        composer.createNode(componentFactory)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(row, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(modifier, ComposeUiNode.SetResolvedCompositionLocals)
                    val updateLambda = ComposeUiNode.SetCompositeKeyHash
                    // The key hash is written only on insertion or when it differs from the
                    // remembered value, which avoids repeated updates.
                    if (composer.inserting || composer.rememberedValue() != group) {
                        androidx.lifecycle.d0_2.v(group, composer, group, updateLambda)
                    }
                    Updater<ComposeUiNode>(composer).set(horizontalModifier, ComposeUiNode.SetModifier)
                    // Vertical padding of 2dp on the icon keeps it aligned with the first line of
                    // text.
                    ItemNotice.Icon(
                        "error-warning-line",
                        m.padding(vertical = 2.dp),
                        AgentUiUtils.packIntSize(20),
                        ThemeLocals.getThemeLocals(composer).warning,
                        composer,
                        438,
                        0
                    )
                    // This text takes its size and line height from the markdown style, not from
                    // explicit values.
                    Text(
                        text = LocalizedStrings.getLocalizedString(2131887669, emptyArray(), composer),
                        modifier = null,
                        color = ThemeLocals.getThemeLocals(composer).textPrimary,
                        fontSize = 0L,
                        fontStyle = null,
                        fontWeight = null,
                        fontFamily = null,
                        letterSpacing = 0L,
                        textDecoration = null,
                        textAlign = null,
                        lineHeight = 0L,
                        overflow = 0,
                        softWrap = false,
                        maxLines = 0,
                        minLines = 0,
                        onTextLayout = null,
                        style = LocalMarkdownRenderer.textStyle,
                        composer,
                        0,
                        1572864,
                        65530
                    )
                    // Closes the node opened by startReusableNode. Leaving it out would unbalance
                    // the slot table.
                    composer.endNode()
                }
            }

            // Spacer: draws nothing; it only honors the skip.
            4 -> {
                if (skip) composer.skipToGroupEnd()
            }

            5 -> {
                if (skip) {
                    composer.skipToGroupEnd()
                } else {
                    // Icon with default size and color.
                    ItemNotice.Icon("todo-line", null, 0L, 0L, composer, 6, 14)
                }
            }

            6 -> {
                if (skip) {
                    composer.skipToGroupEnd()
                } else {
                    // Calendar icon, 20 units in size, in the primary text color.
                    ItemNotice.Icon(
                        "calendar-line",
                        null,
                        AgentUiUtils.packIntSize(20),
                        ThemeLocals.getThemeLocals(composer).textPrimary,
                        composer,
                        390,
                        2
                    )
                }
            }

            7 -> {
                if (skip) {
                    composer.skipToGroupEnd()
                } else {
                    ItemNotice.Icon("artifact-line", null, 0L, 0L, composer, 6, 14)
                }
            }

            8 -> {
                if (skip) {
                    composer.skipToGroupEnd()
                } else {
                    ItemNotice.Icon("settings-line", null, 0L, 0L, composer, 6, 14)
                }
            }

            // Subtitle: same layout as the header, with a different string.
            9 -> {
                if (skip) {
                    composer.skipToGroupEnd()
                } else {
                    val text = LocalizedStrings.getLocalizedString(2131887552, emptyArray(), composer)
                    val fontSize = AgentUiUtils.packIntSize(16)
                    val lineHeight = AgentUiUtils.packIntSize(22)
                    val fontWeight = FontWeight.g
                    val textColor = ThemeLocals.getThemeLocals(composer).textPrimary
                    Text(
                        text = text,
                        modifier = null,
                        color = textColor,
                        fontSize = fontSize,
                        fontStyle = null,
                        fontWeight = fontWeight,
                        fontFamily = null,
                        letterSpacing = 0L,
                        textDecoration = null,
                        textAlign = null,
                        lineHeight = lineHeight,
                        overflow = 0,
                        softWrap = false,
                        maxLines = 0,
                        minLines = 0,
                        onTextLayout = null,
                        style = null,
                        composer,
                        199680,
                        6,
                        130002
                    )
                }
            }

            // Kinds 10 and 11 show the same string; only the font weight differs.
            10 -> {
                if (skip) {
                    composer.skipToGroupEnd()
                } else {
                    val text = LocalizedStrings.getLocalizedString(2131887573, emptyArray(), composer)
                    val textColor = ThemeLocals.getThemeLocals(composer).textPrimary
                    val fontSize = AgentUiUtils.packIntSize(16)
                    val lineHeight = AgentUiUtils.packIntSize(22)
                    val fontWeight = FontWeight.f
                    Text(
                        text = text,
                        modifier = null,
                        color = textColor,
                        fontSize = fontSize,
                        fontStyle = null,
                        fontWeight = fontWeight,
                        fontFamily = null,
                        letterSpacing = 0L,
                        textDecoration = null,
                        textAlign = null,
                        lineHeight = lineHeight,
                        overflow = 0,
                        softWrap = false,
                        maxLines = 0,
                        minLines = 0,
                        onTextLayout = null,
                        style = null,
                        composer,
                        199680,
                        6,
                        130002
                    )
                }
            }

            11 -> {
                if (skip) {
                    composer.skipToGroupEnd()
                } else {
                    val text = LocalizedStrings.getLocalizedString(2131887573, emptyArray(), composer)
                    val fontSize = AgentUiUtils.packIntSize(16)
                    val lineHeight = AgentUiUtils.packIntSize(22)
                    val fontWeight = FontWeight.g
                    val textColor = ThemeLocals.getThemeLocals(composer).textPrimary
                    Text(
                        text = text,
                        modifier = null,
                        color = textColor,
                        fontSize = fontSize,
                        fontStyle = null,
                        fontWeight = fontWeight,
                        fontFamily = null,
                        letterSpacing = 0L,
                        textDecoration = null,
                        textAlign = null,
                        lineHeight = lineHeight,
                        overflow = 0,
                        softWrap = false,
                        maxLines = 0,
                        minLines = 0,
                        onTextLayout = null,
                        style = null,
                        composer,
                        199680,
                        6,
                        130002
                    )
                }
            }

            // Hint text uses the same weight as the secondary caption.
            12 -> {
                if (skip) {
                    composer.skipToGroupEnd()
                } else {
                    val text = LocalizedStrings.getLocalizedString(2131887594, emptyArray(), composer)
                    val fontSize = AgentUiUtils.packIntSize(16)
                    val lineHeight = AgentUiUtils.packIntSize(22)
                    val weight = FontWeight.f
                    val textColor = ThemeLocals.getThemeLocals(composer).textPrimary
                    Text(
                        text = text,
                        modifier = null,
                        color = textColor,
                        fontSize = fontSize,
                        fontStyle = null,
                        fontWeight = weight,
                        fontFamily = null,
                        letterSpacing = 0L,
                        textDecoration = null,
                        textAlign = null,
                        lineHeight = lineHeight,
                        overflow = 0,
                        softWrap = false,
                        maxLines = 0,
                        minLines = 0,
                        onTextLayout = null,
                        style = null,
                        composer,
                        199680,
                        6,
                        130002
                    )
                }
            }

            // Empty message: the only centered text, so its default mask differs from the other
            // texts.
            13 -> {
                if (skip) {
                    composer.skipToGroupEnd()
                } else {
                    val text = LocalizedStrings.getLocalizedString(2131887623, emptyArray(), composer)
                    val fontSize = AgentUiUtils.packIntSize(16)
                    val lineHeight = AgentUiUtils.packIntSize(22)
                    val fontWeight = FontWeight.f
                    val textColor = ThemeLocals.getThemeLocals(composer).textPrimary
                    Text(
                        text = text,
                        modifier = null,
                        color = textColor,
                        fontSize = fontSize,
                        fontStyle = null,
                        fontWeight = fontWeight,
                        fontFamily = null,
                        letterSpacing = 0L,
                        textDecoration = null,
                        textAlign = TextAlign.Center,
                        lineHeight = lineHeight,
                        overflow = 0,
                        softWrap = false,
                        maxLines = 0,
                        minLines = 0,
                        onTextLayout = null,
                        style = null,
                        composer,
                        199680,
                        6,
                        129490
                    )
                }
            }

            else -> {
                // Fallback branch: reached by kind 14 and any larger value.
                if (skip) {
                    composer.skipToGroupEnd()
                } else {
                    val text = LocalizedStrings.getLocalizedString(2131887459, emptyArray(), composer)
                    val fontSize = AgentUiUtils.packIntSize(16)
                    val lineHeight = AgentUiUtils.packIntSize(22)
                    val fontWeight = FontWeight.g
                    val textColor = ThemeLocals.getThemeLocals(composer).textPrimary
                    Text(
                        text = text,
                        modifier = null,
                        color = textColor,
                        fontSize = fontSize,
                        fontStyle = null,
                        fontWeight = fontWeight,
                        fontFamily = null,
                        letterSpacing = 0L,
                        textDecoration = null,
                        textAlign = null,
                        lineHeight = lineHeight,
                        overflow = 0,
                        softWrap = false,
                        maxLines = 0,
                        minLines = 0,
                        onTextLayout = null,
                        style = null,
                        composer,
                        199680,
                        6,
                        130002
                    )
                }
            }
        }
        // Every branch returns Unit, as a composable lambda must.
        return Unit
    }
}
