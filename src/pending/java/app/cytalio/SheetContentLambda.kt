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

/**
 * Composable content lambda shared by several sheets; [kind] selects which body is drawn
 * and how the captured values are read.
 */
class SheetContentLambda : jc.o_2<Any?, Any?, Any?, Any?> {
    /**
     * Selects the branch in h. The typed constructors fix it at 1, 2 or 3; the general constructor
     * accepts any value, and every value other than 1, 2 or 3 (including 0) takes a branch of its
     * own.
     */
    @JvmField val kind: Int
    /**
     * The eight slots are reused by every kind with different meanings, so each branch of h must
     * cast them in the same order its constructor stored them.
     */
    @JvmField val payload: Any?
    @JvmField val webView: Any?
    @JvmField val useHeaderForSubmit: Any?
    @JvmField val target: Any?
    @JvmField val visibility: Any?
    @JvmField val video: Any?
    @JvmField val share: Any?
    @JvmField val title: Any?

    constructor(
        progress: O0.g0_2?,
        errorState: O0.a0_2<PageLoadError?>?,
        context: Context?,
        url: String?,
        label: String?,
        viewState: O0.a0_2<Any?>?,
        keys: Set<*>?,
        token: String?
    ) {
        // Kind 2 draws the in-page browser sheet: progress bar, error view or hosted web view.
        this.kind = 2
        this.payload = progress
        this.webView = errorState
        this.useHeaderForSubmit = context
        this.target = url
        this.visibility = label
        this.video = viewState
        this.share = keys
        this.title = token
    }

    /**
     * The argument order here differs from the kind 2 constructor, which keeps it distinct on the
     * JVM even though both take eight arguments.
     */
    constructor(
        item: MessageEntry?,
        flags: MessageFlags?,
        actions: MessageActions?,
        editFlags: MessageFlags?,
        icon: m1.b_2?,
        expandedState: O0.a0_2<Boolean>?,
        footerActions: MessageFooterActions?,
        overlayState: O0.a0_2<Boolean>?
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

    /**
     * General form used by kind 0 and every kind above 3. The caller must place values in the
     * slots that the matching branch of h casts.
     */
    constructor(
        payload: Any?,
        useHeaderForSubmit: Any?,
        target: Any?,
        visibility: Any?,
        video: Any?,
        share: Any?,
        title: Any?,
        webView: Any?,
        kind: Int
    ) {
        this.kind = kind
        this.payload = payload
        this.useHeaderForSubmit = useHeaderForSubmit
        this.target = target
        this.visibility = visibility
        this.video = video
        this.share = share
        this.title = title
        this.webView = webView
    }

    constructor(
        state: ActionSheetState?,
        config: ActionSheetConfig?,
        onSelect: jc.k_2<Any?, Unit>?,
        onDismiss: jc.a_2<Unit>?,
        onChange: jc.k_2<Any?, Unit>?,
        onConfirm: jc.a_2<Unit>?,
        onCancel: jc.a_2<Unit>?,
        onClose: jc.a_2<Unit>?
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

    @Suppress("UNCHECKED_CAST")
    override fun h(o1: Any?, o2: Any?, o3: Any?): Any? {
        when (kind) {
            0 -> {
                val scope = o1 as r0.w_2
                val composer = o2 as O0.p_2
                var changed = (o3 as Number).toInt()
                val content = payload as jc.o_2<Any?, Any?, Any?, Any?>?
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.g(scope)) 4 else 2)
                }
                // Only skips when the scope bits (mask 0x13) report unchanged and the composer
                // allows skipping.
                if ((changed and 0x13) == 18 && composer.E()) {
                    composer.Y()
                } else if (content != null) {
                    composer.e0(1690355270)
                    j5.c_2.a(false, useHeaderForSubmit as jc.a_2<Unit>, composer, 0, 1)
                    // Only the scope bits (0xe) are passed on, because the inner content receives
                    // no other parameters from this lambda.
                    content.h(scope, composer, changed and 0xe)
                    composer.q(false)
                } else {
                    composer.e0(1690447898)
                    O0.b_2.a(
                        SheetStyleLocal.provide(target as SheetStyle),
                        W0.e_2.e(
                            611177140, composer,
                            SheetBodyLambda(
                                scope, visibility as SheetController, video as SheetOptions,
                                share as jc.k_2<Any?, Unit>, title as t0.w_2, webView as O0.a0_2<Any?>, 1
                            )
                        ),
                        composer, 56
                    )
                    composer.q(false)
                }
            }
            1 -> {
                val item = payload as MessageEntry
                val scope = o1 as t0.c_2
                val composer = o2 as O0.p_2
                val changed = (o3 as Number).toInt()
                val expandedState = webView as O0.a0_2<Boolean>
                if ((changed and 0x11) == 16 && composer.E()) {
                    composer.Y()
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
                    if (active && !(expandedState.getValue() as Boolean) && !((title as O0.a0_2<Boolean>).getValue() as Boolean)
                        && !(visibility as MessageFlags).editing && !(visibility as MessageFlags).pending
                    ) {
                        editable = true
                    } else {
                        editable = false
                    }
                    val icon = video as m1.b_2
                    composer.e0(-1209002444)
                    val stateChanged = composer.g(expandedState)
                    var toggle = composer.Q()
                    // The toggle lambda is remembered and rebuilt only when the expanded-state
                    // object changes, so recomposition does not create a new callback each time.
                    if (stateChanged || toggle === O0.k_2.a) {
                        toggle = ToggleStateLambda(expandedState, 12)
                        composer.p0(toggle)
                    }
                    val onToggle = toggle as jc.a_2<Unit>
                    composer.q(false)
                    MessageViews.messageHeader(item, showDetails, actions, editable, icon, onToggle, composer, 0)
                    // The footer is hidden while the message is expanded.
                    if (!(expandedState.getValue() as Boolean)) {
                        MessageViews.messageFooter(item, share as MessageFooterActions, composer, 0)
                    }
                }
            }
            2 -> {
                val scope = o1 as r0.w_2
                val composer = o2 as O0.p_2
                val changed = (o3 as Number).toInt()
                val label = visibility as String?
                val url = target as String?
                val context = useHeaderForSubmit as Context?
                val errorState = webView as O0.a0_2<PageLoadError?>
                val progress = payload as O0.g0_2
                if (((if ((changed and 6) == 0) changed or (if (composer.g(scope)) 4 else 2) else changed) and 0x13) == 18 && composer.E()) {
                    composer.Y()
                } else {
                    val percent = progress.f()
                    val modifier = a1.o_2.a
                    val empty = O0.k_2.a
                    // A thin progress bar is shown while the page is still loading without an error
                    if (1 <= percent && percent < 100 && errorState.getValue() == null) {
                        composer.e0(287797292)
                        composer.e0(-1653282288)
                        val progressChanged = composer.g(progress)
                        var progressValue = composer.Q()
                        if (progressChanged || progressValue === empty) {
                            progressValue = ProgressLambda(progress, 2)
                            composer.p0(progressValue)
                        }
                        val currentProgress = progressValue as jc.a_2<Float>
                        composer.q(false)
                        K0.z0_2.c(
                            currentProgress,
                            androidx.compose.foundation.layout.d_2.g(androidx.compose.foundation.layout.d_2.e(modifier, 1.0f), 2f),
                            0L, 0L, 0, 0.0f, null, composer, 48, 124
                        )
                        composer.q(false)
                    } else {
                        composer.e0(288014137)
                        r0.o_2.a(
                            androidx.compose.foundation.layout.d_2.g(androidx.compose.foundation.layout.d_2.e(modifier, 1.0f), 2f),
                            composer, 6
                        )
                        composer.q(false)
                    }
                    // Any recorded load error replaces the web view with an error panel that
                    // offers retry and opening the link elsewhere.
                    val value = errorState.getValue()
                    if (value != null) {
                        composer.e0(288172299)
                        composer.e0(-1653268940)
                        val retryChanged = composer.g(progress) or composer.g(errorState)
                        var retry = composer.Q()
                        if (retryChanged || retry === empty) {
                            retry = RetryLoadLambda(progress, errorState)
                            composer.p0(retry)
                        }
                        val onRetry = retry as jc.a_2<Unit>
                        composer.q(false)
                        composer.e0(-1653265043)
                        // The open action captures context, url and label, so it is rebuilt
                        // whenever any of them changes.
                        val openChanged = composer.i(context) or composer.g(url) or composer.g(label)
                        var open = composer.Q()
                        if (openChanged || open === empty) {
                            open = OpenLinkLambda(context, url, label, 1)
                            composer.p0(open)
                        }
                        val onOpen = open as pc.g_2<*>
                        composer.q(false)
                        PageErrorViews.pageErrorContent(
                            value, onRetry, onOpen as jc.a_2<Unit>,
                            r0.w_2.b(scope, androidx.compose.foundation.layout.d_2.e(modifier, 1.0f)), composer, 0
                        )
                        composer.q(false)
                    } else {
                        composer.e0(288800049)
                        val contentModifier = r0.w_2.b(scope, androidx.compose.foundation.layout.d_2.e(modifier, 1.0f))
                        val pageProgress = payload as O0.g0_2
                        val viewState = video as O0.a0_2<Any?>
                        val pageError = webView as O0.a0_2<PageLoadError?>
                        val pageLabel = visibility as String?
                        val keys = share as Set<*>?
                        val token = title as String?
                        val measurePolicy = r0.o_2.d(a1.c_2.a, false)
                        // This inlined Box layout writes the measure policy, the locals and the
                        // modifier into the node. The composite hash is rewritten only when a new
                        // node is inserted or the stored hash differs.
                        val hash = composer.P
                        val locals = composer.m()
                        val materialized = a1.a_2.c(composer, contentModifier)
                        val factory = z1.j.b
                        composer.i0()
                        if (composer.O) {
                            composer.l(factory)
                        } else {
                            composer.s0()
                        }
                        O0.b_2.H(composer, measurePolicy, z1.j.f)
                        O0.b_2.H(composer, locals, z1.j.e)
                        val setHash = z1.j.g
                        if (composer.O || composer.Q() != hash) {
                            androidx.lifecycle.d0_2.v(hash, composer, hash, setHash)
                        }
                        O0.b_2.H(composer, materialized, z1.j.d)
                        val fill = androidx.compose.foundation.layout.d_2.c(modifier, 1.0f)
                        composer.e0(1439384013)
                        // The web view factory is recreated when any captured value changes,
                        // including the key set, which is compared by identity through i(). A new
                        // factory makes the interop host build a fresh view.
                        val factoryChanged = composer.g(pageProgress) or composer.g(viewState) or composer.g(pageError) or
                            composer.g(pageLabel) or composer.i(keys) or composer.g(token) or composer.g(url)
                        var viewFactory = composer.Q()
                        if (factoryChanged || viewFactory === empty) {
                            val created = WebViewFactory(url, pageProgress, viewState, pageError, pageLabel, keys, token)
                            composer.p0(created)
                            viewFactory = created
                        }
                        val createView = viewFactory as jc.k_2<Context, android.view.View>
                        var update = i.p_2.h(1439636076, composer, false)
                        if (update === empty) {
                            // The update callback does not depend on any input, so it is created
                            // once and kept for the lifetime of this composition slot.
                            update = ViewUpdateLambda(21)
                            composer.p0(update)
                        }
                        val onUpdate = update as jc.k_2<android.view.View, Unit>
                        composer.q(false)
                        androidx.compose.ui.viewinterop.a_2.b(createView, fill, onUpdate, null, composer, 3120, 20)
                        // Closes the layout node opened by i0 above, then the replace group of
                        // this branch.
                        composer.q(true)
                        composer.q(false)
                    }
                }
            }
            3 -> {
                val composer = o2 as O0.p_2
                val changed = (o3 as Number).toInt()
                // Kind 3 reads only the composer bits (mask 0x11) because the scope argument is
                // unused.
                if ((changed and 0x11) == 16 && composer.E()) {
                    composer.Y()
                } else {
                    ActionSheets.actionSheet(
                        payload as ActionSheetState, target as ActionSheetConfig, share as jc.k_2<Any?, Unit>,
                        useHeaderForSubmit as jc.a_2<Unit>, visibility as jc.k_2<Any?, Unit>, video as jc.a_2<Unit>,
                        title as jc.a_2<Unit>, webView as jc.a_2<Unit>, composer, 0
                    )
                }
            }
            else -> {
                val style = video as K1.I_2
                val scope = o1 as androidx.compose.foundation.layout.c_2
                val composer = o2 as O0.p_2
                val changed = (o3 as Number).toInt()
                val source = webView as K1.h_2
                val textStyle = share as K1.S_2
                val locale = visibility as Locale
                val secondary = useHeaderForSubmit as String?
                val primary = payload as String?
                if (((if ((changed and 6) == 0) changed or (if (composer.g(scope)) 4 else 2) else changed) and 0x13) == 18 && composer.E()) {
                    composer.Y()
                } else {
                    // Text is measured against the scope's maximum width, with its other bounds
                    // left open.
                    val constraints = W1.b_2.b(0, W1.a_2.h(scope.b), 0, 13)
                    composer.e0(-829784002)
                    // The fitted text and its result are cached until any input that affects
                    // measurement changes, since measuring and shortening repeat text layout.
                    val inputsChanged = composer.g(primary) or composer.g(secondary) or composer.g(target as String?) or
                        composer.g(locale) or composer.g(style) or composer.g(textStyle) or composer.f(constraints) or
                        composer.g(title as K1.P_2)
                    val tertiary = target as String?
                    val measurer = title as K1.P_2
                    var cached = composer.Q()
                    val empty = O0.k_2.a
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
                        val fits = !K1.P_2.b(measurer, text, textStyle, 2, false, 1, null, constraints, null, null, null, 1960).e()
                        cached = Vb.j(text, fits)
                        composer.p0(cached)
                    }
                    val pair = cached as Vb.j<*, *>
                    composer.q(false)
                    val display = pair.a as K1.h_2
                    val fits = pair.b as Boolean
                    // Text that overflows gets 5 of bottom padding. Text that fits gets the
                    // compact line height instead.
                    val bottomPadding = if (fits) 0f else 5f
                    val padded = androidx.compose.foundation.layout.a_2.o(a1.o_2.a, 0.0f, bottomPadding, 1)
                    composer.e0(-829757419)
                    val sourceChanged = composer.g(source)
                    var semantics = composer.Q()
                    if (sourceChanged || semantics === empty) {
                        semantics = SemanticsLambda(12, source)
                        composer.p0(semantics)
                    }
                    val semanticsAction = semantics as jc.k_2<Any?, Unit>
                    composer.q(false)
                    K0.V0_2.c(
                        display, H1.n_2.b(padded, false, semanticsAction), 0L, 0L, null, null, 0L, null, 0L, 2, false, 3, 0, null,
                        null,
                        if (fits) K1.S_2.a(textStyle, 0L, 0L, null, null, null, 0L, 0, 0L, null, TextFitting.compactLineHeight, 15728639)
                        else textStyle,
                        composer, 0, 3120, 120828
                    )
                }
            }
        }
        // Every kind returns Unit, as the composable lambda contract requires.
        return Vb.r_2.a
    }
}
