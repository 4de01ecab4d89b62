package app.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.unit.sp
import app.ui.AppTheme
import app.ui.IconGlyph
import app.ui.drawGlyph

/**
 * One shared composable body per instance, chosen by [index] (the holders wrap the instances in
 * ComposableLambdaImpl slots under their fixed keys). As a slot's content it is a function of the
 * Composer and the changed flags; as a row's content (a button's) it also takes the row scope first.
 */
class ComposableContent(val index: Int) : Function2<Composer, Int, Unit>, Function3<Any?, Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The low two bits equal 2 when the caller reports nothing changed; the earlier output is
        // then kept when the composer may skip.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        render(composer)
    }

    override fun invoke(scope: Any?, composer: Composer, changed: Int) {
        // In a row scope the scope's own bit (0x10) joins the check, as a RowScope content lambda does.
        if ((changed and 0x11) == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        render(composer)
    }

    private fun render(composer: Composer) {
        when (index) {
            // The eye glyph bare, at icon size in the secondary text colour.
            EYE_LINE -> composeWith(composer) { drawGlyph(IconGlyph.EyeLine, 16.sp, AppTheme.colors.textSecondary) }
            // The terminal glyph, as the eye one.
            TERMINAL_LINE -> composeWith(composer) { drawGlyph(IconGlyph.DevelopmentTerminalLine, 16.sp, AppTheme.colors.textSecondary) }
            // The copy glyph bare, in the primary icon colour.
            COPY_LINE -> composeWith(composer) { drawGlyph(IconGlyph.FileCopyLine, 16.sp, AppTheme.colors.iconPrimary) }
            // A device row's leading glyph (a computer).
            DEVICE_ROW -> composeWith(composer) { drawGlyph(IconGlyph.ComputerLine, 20.sp, AppTheme.colors.iconPrimary) }
            // The primary and secondary contents: the computer glyph, and the macbook one for the second.
            PRIMARY -> composeWith(composer) { drawGlyph(IconGlyph.ComputerLine, 24.sp, AppTheme.colors.textPrimary) }
            SECONDARY -> composeWith(composer) { drawGlyph(IconGlyph.MacbookLine, 24.sp, AppTheme.colors.textSecondary) }
            // The empty blocks (NoOpBlock, the empty copy scope, INSTANCE) draw nothing: an empty slot.
            else -> Unit
        }
    }

    companion object {
        private const val EMPTY = 0
        private const val EYE_LINE = 1
        private const val TERMINAL_LINE = 2
        private const val COPY_LINE = 3
        private const val DEVICE_ROW = 4
        private const val PRIMARY = 5
        private const val SECONDARY = 6

        @JvmField val INSTANCE = ComposableContent(EMPTY)
        @JvmField val NoOpBlock = ComposableContent(EMPTY)
        @JvmField val EyeLineBare = ComposableContent(EYE_LINE)
        @JvmField val TerminalLine = ComposableContent(TERMINAL_LINE)
        @JvmField val CopyScopeBare = ComposableContent(COPY_LINE)
        @JvmField val CopyScopeEmpty = ComposableContent(EMPTY)
        @JvmField val DeviceRow = ComposableContent(DEVICE_ROW)
        @JvmField val primaryContent = ComposableContent(PRIMARY)
        @JvmField val secondaryContent = ComposableContent(SECONDARY)
        // The text-button and colour-scheme slots of the settings holders (DefaultSettingsHolder,
        // DefaultSettingsTable, LambdaSingletons): no file shows what they draw, so they are empty slots.
        @JvmField val TextButtonPlain = ComposableContent(EMPTY)
        @JvmField val TextButtonOther = ComposableContent(EMPTY)
        @JvmField val TextButtonExtra = ComposableContent(EMPTY)
        @JvmField val TextButtonWide = ComposableContent(EMPTY)
        @JvmField val LightColorScheme = ComposableContent(EMPTY)
        // The theme holder's second and third slots (ThemeLambdaHolder), as empty.
        @JvmField val themeSecondContent = ComposableContent(EMPTY)
        @JvmField val themeThirdContent = ComposableContent(EMPTY)
        // The button slots of IconComposables, as empty.
        @JvmField val ButtonPrimary = ComposableContent(EMPTY)
        @JvmField val ButtonSecondary = ComposableContent(EMPTY)
        @JvmField val TextButtonAccent = ComposableContent(EMPTY)
        @JvmField val TextButtonSecondary = ComposableContent(EMPTY)
        @JvmField val TextButtonSecondaryAlt = ComposableContent(EMPTY)
    }
}

/** Runs [content], a composable, with the composer this lambda was handed by its Java caller. */
@Suppress("UNCHECKED_CAST")
private fun composeWith(composer: Composer, content: @Composable () -> Unit) =
    (content as (Composer, Int) -> Unit)(composer, 0)
