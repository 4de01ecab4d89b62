// Kinds of SheetContentLambda (app/cytalio/SheetContentLambda.kt) over classes that stand in no file: the sheet
// body (0: j5.c_2, SheetStyleLocal, SheetBodyLambda, SheetController, SheetOptions), the message header and footer
// (1, with its constructor: MessageEntry, MessageFlags, MessageActions, MessageFooterActions, messages.MessageViews,
// ToggleStateLambda), the action sheet (3, with its constructor: app.chat.ActionSheets, ActionSheetConfig,
// ActionSheetState) and the fitted title text (the default: TextFitting, TextFitCheck, TextFitPrecheck, R8's
// androidx.fragment.app.v_2 shortener and K1.I_2). Moved here line for line, out of the build (bots, session 49);
// kind 2 (the web page's body) stays.
package app.cytalio

import ai.SheetStyleLocal
import android.content.Context
import app.chat.ActionSheetConfig
import app.chat.ActionSheetState
import app.chat.ActionSheets
import app.chat.OpenLinkLambda
import app.chat.PageErrorViews
import app.chat.PageLoadError
import app.chat.RetryLoadLambda
import app.chat.SemanticsLambda
import app.chat.TextFitCheck
import app.chat.TextFitting
import app.chat.ViewUpdateLambda
import java.util.Locale
import messages.MessageViews
import widgets.ProgressLambda
import widgets.SheetBodyLambda
import widgets.TextFitPrecheck
import widgets.WebViewFactory
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function3
import kotlin.reflect.KFunction
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.Box
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.semantics.semantics


class SheetContentLambda {
    /**
     * The argument order here differs from the kind 2 constructor, which keeps it distinct on the
     * JVM even though both take eight arguments.
     */
    constructor(
        item: MessageEntry?,
        flags: MessageFlags?,
        actions: MessageActions?,
        editFlags: MessageFlags?,
        icon: Painter?,
        expandedState: MutableState<Boolean>?,
        footerActions: MessageFooterActions?,
        overlayState: MutableState<Boolean>?
    ) {
        // Kind 1 stores the expanded state in webView and the overlay state in title, so branch 1
        // reads them from those slots and not by their names.
        this.kind = 1
        this.payload = item
        this.useHeaderForSubmit = flags
        this.target = actions
        this.visibility = editFlags
        this.video = icon
        this.webView = expandedState
        this.share = footerActions
        this.title = overlayState
    }

    constructor(
        state: ActionSheetState?,
        config: ActionSheetConfig?,
        onSelect: Function1<Any?, Unit>?,
        onDismiss: Function0<Unit>?,
        onChange: Function1<Any?, Unit>?,
        onConfirm: Function0<Unit>?,
        onCancel: Function0<Unit>?,
        onClose: Function0<Unit>?
    ) {
        // Kind 3 only forwards its slots to the action sheet, keeping the callbacks in the order
        // that ActionSheets.actionSheet expects.
        this.kind = 3
        this.payload = state
        this.target = config
        this.share = onSelect
        this.useHeaderForSubmit = onDismiss
        this.visibility = onChange
        this.video = onConfirm
        this.title = onCancel
        this.webView = onClose
    }

    fun invoke(o1: Any?, o2: Any?, o3: Any?): Any? {
        when (kind) {
            0 -> {
                val scope = o1 as ColumnScope
                val composer = o2 as Composer
                var changed = (o3 as Number).toInt()
                val content = payload as Function3<Any?, Any?, Any?, Any?>?
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.changed(scope)) 4 else 2)
                }
                // Only skips when the scope bits (mask 0x13) report unchanged and the composer
                // allows skipping.
                if ((changed and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else if (content != null) {
                    composer.startReplaceGroup(1690355270)
                    j5.c_2.a(false, useHeaderForSubmit as Function0<Unit>, composer, 0, 1)
                    // Only the scope bits (0xe) are passed on, because the inner content receives
                    // no other parameters from this lambda.
                    content.invoke(scope, composer, changed and 0xe)
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(1690447898)
                    CompositionLocalProvider(SheetStyleLocal.provide(target as SheetStyle), rememberComposableLambda(611177140, true, SheetBodyLambda(
                                scope, visibility as SheetController, video as SheetOptions,
                                share as Function1<Any?, Unit>, title as LazyListState, webView as MutableState<Any?>, 1
                            )), composer, 56)
                    composer.endReplaceGroup()
                }
            }
            1 -> {
                val item = payload as MessageEntry
                val scope = o1 as LazyItemScope
                val composer = o2 as Composer
                val changed = (o3 as Number).toInt()
                val expandedState = webView as MutableState<Boolean>
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val active = item.isActive
                    var showDetails = true
                    // Details appear only for an active item that has details and whose flags are
                    // not collapsed.
                    if (!active || item.details == null || (useHeaderForSubmit as MessageFlags).collapsed) {
                        showDetails = false
                    }
                    val actions = target as MessageActions
                    val editable: Boolean
                    // The header is editable only while active, not expanded, with no overlay
                    // open, and with the edit flags showing neither editing nor pending.
                    if (active && !(expandedState.value as Boolean) && !((title as MutableState<Boolean>).value as Boolean)
                        && !(visibility as MessageFlags).editing && !(visibility as MessageFlags).pending
                    ) {
                        editable = true
                    } else {
                        editable = false
                    }
                    val icon = video as Painter
                    composer.startReplaceGroup(-1209002444)
                    val stateChanged = composer.changed(expandedState)
                    var toggle = composer.rememberedValue()
                    // The toggle lambda is remembered and rebuilt only when the expanded-state
                    // object changes, so recomposition does not create a new callback each time.
                    if (stateChanged || toggle === Composer.Empty) {
                        toggle = ToggleStateLambda(expandedState, 12)
                        composer.updateRememberedValue(toggle)
                    }
                    val onToggle = toggle as Function0<Unit>
                    composer.endReplaceGroup()
                    MessageViews.messageHeader(item, showDetails, actions, editable, icon, onToggle, composer, 0)
                    // The footer is hidden while the message is expanded.
                    if (!(expandedState.value as Boolean)) {
                        MessageViews.messageFooter(item, share as MessageFooterActions, composer, 0)
                    }
                }
            }
            3 -> {
                val composer = o2 as Composer
                val changed = (o3 as Number).toInt()
                // Kind 3 reads only the composer bits (mask 0x11) because the scope argument is
                // unused.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    ActionSheets.actionSheet(
                        payload as ActionSheetState, target as ActionSheetConfig, share as Function1<Any?, Unit>,
                        useHeaderForSubmit as Function0<Unit>, visibility as Function1<Any?, Unit>, video as Function0<Unit>,
                        title as Function0<Unit>, webView as Function0<Unit>, composer, 0
                    )
                }
            }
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
                    // Text is measured against the scope's maximum width, with its other bounds
                    // left open.
                    val constraints = W1.b_2.b(0, androidx.compose.ui.unit.Constraints.h(scope.b), 0, 13)
                    composer.startReplaceGroup(-829784002)
                    // The fitted text and its result are cached until any input that affects
                    // measurement changes, since measuring and shortening repeat text layout.
                    val inputsChanged = composer.changed(primary) or composer.changed(secondary) or composer.changed(target as String?) or
                        composer.changed(locale) or composer.changed(style) or composer.changed(textStyle) or composer.changed(constraints) or
                        composer.changed(title as TextMeasurer)
                    val tertiary = target as String?
                    val measurer = title as TextMeasurer
                    var cached = composer.rememberedValue()
                    val empty = Composer.Empty
                    if (inputsChanged || cached === empty) {
                        // Runs of whitespace in the primary text are collapsed to single spaces
                        // before the text is built.
                        val joined = TextFitting.whitespace.f(primary, " ")
                        var text = TextFitting.buildText(joined, secondary, tertiary, style)
                        // Parts that do not fit are shortened, the secondary part first and then the tertiary one
                        if (secondary != null && !TextFitting.fits(measurer, textStyle, constraints, text)) {
                            val shortener = androidx.fragment.app.v_2(secondary, locale)
                            val start: Int
                            // With no tertiary part, shortening of the secondary part starts at 0.
                            // Otherwise the precheck picks a start position first.
                            if (tertiary == null) {
                                start = 0
                            } else {
                                start = shortener.a0(0, TextFitPrecheck(1, constraints, style, measurer, textStyle))
                            }
                            val shortened = shortener.V(
                                shortener.a0(start, TextFitCheck(tertiary, joined, style, measurer, textStyle, constraints, 0))
                            )
                            text = TextFitting.buildText(joined, shortened, tertiary, style)
                            // The tertiary part is shortened only if the text still fails to fit
                            // after the secondary part was cut.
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
                        // The result is true when a two-line layout within constraints does not
                        // overflow.
                        val fits = !androidx.compose.ui.text.TextMeasurer.b(measurer, text, textStyle, 2, false, 1, null, constraints, null, null, null, 1960).e()
                        cached = Vb.j(text, fits)
                        composer.updateRememberedValue(cached)
                    }
                    val pair = cached as Vb.j<*, *>
                    composer.endReplaceGroup()
                    val display = pair.a as AnnotatedString
                    val fits = pair.b as Boolean
                    // Text that overflows gets 5 of bottom padding. Text that fits gets the
                    // compact line height instead.
                    val bottomPadding = if (fits) 0f else 5f
                    val padded = androidx.compose.foundation.layout.a_2.o(Modifier, 0.0f, bottomPadding, 1)
                    composer.startReplaceGroup(-829757419)
                    val sourceChanged = composer.changed(source)
                    var semantics = composer.rememberedValue()
                    if (sourceChanged || semantics === empty) {
                        semantics = SemanticsLambda(12, source)
                        composer.updateRememberedValue(semantics)
                    }
                    val semanticsAction = semantics as Function1<Any?, Unit>
                    composer.endReplaceGroup()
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
