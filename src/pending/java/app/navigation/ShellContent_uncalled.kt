// Cases of ShellContent (app/navigation/ShellContent.kt) that no file constructs (0, 2, 3, 4, 5: the sheet host, the
// markdown list, the focused text field, the group list and the panel screen), over types no file declares; moved here
// line for line, out of the build (listed in repeats.txt). Cases 1 and 6 (the default), which files construct, stay.
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.navigation

import app.activity.ActivityActions
import app.activity.ScopedActivityActions
import app.common.CommonLambdas
import app.config.AppShellConfig
import app.config.LoadedShellConfig
import app.conversation.FocusRequestEffect
import app.conversation.GroupList
import app.conversation.InputStateLambdas
import app.conversation.ItemCallbacks
import app.conversation.TaskGroup
import app.field.FieldDecorations
import app.input.InputActions
import app.model.GroupModel
import app.panel.PanelScreen
import app.panel.PanelState
import app.shell.NavDependencies
import app.shell.ShellLambdas
import app.shell.ShellScreen
import app.ui.AppTheme
import app.ui.SlotContent
import app.ui.StateActions
import app.widgets.ToggleRow
import com.alnevio.mobile.MainActivity
import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.foundation.layout.WindowInsetsHolder
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.material3.LocalTypography
import androidx.compose.material3.Typography
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.ColorScheme
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.semantics.clearAndSetSemantics

/**
 * Shell content composable lambda. Each caseId selects the body of one
 * former lambda, kept here as one branch.
 */
@Suppress("UNCHECKED_CAST")
internal class ShellContentUncalled(
    val flag: Boolean,
    val secondary: Any?,
    val tertiary: Any?,
    val primary: Any?,
    val quaternary: Any?,
    val caseId: Int,
) {
    /**
     * Selects case 2; the arguments are reordered into the primary constructor's parameter order.
     */
    constructor(
        primary: Modifier,
        secondary: PaddingValues,
        tertiary: List<*>,
        quaternary: String,
        flag: Boolean,
    ) : this(flag, secondary, tertiary, primary, quaternary, 2)

    /**
     * Selects case 4; the task group, model and two callbacks are stored in the slots that
     * caseFour casts back.
     */
    constructor(
        secondary: TaskGroup,
        tertiary: GroupModel,
        primary: Function1<*, *>,
        quaternary: Function1<*, *>,
        flag: Boolean,
    ) : this(flag, secondary, tertiary, primary, quaternary, 4)

    // Case 0 — sheet host with an animated backdrop blur
    private fun caseZero(composer: Any?, changed: Any?) {
        val p_ = composer as Composer
        val intValue = (changed as Number).toInt()
        val p0 = secondary as StartCallback
        val p1 = tertiary as Failure
        // Bit pattern 2 in the low two bits means nothing this body reads has changed; when the
        // composer also reports it may skip, the whole group is skipped instead of recomposed.
        if ((intValue and 3) == 2 && p_.skipping) {
            p_.skipToGroupEnd()
        } else {
            val density = p_.consume(LocalDensity) as Density
            val backStackEntry = WindowInsetsHolder.current(p_, 0).c

            val backStackEntry_1 = p0.sheets.entryFor(p1)
            val open = backStackEntry_1 != null && backStackEntry_1.isOpen
            val openState = rememberUpdatedState(open, p_, 0)

            // With no entry or no backdrop the target radius is 0, so the blur animates back down
            // to nothing rather than jumping.
            val blurRadius = backStackEntry_1?.backdrop?.blurRadius ?: 0f
            val backdropBlur = i0.f_2.a(
                blurRadius,
                tween<Float>(120, 0, FastOutSlowInEasing),
                "sheetBackdropBlur", p_, 432, 8
            )

            p_.startReplaceGroup(2053299957)
            val keysChanged = p_.changed(p0) or p_.changed(p1)
            var rememberedValue = p_.rememberedValue()
            // The flag starts false and is recreated whenever the sheet host or the failure
            // changes, so a stale value from a previous sheet never keeps the backdrop active.
            if (keysChanged || rememberedValue == Composer.Empty) {
                rememberedValue = mutableStateOf(false)
                p_.updateRememberedValue(rememberedValue)
            }
            val mutableState = rememberedValue as MutableState<Any?>
            p_.endReplaceGroup()

            val array =
                arrayOf<Any?>(p0, p1, backStackEntry, density)
            p_.startReplaceGroup(2053308920)
            // The effect captures the open state, back stack entry, density, failure and flag
            // state, so any change to one of them must rebuild it; otherwise it would keep acting
            // on old values.
            val inputsChanged = p_.changed(openState) or p_.changed(backStackEntry) or p_.changed(density) or
                p_.changed(mutableState) or p_.changed(p1)
            var rememberedValue_1 = p_.rememberedValue()
            if (inputsChanged || rememberedValue_1 == Composer.Empty) {
                rememberedValue_1 = ImeVisibilityEffect(backStackEntry, density, openState, p1, mutableState, null)
                p_.updateRememberedValue(rememberedValue_1)
            }
            val function0 = rememberedValue_1 as Function2<Any?, Any?, Any?>
            p_.endReplaceGroup()
            // The effect is keyed on sheet host, failure, back stack entry and density, and
            // restarts whenever any of those differ from the previous composition.
            LaunchedEffect(array, function0, p_, 0)

            // The backdrop stays active while the constructor flag is set, the sheet is open, or
            // the effect has set the remembered flag, so the blur can outlast the open state.
            val backdropActive = this@ShellContent.flag || open || (mutableState.value as Boolean)

            val modifier = androidx.compose.foundation.layout.d_2.c(this@ShellContent.primary as Modifier, 1.0f)
            val content = this@ShellContent.quaternary as ComposableLambdaImpl
            val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
            val compoundKeyHash = p_.compoundKeyHash
            val localMap = p_.currentCompositionLocalMap
            val materialized = p_.materializeModifier(modifier)
            val nodeFactory = ComposeUiNode.Constructor
            p_.startReusableNode()
            // On first insertion the node is created from the factory; on later passes the
            // existing node is reused and only its properties are updated below.
            if (p_.inserting) {
                p_.createNode(nodeFactory)
            } else {
                p_.useNode()
            }
            Updater<Nothing>(p_).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<Nothing>(p_).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
            val setHash = ComposeUiNode.SetCompositeKeyHash
            // The compound key hash is written only on insertion or when the stored value differs,
            // avoiding a redundant update on every recomposition.
            if (p_.inserting || p_.rememberedValue() != compoundKeyHash) {
                androidx.lifecycle.d0_2.v(compoundKeyHash, p_, compoundKeyHash, setHash)
            }
            Updater<Nothing>(p_).set(materialized, ComposeUiNode.SetModifier)
            val backdropLocal = SheetLocals.backdropActive
            // Only the blurred content sees the computed backdrop state; the slot below is given
            // false so nested content never applies the blur a second time.
            CompositionLocalProvider(backdropLocal.provides(backdropActive), rememberComposableLambda(-1574157743, true, BlurredContent(backdropBlur, content)), p_, 56)
            CompositionLocalProvider(backdropLocal.provides(false), rememberComposableLambda(-812569606, true, SlotContent(1, p1)), p_, 56)
            p_.endNode()
        }
    }

    // Case 2 — markdown plain-text list
    private fun caseTwo(composer: Any?, changed: Any?) {
        val p_ = composer as Composer
        val p3 = (changed as Number).toInt()
        val content = this@ShellContent.quaternary as String
        val api = this@ShellContent.tertiary as List<*>
        if ((p3 and 3) == 2 && p_.skipping) {
            p_.skipToGroupEnd()
        } else {
            val modifier = androidx.compose.ui.platform.a_2.a(
                (this@ShellContent.primary as Modifier),
                "markdown_plain_text"
            )
            val padding = this@ShellContent.secondary as PaddingValues
            p_.startReplaceGroup(-1327545329)
            // The list content is rebuilt when the list, text or flag changes; the list is
            // compared by identity, the text by equality.
            val inputsChanged = p_.changedInstance(api) or p_.changed(content) or p_.changed(this@ShellContent.flag)
            var rememberedValue = p_.rememberedValue()
            if (inputsChanged || rememberedValue == Composer.Empty) {
                rememberedValue = ShellLambdas(api, content, this@ShellContent.flag, 9)
                p_.updateRememberedValue(rememberedValue)
            }
            val listContent = rememberedValue as Function1<Any?, Unit>
            p_.endReplaceGroup()
            Y9.b_2.b(
                modifier,
                null,
                padding,
                false,
                null,
                null,
                null,
                false,
                null,
                listContent,
                p_,
                0,
                506
            )
        }
    }

    // Case 3 — single-line text field that requests focus
    private fun caseThree(composer: Any?, changed: Any?) {
        val p_ = composer as Composer
        val p4 = (changed as Number).toInt()
        val onChange = this@ShellContent.primary as Function0<Unit>
        val client = this@ShellContent.tertiary as Function1<Any?, Unit>
        val action = this@ShellContent.quaternary as FocusRequester
        val inputState = this@ShellContent.secondary as MutableState<Any?>
        if ((p4 and 3) == 2 && p_.skipping) {
            p_.skipToGroupEnd()
        } else {
            p_.startReplaceGroup(-179208773)
            var descriptor = p_.rememberedValue()
            // The focus request is created once with no keys, so focus is requested on first
            // composition and not again when inputs change.
            if (descriptor == Composer.Empty) {
                descriptor = FocusRequestEffect(action, null)
                p_.updateRememberedValue(descriptor)
            }
            val focusEffect = descriptor as Function2<Any?, Any?, Any?>
            p_.endReplaceGroup()
            // Keyed on Unit, the effect runs only once for the lifetime of this composition.
            LaunchedEffect(Unit, focusEffect, p_, 0)

            val value = inputState.value as TextFieldValue
            val baseStyle = (p_.consume(LocalTypography) as Typography).k
            p_.startReplaceGroup(-1587326257)
            val textColor = AppTheme.colors(p_).textColor
            p_.endReplaceGroup()
            val textStyle = androidx.compose.ui.text.TextStyle.a(
                baseStyle,
                textColor,
                0L,
                null,
                null,
                null,
                0L,
                0,
                0L,
                null,
                null,
                16777214
            )

            val cursorBrush = SolidColor((p_.consume(LocalColorScheme) as ColorScheme).a)

            val keyboardOptions = z0.B0_2(0, 0, 7, 119)

            p_.startReplaceGroup(-179174758)
            val inputsChanged = p_.changed(this@ShellContent.flag) or p_.changed(inputState) or p_.changed(client) or p_.changed(onChange)
            var rememberedValue_1 = p_.rememberedValue()
            // The done action depends on the flag, state, client and change callback; reusing it
            // after any of them changed would call stale values.
            if (inputsChanged || rememberedValue_1 == Composer.Empty) {
                rememberedValue_1 = InputActions(
                    this@ShellContent.flag,
                    client,
                    onChange,
                    inputState,
                    9
                )
                p_.updateRememberedValue(rememberedValue_1)
            }
            val onDone = rememberedValue_1 as Function1<Any?, Unit>
            p_.endReplaceGroup()
            val keyboardActions = z0.A0_2(onDone, null, 62)

            val b = androidx.compose.ui.focus.a_2.b(
                androidx.compose.foundation.layout.d_2.i(
                    androidx.compose.foundation.layout.d_2.e(
                        Modifier,
                        1.0f
                    ), 44f, 0.0f, 2
                ), action
            )
            p_.startReplaceGroup(-179202792)
            val stateChanged = p_.changed(this@ShellContent.flag) or p_.changed(inputState)
            var rememberedValue_2 = p_.rememberedValue()
            // The value-change handler is recreated when the flag or input state changes, since it
            // writes into that state.
            if (stateChanged || rememberedValue_2 == Composer.Empty) {
                rememberedValue_2 = InputStateLambdas(this@ShellContent.flag, inputState, 4)
                p_.updateRememberedValue(rememberedValue_2)
            }
            val onValueChange = rememberedValue_2 as Function1<Any?, Unit>
            p_.endReplaceGroup()

            val focusManager = rememberComposableLambda(708816042, true, FieldDecorations(inputState, 2))
            z0.D_2.c(
                value,
                onValueChange,
                b,
                false,
                false,
                textStyle,
                keyboardOptions,
                keyboardActions,
                true,
                0,
                0,
                null,
                null,
                cursorBrush,
                focusManager,
                p_, 102236160, 196608, 15896
            )
        }
    }

    // Case 4 — group list
    private fun caseFour(composer: Any?, changed: Any?) {
        val p_ = composer as Composer
        val p2 = (changed as Number).toInt()
        val entry_1 = this@ShellContent.quaternary as Function1<Any?, Unit>
        val model = this@ShellContent.tertiary as GroupModel
        if ((p2 and 3) == 2 && p_.skipping) {
            p_.skipToGroupEnd()
        } else {
            val items = (this@ShellContent.secondary as TaskGroup).items
            val selectedKey = model.key.value()
            val onSelect = this@ShellContent.primary as Function1<Any?, Unit>
            p_.startReplaceGroup(138578393)
            // The model is compared by identity and the entry callback by equality; either change
            // rebuilds the item callbacks.
            val inputsChanged = p_.changedInstance(model) or p_.changed(entry_1)
            var rememberedValue = p_.rememberedValue()
            if (inputsChanged || rememberedValue == Composer.Empty) {
                rememberedValue = ItemCallbacks(model, 10, entry_1)
                p_.updateRememberedValue(rememberedValue)
            }
            val function1 = rememberedValue as Function1<Any?, Unit>
            p_.endReplaceGroup()
            GroupList.Content(
                items as List<*>,
                selectedKey,
                onSelect,
                function1,
                this@ShellContent.flag,
                p_,
                0
            )
        }
    }

    // Case 5 — panel screen
    private fun caseFive(composer: Any?, changed: Any?) {
        val p_ = composer as Composer
        val p5 = (changed as Number).toInt()
        if ((p5 and 3) == 2 && p_.skipping) {
            p_.skipToGroupEnd()
        } else {
            PanelScreen.Content(
                this@ShellContent.secondary as PanelState,
                this@ShellContent.tertiary as Function2<Any?, Any?, Unit>,
                this@ShellContent.flag,
                this@ShellContent.primary as Function3<Any?, Any?, Any?, Unit>,
                this@ShellContent.quaternary as Function1<Any?, Unit>,
                p_,
                0
            )
        }
    }

    // Default — main activity shell
}
