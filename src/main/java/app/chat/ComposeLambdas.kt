/*
 * Supplies fixed pieces of Compose UI, one per index, behind a plain Function2 that takes a
 * Composer and a change mask. Invoke runs the branch for the index given at construction: most
 * branches draw one glyph, some build a column or row of text, and a few delegate to
 * ComposeRenderers, ChatComposables or QbotIcon. Each branch first checks whether Compose may skip
 * it. Otherwise it passes its content to composeWith, which casts the composable lambda to a
 * two-argument function and calls it with the given composer and a zero mask. The companion object
 * holds one shared instance per index.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.IconGlyph
import app.ui.getThemeLocals
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.material3.Text
import androidx.compose.ui.text.style.TextOverflow
import app.ui.drawGlyph
import app.ui.ThemeSetup
import app.sellerel.AgentUiUtils
import app.diagnostics.LocalizedStrings
import app.ui.qbot.QbotIcon
import app.ui.isDarkTheme

/**
 * The index never changes after construction, so an instance always draws the same content;
 * indexes 8, 18 and above draw nothing.
 */
class ComposeLambdas(
    val index: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        when (this.index) {
            // The skip test keeps the low two bits of changed. With changed 6, 6 and 3 is 2, so a
            // composer that reports skipping jumps to the group end and keeps its previous output.
            // With changed 0 the result is 0, and the content is composed.
            0 -> if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                composeWith(composer) { drawGlyph(
                    IconGlyph.ArrowLeftSLine,
                    AgentUiUtils.sp(28), // 0x0000001c
                    Color.Gray,
                ) }
            }
            // This is the same RefreshLine glyph as branch 9, but in fixed gray at 24 instead of
            // the theme tint at 20.
            1 -> if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                composeWith(composer) { drawGlyph(
                    IconGlyph.RefreshLine,
                    AgentUiUtils.sp(24), // 0x00000018
                    Color.Gray,
                ) }
            }
            2 -> if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // Branches 2 and 3 compose the same ComposeRenderers.Render content with no
                // arguments.
                composeWith(composer) { ComposeRenderers.Render() }
            }
            3 -> if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                composeWith(composer) { ComposeRenderers.Render() }
            }
            4 -> if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // The glyph reaches RenderIcon wrapped in SsoRequestMode, with null as the second
                // argument.
                composeWith(composer) { ComposeRenderers.RenderIcon(
                    SsoRequestMode(IconGlyph.FolderStackLine),
                    null,
                ) }
            }
            5 -> if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // Branches 5 and 7 show the same RenderPrimary content, and branch 6 shows
                // RenderSecondary.
                composeWith(composer) { ChatComposables.RenderPrimary() }
            }
            6 -> if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                composeWith(composer) { ChatComposables.RenderSecondary() }
            }
            7 -> if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                composeWith(composer) { ChatComposables.RenderPrimary() }
            }
            // Outside the skip case, index 8 composes nothing, the same as the else branch.
            8 -> if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            }
            9 -> if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // The tint comes from the theme's iconPrimary, so unlike the gray glyphs in
                // branches 0 and 1, this glyph follows the active theme.
                composeWith(composer) { drawGlyph(
                    IconGlyph.RefreshLine,
                    AgentUiUtils.sp(20), // 0x00000014
                    getThemeLocals().iconPrimary,
                ) }
            }
            10 -> if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // This is the same EditLine glyph as branch 12, but smaller at 16 and in the
                // secondary icon tint.
                composeWith(composer) { drawGlyph(
                    IconGlyph.EditLine,
                    AgentUiUtils.sp(16), // 0x00000010
                    getThemeLocals().iconSecondary,
                ) }
            }
            11 -> if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                val horizontalAlignment = Alignment.CenterHorizontally
                // The title and hint stack in a column, centered horizontally with 6 dp between
                // them.
                composeWith(composer) { Column(verticalArrangement = Arrangement.spacedBy(6.dp), horizontalAlignment = horizontalAlignment) {
                val title = LocalizedStrings.getString(R.string.qbot_empty_title)
                val titleSize = AgentUiUtils.sp(15) // 0x0000000f
                val titleWeight = FontWeight.W600
                // The title is weight 600 at 15 sp, on two lines at most.
                Text(title, color = getThemeLocals().textPrimary, fontSize = titleSize, fontWeight = titleWeight, maxLines = 2, overflow = TextOverflow.Ellipsis)
                // The hint sets no maxLines, so unlike the title it wraps without a limit; it uses
                // the tertiary text color at 13.
                val hint = LocalizedStrings.getString(R.string.qbot_empty_hint)
                val hintSize = AgentUiUtils.sp(13) // 0x0000000d
                Text(hint, color = getThemeLocals().textTertiary, fontSize = hintSize)
                } }
            }
            12 -> if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // Row node: measure policy, locals, key hash, modifier
                val rowModifier = Modifier.fillMaxWidth(1.0f).padding(horizontal = 4.dp)
                // The row spans the full width with 4 dp of padding on each side, centers its
                // children vertically and leaves 12 dp between the glyph and the label.
                composeWith(composer) { Row(rowModifier, Arrangement.spacedBy(12.dp), Alignment.CenterVertically) {
                drawGlyph(
                    IconGlyph.EditLine,
                    AgentUiUtils.sp(20), // 0x00000014
                    getThemeLocals().iconPrimary,
                )
                // The label sets no color, so Material3 Text falls back to the surrounding content
                // color.
                Text(
                    LocalizedStrings.getString(R.string.conversation_header_new),
                    fontSize = AgentUiUtils.sp(16),
                )
                } }
            }
            13 -> if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // The empty-list message uses a fixed gray that does not follow the theme.
                composeWith(composer) { Text(
                    LocalizedStrings.getString(R.string.conversation_list_empty),
                    color = Color.Gray,
                ) }
            }
            14 -> if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                val glyph = IconGlyph.AddLargeLine
                val size = AgentUiUtils.sp(24) // 0x00000018
                // Only the accent tint is read inside the composable block; the glyph and size are
                // chosen before it.
                composeWith(composer) { drawGlyph(glyph, size, getThemeLocals().accent) }
            }
            15 -> if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                composeWith(composer) { QbotIcon(
                    getThemeLocals().iconPrimary,
                ) }
            }
            16 -> if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                val glyph = IconGlyph.ThinkLine
                val size = AgentUiUtils.sp(16)
                // Dark theme takes the ThemeColors3 tint, otherwise the AppColors tint, as the
                // button labels beside these icons do.
                composeWith(composer) {
                // Color(ULong) reads its argument as a packed Compose color, so toULong must yield
                // that form for both tint sources.
                val tint = if (isDarkTheme()) ThemeColors3.nearWhite else AppColors.primaryColor
                drawGlyph(glyph, size, Color(tint.toULong())) }
            }
            17 -> if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // This branch uses the same light and dark tint choice as branch 16, with the icon
                // taken from AskUserComposables.questionnaireIcon.
                val glyph2 = AskUserComposables.questionnaireIcon
                val size2 = AgentUiUtils.sp(16)
                composeWith(composer) {
                val tint2 = if (isDarkTheme()) ThemeColors3.nearWhite else AppColors.primaryColor
                drawGlyph(glyph2, size2, Color(tint2.toULong())) }
            }
            else -> if ((changed and 3) == 2 && composer.skipping) {
                // Indexes 18 to 21, and any index not listed above, land here and draw nothing.
                composer.skipToGroupEnd()
            }
        }
    }

    /**
     * Each index from 0 to 21 has one shared instance: 0 to 18 under LAMBDA names, 19 as INSTANCE,
     * and 20 and 21 under the theme names.
     */
    companion object {
        @JvmField
        val LAMBDA_0 = ComposeLambdas(0)

        @JvmField
        val LAMBDA_1 = ComposeLambdas(1)

        @JvmField
        val LAMBDA_2 = ComposeLambdas(2)

        @JvmField
        val LAMBDA_3 = ComposeLambdas(3)

        @JvmField
        val LAMBDA_4 = ComposeLambdas(4)

        @JvmField
        val LAMBDA_5 = ComposeLambdas(5)

        @JvmField
        val LAMBDA_6 = ComposeLambdas(6)

        @JvmField
        val LAMBDA_7 = ComposeLambdas(7)

        @JvmField
        val LAMBDA_8 = ComposeLambdas(8)

        @JvmField
        val LAMBDA_9 = ComposeLambdas(9)

        @JvmField
        val LAMBDA_10 = ComposeLambdas(10)

        @JvmField
        val LAMBDA_11 = ComposeLambdas(11)

        @JvmField
        val LAMBDA_12 = ComposeLambdas(12)

        @JvmField
        val LAMBDA_13 = ComposeLambdas(13)

        @JvmField
        val LAMBDA_14 = ComposeLambdas(14)

        @JvmField
        val LAMBDA_15 = ComposeLambdas(15)

        @JvmField
        val LAMBDA_16 = ComposeLambdas(16)

        @JvmField
        val LAMBDA_17 = ComposeLambdas(17)

        val LAMBDA_18 = ComposeLambdas(18)

        /** The theme holder's first and fourth slots (ThemeLambdaHolder): no file shows their content; empty, as LAMBDA_18. */
        @JvmField
        val themeFirstContent = ComposeLambdas(20)

        @JvmField
        val themeFourthContent = ComposeLambdas(21)

        /** The shared instance of the empty default branch (index 19), as LAMBDA_18. */
        @JvmField
        val INSTANCE = ComposeLambdas(19)
    }
}

/** Runs [content], a composable, with the composer this lambda was handed by its Java caller. */
@Suppress("UNCHECKED_CAST")
private fun composeWith(composer: Composer, content: @Composable () -> Unit) =
    (content as (Composer, Int) -> Unit)(composer, 0)
