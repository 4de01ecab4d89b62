// The default kind of SheetContentLambda (app/cytalio/SheetContentLambda.kt), over classes that stand in no file: the
// fitted title text (TextFitting, TextFitCheck, TextFitPrecheck, R8's androidx.fragment.app.v_2 shortener and
// K1.I_2). Moved here line for line, out of the build; kind 2 stays, kinds 0, 1 and 3 are back in
// the class.
package app.cytalio

import app.chat.SemanticsLambda
import app.chat.TextFitCheck
import app.chat.TextFitting
import java.util.Locale
import widgets.TextFitPrecheck
import kotlin.jvm.functions.Function1
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.semantics.semantics


/**
 * Builds title text from the primary, secondary and tertiary strings and shortens parts until the
 * text passes TextFitting.fits. It draws the result with semantics built from source. The slots
 * hold: payload the primary, useHeaderForSubmit the secondary, target the tertiary, visibility the
 * Locale, video the style, share the TextStyle, webView the source AnnotatedString and title the
 * TextMeasurer.
 */
class SheetContentLambda {
    /**
     * Works directly on the composer: it takes scope, composer and change flags from the arguments
     * and manages its own replace groups and remembered slots. On every path, each
     * startReplaceGroup must meet its endReplaceGroup.
     */
    fun invoke(o1: Any?, o2: Any?, o3: Any?): Any? {
        when (kind) {
            else -> {
                val style = video as K1.I_2
                val scope = o1 as androidx.compose.foundation.layout.c_2
                val composer = o2 as Composer
                val changed = (o3 as Number).toInt()
                val source = webView as AnnotatedString
                val textStyle = share as TextStyle
                val locale = visibility as Locale
                val secondary = useHeaderForSubmit as String?
                val primary = payload as String?
                if (((if ((changed and 6) == 0) changed or (if (composer.changed(scope)) 4 else 2) else changed) and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val constraints = W1.b_2.b(0, androidx.compose.ui.unit.Constraints.h(scope.b), 0, 13)
                    composer.startReplaceGroup(-829784002)
                    // Using or instead of || runs changed for all eight keys on every pass, so
                    // each key's remembered comparison stays in step.
                    val inputsChanged = composer.changed(primary) or composer.changed(secondary) or composer.changed(target as String?) or
                        composer.changed(locale) or composer.changed(style) or composer.changed(textStyle) or composer.changed(constraints) or
                        composer.changed(title as TextMeasurer)
                    val tertiary = target as String?
                    val measurer = title as TextMeasurer
                    var cached = composer.rememberedValue()
                    val empty = Composer.Empty
                    // The text is recomputed only when a key changed, or when the slot still holds
                    // Composer.Empty on first composition.
                    if (inputsChanged || cached === empty) {
                        val joined = TextFitting.whitespace.f(primary, " ")
                        var text = TextFitting.buildText(joined, secondary, tertiary, style)
                        // Parts that do not fit are shortened, the secondary part first and then the tertiary one
                        if (secondary != null && !TextFitting.fits(measurer, textStyle, constraints, text)) {
                            val shortener = androidx.fragment.app.v_2(secondary, locale)
                            val start: Int
                            if (tertiary == null) {
                                start = 0
                            } else {
                                // With no tertiary part the secondary search starts at 0.
                                // Otherwise the start comes from a0 with a TextFitPrecheck over
                                // the same constraints, style and measurer.
                                start = shortener.a0(0, TextFitPrecheck(1, constraints, style, measurer, textStyle))
                            }
                            val shortened = shortener.V(
                                shortener.a0(start, TextFitCheck(tertiary, joined, style, measurer, textStyle, constraints, 0))
                            )
                            text = TextFitting.buildText(joined, shortened, tertiary, style)
                            // The tertiary part is searched only if the rebuilt text still fails
                            // TextFitting.fits. During that search the shortened secondary is held
                            // fixed inside the TextFitCheck.
                            if (tertiary != null && !TextFitting.fits(measurer, textStyle, constraints, text)) {
                                val tertiaryShortener = androidx.fragment.app.v_2(tertiary, locale)
                                text = TextFitting.buildText(
                                    joined, shortened,
                                    tertiaryShortener.V(
                                        tertiaryShortener.a0(0, TextFitCheck(shortened, joined, style, measurer, textStyle, constraints, 1))
                                    ),
                                    style
                                )
                            }
                        }
                        // fits is the negation of e() on the measurement of the final text under
                        // these constraints. It is computed once with the text, not on every
                        // recomposition.
                        val fits = !androidx.compose.ui.text.TextMeasurer.b(measurer, text, textStyle, 2, false, 1, null, constraints, null, null, null, 1960).e()
                        // The value is stored with updateRememberedValue so that later passes
                        // reuse it. Its a member is read back as the displayed text and b as fits.
                        cached = Vb.j(text, fits)
                        composer.updateRememberedValue(cached)
                    }
                    val pair = cached as Vb.j<*, *>
                    composer.endReplaceGroup()
                    val display = pair.a as AnnotatedString
                    val fits = pair.b as Boolean
                    // Example: text that fits gets 0 here and the compact line height. Text that
                    // does not fit gets 5 and keeps textStyle unchanged.
                    val bottomPadding = if (fits) 0f else 5f
                    val padded = androidx.compose.foundation.layout.a_2.o(Modifier, 0.0f, bottomPadding, 1)
                    composer.startReplaceGroup(-829757419)
                    val sourceChanged = composer.changed(source)
                    var semantics = composer.rememberedValue()
                    // The semantics lambda is built from source, not from the shortened display
                    // text, and is rebuilt only when source changes.
                    if (sourceChanged || semantics === empty) {
                        semantics = SemanticsLambda(12, source)
                        composer.updateRememberedValue(semantics)
                    }
                    val semanticsAction = semantics as Function1<Any?, Unit>
                    composer.endReplaceGroup()
                    // The display text, the padded modifier with its semantics, and textStyle (or
                    // its compact-line-height copy when fits is true) are passed here.
                    K0.V0_2.c(
                        display, padded.semantics(false, semanticsAction), 0L, 0L, null, null, 0L, null, 0L, 2, false, 3, 0, null,
                        null,
                        if (fits) androidx.compose.ui.text.TextStyle.a(textStyle, 0L, 0L, null, null, null, 0L, 0, 0L, null, TextFitting.compactLineHeight, 15728639)
                        else textStyle,
                        composer, 0, 3120, 120828
                    )
                }
            }
        }
        return Unit
    }
}
