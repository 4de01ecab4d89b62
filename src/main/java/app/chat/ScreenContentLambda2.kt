/*
 * Supplies small fixed pieces of Compose UI through one class: spacers, button labels, loader
 * rows, an empty-state stamp with two centred lines of text, and a scrollable guide. The
 * constructor index picks which piece `invoke` draws. Each shared instance in the companion is
 * built once with its index. Callers invoke it with a receiver scope, the active Composer and the
 * changed flags. `invoke` casts the receiver to the type that branch expects, skips when the flags
 * and composer allow, and otherwise hands the content to `emit`, which runs it on the same
 * Composer. Indices with no branch of their own fall through to the 96 dp spacer.
 */
package app.chat

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import kotlin.jvm.functions.Function3 as ApprovalSubmitFunction
import app.ui.ThemeSetup
import app.ui.IconGlyph
import app.theme.Dimens
import androidx.compose.ui.unit.Dp
import app.diagnostics.LocalizedStrings
import app.sellerel.AgentUiUtils
import app.ui.AppTheme as ThemeLocals
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope as ButtonScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.drawGlyph
import app.cytalio.ColumnLists
import app.cache3.QbotHelpers

/**
 * A three-argument function over Any?, so on the JVM it can stand where a composable lambda with
 * one receiver is expected, taking (scope, Composer, changed). The index is fixed at construction
 * and is the only state, so one instance always draws the same piece.
 */
class ScreenContentLambda2(val index: Int) : ApprovalSubmitFunction<Any?, Any?, Any?, Any?> {

    /**
     * The arguments arrive untyped in the order receiver, composer, changed. The composer must be
     * a Composer and the flags a Number, or the casts below throw ClassCastException.
     */
    override fun invoke(scope1: Any?, composer: Any?, changed1: Any?): Any? {
        val scope = scope1
        val comp = composer as Composer
        val changed = (changed1 as Number).toInt()
        // Only the listed indices have a branch of their own; 9, 27 and any other value reach the
        // else branch.
        when (index) {
            0 -> {
                // The cast checks the receiver type even though the value goes unused: a receiver
                // of another type throws ClassCastException before anything is drawn.
                val gg = scope as LazyItemScope
                // The mask keeps bits 0x01 and 0x10, and skipping needs exactly 0x10 plus a
                // composer that reports skipping. For example, changed = 0x10 masks to 0x10 and
                // may skip; changed = 0x11 masks to 0x11 and always draws; changed = 0 masks to 0
                // and draws. Every branch below uses the same test.
                if ((changed and 0x11) == 0x10 && comp.skipping) {
                    // Skipping jumps the composer to the end of the current group, so the content
                    // drawn last time stays in place unchanged.
                    comp.skipToGroupEnd()
                } else {
                    // The spacer only adds vertical gap; no other element is drawn.
                    emit(comp) { Spacer(Modifier.height(24.dp)) }
                }
            }
            1 -> {
                val gg = scope as ButtonScope
                if ((changed and 0x11) == 0x10 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    // The label is looked up when drawn, so it follows the current localized
                    // strings, and the Text sits in the caller's row scope.
                    emit(comp) { Text(LocalizedStrings.getLocalizedString(R.string.cg_schedule_complete_name)) }
                }
            }
            2 -> {
                val gg = scope as ButtonScope
                if ((changed and 0x11) == 0x10 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    emit(comp) { Text(LocalizedStrings.getLocalizedString(R.string.common_close)) }
                }
            }
            3 -> {
                val gg = scope as LazyItemScope
                if ((changed and 0x11) == 0x10 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    emit(comp) { Spacer(Modifier.height(12.dp)) }
                }
            }
            4 -> {
                val gg = scope as LazyItemScope
                if ((changed and 0x11) == 0x10 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    emit(comp) { Spacer(Modifier.height(96.dp)) }
                }
            }
            5 -> {
                val gg = scope as ButtonScope
                if ((changed and 0x11) == 0x10 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    emit(comp) { Text(LocalizedStrings.getLocalizedString(R.string.common_retry)) }
                }
            }
            6 -> {
                val gg = scope as LazyItemScope
                if ((changed and 0x11) == 0x10 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    emit(comp) { Spacer(Modifier.height(12.dp)) }
                }
            }
            7 -> {
                val gg = scope as LazyItemScope
                if ((changed and 0x11) == 0x10 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    emit(comp) { Spacer(Modifier.height(96.dp)) }
                }
            }
            8 -> {
                // No cast here, so any receiver, including null, is accepted.
                val gg = scope
                if ((changed and 0x11) == 0x10 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    // The stamp image is chosen outside the content lambda, from the theme as read
                    // through the current composer: black artwork for the dark theme, white
                    // otherwise.
                    var rc = if (ThemeSetup.isDarkTheme(comp)) R.drawable.k1_lex_stamp_black_512 else R.drawable.k1_lex_stamp_white_512
                    emit(comp) {
                        // The image has no content description and a fixed 208.10 by 168.51 dp
                        // size, and its test tag lets UI tests find it. It and the column are
                        // emitted straight into the caller's layout, so their placement depends on
                        // that parent.
                        Image(painterResource(rc), null, Modifier.size(208.10f.dp, 168.51f.dp).testTag("taskList.emptyStamp"))
                        // The title and subtitle sit 4 dp apart and are centred horizontally
                        // within the column.
                        Column(verticalArrangement = Arrangement.spacedBy(4.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                            // The title uses the primary text colour in bold at 20 sp with a 30 sp
                            // line height, centred.
                            Text(LocalizedStrings.getLocalizedString(R.string.workflow_builder_has_not_run_skill_title), color = ThemeLocals.colors.textPrimary, fontSize = 20.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center, lineHeight = 30.sp)
                            // The subtitle matches the title's size and line height but uses
                            // normal weight and the secondary text colour.
                            Text(LocalizedStrings.getLocalizedString(R.string.wait_for_workflow), color = ThemeLocals.colors.textSecondary, fontSize = 20.sp, fontWeight = FontWeight.Normal, textAlign = TextAlign.Center, lineHeight = 30.sp)
                        }
                    }
                }
            }
            10 -> {
                val gg = scope as ButtonScope
                if ((changed and 0x11) == 0x10 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    emit(comp) { Text(LocalizedStrings.getLocalizedString(R.string.common_retry)) }
                }
            }
            11 -> {
                val gg = scope as LazyItemScope
                if ((changed and 0x11) == 0x10 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    emit(comp) { Spacer(Modifier.height(16.dp)) }
                }
            }
            12 -> {
                val gg = scope as LazyItemScope
                if ((changed and 0x11) == 0x10 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    emit(comp) { Spacer(Modifier.height(96.dp)) }
                }
            }
            13 -> {
                val gg = scope as LazyItemScope
                if ((changed and 0x11) == 0x10 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    emit(comp) { Spacer(Modifier.height(12.dp)) }
                }
            }
            14 -> {
                val gg = scope as LazyItemScope
                if ((changed and 0x11) == 0x10 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    // The row fills the full width and takes the shared horizontal padding.
                    // Children are spaced 8 apart, with the group centred horizontally and each
                    // child centred vertically.
                    emit(comp) {
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(horizontal = Dimens.screenPadding),
                            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The nested 20 dp box holds the loader icon, centred.
                            Box(Modifier.size(20.dp), contentAlignment = Alignment.Center) {
                                // The glyph is drawn at 16 sp inside the 20 dp box, leaving a
                                // small margin around it.
                                drawGlyph(IconGlyph.Loader4Line, 16.sp, ThemeLocals.colors.textMuted)
                            }
                            // The status text uses the same muted colour as the loader icon, bold
                            // at 14 sp with a 20 sp line height.
                            Text(LocalizedStrings.getLocalizedString(R.string.guide_devices_solitary_sessions), color = ThemeLocals.colors.textMuted, fontSize = 14.sp, fontWeight = FontWeight.Bold, lineHeight = 20.sp)
                        }
                    }
                }
            }
            15 -> {
                val gg = scope as LazyItemScope
                if ((changed and 0x11) == 0x10 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    emit(comp) { Spacer(Modifier.height(96.dp)) }
                }
            }
            16 -> {
                val gg = scope as LazyItemScope
                if ((changed and 0x11) == 0x10 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    emit(comp) { Spacer(Modifier.height(16.dp)) }
                }
            }
            17 -> {
                val gg = scope as ButtonScope
                if ((changed and 0x11) == 0x10 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    // The label color depends on the theme (the dark theme's near white, else the
                    // primary colour); the color goes in through a text style.
                    val prompt = if (ThemeSetup.isDarkTheme(comp)) ThemeColors3.nearWhite else AppColors.primaryColor
                    // `Color` built from a ULong reads it as Compose's packed colour value, so
                    // both theme values must already be in that form.
                    emit(comp) { Text(LocalizedStrings.getLocalizedString(R.string.qc_help_section_consent), style = TextStyle(color = Color(prompt.toULong()))) }
                }
            }
            18 -> {
                val gg = scope as ButtonScope
                if ((changed and 0x11) == 0x10 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    // The label color depends on the theme (the dark theme's near white, else the
                    // primary colour); the color goes in through a text style.
                    val prompt = if (ThemeSetup.isDarkTheme(comp)) ThemeColors3.nearWhite else AppColors.primaryColor
                    emit(comp) { Text(LocalizedStrings.getLocalizedString(R.string.common_cancel), style = TextStyle(color = Color(prompt.toULong()))) }
                }
            }
            19 -> {
                // No cast is made, so the receiver may be of any type.
                val gg = scope
                if ((changed and 0x11) == 0x10 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    emit(comp) {
                        // Modifier order matters here: the padding comes after `verticalScroll`,
                        // so the 20 dp top and 24 dp bottom gaps sit inside the scrolled content
                        // and scroll with it. The scroll state is remembered at this point in the
                        // composition, so the scroll position survives recomposition.
                        val ing = Modifier.testTag("devices.addGuide").verticalScroll(rememberScrollState()).padding(top = 20.dp, bottom = 24.dp)
                        // The guide receives the whole modifier chain, test tag included.
                        DesktopGuide(ing)
                    }
                }
            }
            20 -> {
                val gg = scope as ButtonScope
                if ((changed and 0x11) == 0x10 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    emit(comp) { Text(LocalizedStrings.getLocalizedString(R.string.common_retry)) }
                }
            }
            21 -> {
                val gg = scope as ButtonScope
                if ((changed and 0x11) == 0x10 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    emit(comp) { Text(LocalizedStrings.getLocalizedString(R.string.common_retry)) }
                }
            }
            22 -> {
                val gg = scope as ButtonScope
                if ((changed and 0x11) == 0x10 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    emit(comp) { Text(LocalizedStrings.getLocalizedString(R.string.common_retry)) }
                }
            }
            23 -> {
                val gg = scope as ButtonScope
                if ((changed and 0x11) == 0x10 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    // Unlike the retry branches, this label and the next one are specific titles,
                    // not shared common strings.
                    emit(comp) { Text(LocalizedStrings.getLocalizedString(R.string.paired_client_keep_server_open_title)) }
                }
            }
            24 -> {
                val gg = scope as ButtonScope
                if ((changed and 0x11) == 0x10 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    emit(comp) { Text(LocalizedStrings.getLocalizedString(R.string.paired_client_connect_anyway_title)) }
                }
            }
            25 -> {
                val gg = scope as ButtonScope
                if ((changed and 0x11) == 0x10 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    emit(comp) { Text(LocalizedStrings.getLocalizedString(R.string.common_retry)) }
                }
            }
            26 -> {
                val gg = scope as LazyItemScope
                if ((changed and 0x11) == 0x10 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    // The row fills the full width and takes the shared horizontal padding.
                    // Children are spaced 8 apart, with the group centred horizontally and each
                    // child centred vertically.
                    emit(comp) {
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(horizontal = Dimens.screenPadding),
                            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The nested 20 dp box holds the loader icon, centred.
                            Box(Modifier.size(20.dp), contentAlignment = Alignment.Center) {
                                // This branch repeats the loader row of index 14 without the text,
                                // so only the centred icon shows.
                                drawGlyph(IconGlyph.Loader4Line, 16.sp, ThemeLocals.colors.textMuted)
                            }
                        }
                    }
                }
            }
            else -> {
                // Fallback for every index without a branch. It requires a LazyItemScope receiver
                // and draws a 96 dp spacer.
                val gg = scope as LazyItemScope
                if ((changed and 0x11) == 0x10 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    emit(comp) { Spacer(Modifier.height(96.dp)) }
                }
            }
        }
        // The function type returns Any?, so Unit is returned explicitly after drawing or
        // skipping.
        return Unit
    }

    /**
     * Runs [content] with the caller's Composer: a composable function type is, on the JVM, a
     * Function2 of the Composer and the changed flags.
     */
    @Suppress("UNCHECKED_CAST")
    private fun emit(composer: Composer, content: @Composable () -> Unit) {
        (content as (Composer, Int) -> Unit).invoke(composer, 0)
    }

    /**
     * Each instance is created once when the companion is loaded and then shared. Callers pass
     * these values rather than building new ones.
     */
    companion object {
        val spacer24Item = ScreenContentLambda2(0)
        /**
         * Index 1 draws the schedule-complete label in a row scope and, like the value above, has
         * no static field for Java.
         */
        val tryAgainButton = ScreenContentLambda2(1)
        /**
         * Index 2 draws the close label in a row scope.
         */
        @JvmField
        val spacer12Item = ScreenContentLambda2(2)
        /**
         * Index 3 draws a 12 dp spacer in a lazy item.
         */
        @JvmField
        val spacer3Item = ScreenContentLambda2(3)
        @JvmField
        val spacer96Item = ScreenContentLambda2(4)
        /**
         * Index 5 draws the retry label in a row scope.
         */
        @JvmField
        val spacer5Item = ScreenContentLambda2(5)
        @JvmField
        val spacer12ItemAlt = ScreenContentLambda2(6)
        @JvmField
        val spacer96ItemAlt = ScreenContentLambda2(7)
        /**
         * Index 8 draws the themed empty-state stamp with its title and subtitle, and accepts any
         * receiver.
         */
        @JvmField
        val spacer16Item = ScreenContentLambda2(8)
        /**
         * Index 9 has no branch, so it draws the fallback 96 dp spacer and requires a
         * LazyItemScope receiver.
         */
        @JvmField
        val buttonLabelButton = ScreenContentLambda2(9)
        /**
         * Index 10 draws the retry label in a row scope.
         */
        @JvmField
        val spacer9Item = ScreenContentLambda2(10)
        /**
         * Index 11 draws a 16 dp spacer in a lazy item.
         */
        @JvmField
        val spacer10Item = ScreenContentLambda2(11)
        @JvmField
        val spacer11Item = ScreenContentLambda2(12)
        @JvmField
        val spacer13Item = ScreenContentLambda2(13)
        /**
         * Index 14 draws the full-width loader row with its muted status text.
         */
        @JvmField
        val loaderRowItem = ScreenContentLambda2(14)
        @JvmField
        val spacer15Item = ScreenContentLambda2(15)
        @JvmField
        val spacer16ItemAlt = ScreenContentLambda2(16)
        /**
         * Index 17 draws the consent label with its theme-dependent colour.
         */
        @JvmField
        val stepTimelineRowTextA = ScreenContentLambda2(17)
        /**
         * Index 18 draws the cancel label with the same theme-dependent colour as index 17.
         */
        @JvmField
        val stepTimelineRowTextB = ScreenContentLambda2(18)
        val bottomSheetGuide = ScreenContentLambda2(19)
        /**
         * Indices 20, 21, 22 and 25 all draw the same retry label in a row scope.
         */
        @JvmField
        val textButtonA = ScreenContentLambda2(20)
        @JvmField
        val textButtonB = ScreenContentLambda2(21)
        @JvmField
        val textButtonC = ScreenContentLambda2(22)
        /**
         * Index 23 draws the keep-server-open title in a row scope.
         */
        @JvmField
        val textButtonD = ScreenContentLambda2(23)
        /**
         * Index 24 draws the connect-anyway title in a row scope.
         */
        @JvmField
        val textButtonE = ScreenContentLambda2(24)
        @JvmField
        val buttonLabelButtonAlt = ScreenContentLambda2(25)
        /**
         * Index 26 draws the icon-only loader row in a lazy item.
         */
        @JvmField
        val emptyStateScaffold = ScreenContentLambda2(26)
        /**
         * Index 27 has no branch, so it draws the fallback 96 dp spacer, and its receiver must be
         * a LazyItemScope or the cast throws.
         */
        @JvmField
        val boxWithConstraintsContent = ScreenContentLambda2(27)

        /** The shared instance no branch index names (19): it takes the default branch, the 96 dp spacer item. */
        @JvmField
        val INSTANCE = ScreenContentLambda2(19)
    }
}
