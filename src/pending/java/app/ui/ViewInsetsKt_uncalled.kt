// A decompiled insets host (ViewInsetsContainer, windowInsetsModifier) over packages no file holds (app.insets, app.runtime,
// app.modifier); no file calls it (the composer's IME insets are the class app.theme.ViewInsetsContainer, which EntryUiKt constructs). Out of the build
// (listed in repeats.txt).
package app.ui

import android.view.View
import androidx.compose.foundation.layout.d_2
import androidx.compose.ui.layout.a_2
import androidx.compose.ui.platform.LocalView
import androidx.lifecycle.d0_2
import app.bridge.CompositionLocals
import app.common.InsetsComputation
import app.session.ValueSupplier
import app.functions.BiCallback
import app.insets.BoxPolicies
import app.insets.ConsumeInsetsFactory
import app.insets.FixedInsets
import app.insets.InsetSides
import app.insets.InsetsAccess
import app.insets.InsetsModifiers
import app.insets.LimitedInsets
import app.insets.WindowInsetsViews
import app.layoutnode.NodeOps
import app.modifier.Alignment
import androidx.compose.ui.Modifier
import app.modifier.ModifierCompanion
import app.modifier.ModifierComposed
import app.modifierlocal.LocalKey
import app.runtime.Cache
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import app.runtime.Composers
import app.runtime.ComputedState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.runtime.internal.ComposableLambda
import java.util.WeakHashMap
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Updater

/**
 * Carries the HorizontalInsets that ViewInsetsContainer provides to its content and that
 * windowInsetsModifier reads back.
 */
@JvmField
val insetsLocal: Cache = Cache(ValueSupplier(18))

/**
 * Uses Compose's lowered calling form, with the composer, a changed bitmask and a defaults
 * bitmask. It remembers per-view window state, derives horizontal insets from it, keeps them
 * synced through a launched effect, and lays out a box that provides those insets to its content.
 */
fun ViewInsetsContainer(modifier: Modifier?, content: ComposableLambda?, composer: Composer, changed: Int, defaults: Int) {
    composer.startRestartGroup(559277472)
    // Bit 0 of defaults: the modifier argument was omitted.
    val useDefaultModifier = defaults and 1
    // Each parameter has its own bits in dirty: the modifier uses mask 6 (2 means the same, 4
    // means changed), and the content uses mask 0x30 (16 means the same, 32 means changed).
    var dirty: Int
    var resolvedModifier: Modifier?
    if (useDefaultModifier != 0) {
        dirty = changed or 6
        resolvedModifier = modifier
    } else if ((changed and 6) == 0) {
        resolvedModifier = modifier
        dirty = changed or (if (composer.changed(modifier)) 4 else 2)
    } else {
        resolvedModifier = modifier
        dirty = changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.changedInstance(content)) 32 else 16)
    }
    // Skips only when bit 0 is clear and both parameters report the same. For example, with
    // changed 0, an unchanged modifier gives 2, and an unchanged content adds 16 to make 18. Since
    // 18 and 0x13 equals 18, composition is skipped.
    if ((dirty and 0x13) == 18 && composer.skipping()) {
        composer.skipToGroupEnd()
    } else {
        // The default modifier is only resolved after the skip check, so a skipped call never
        // builds it.
        if (useDefaultModifier != 0) {
            resolvedModifier = ModifierCompanion.base
        }
        val view = composer.consume(LocalView) as View
        composer.startReplaceGroup(-1447178939)
        val viewChanged = composer.changed(view)
        var holderSlot = composer.rememberedValue()
        val empty = Composers.Empty
        // The holder is recreated on first composition or whenever the current view changes, so
        // state never outlives its view.
        if (viewChanged || holderSlot === empty) {
            holderSlot = WindowStateHolder()
            composer.updateRememberedValue(holderSlot)
        }
        val windowStateHolder = holderSlot as WindowStateHolder
        composer.endReplaceGroup()
        val insetsViews: WeakHashMap<*, *> = WindowInsetsViews.viewMap
        val insets = InsetsAccess.current(composer).insets
        val density = composer.consume(CompositionLocals.localDensity) as Density
        val layoutDirection = composer.consume(CompositionLocals.localLayoutDirection) as LayoutDirection
        composer.startReplaceGroup(-1447171893)
        val inputsChanged = composer.changed(windowStateHolder) or composer.changed(insets) or composer.changed(density) or composer.changed(layoutDirection)
        var stateSlot = composer.rememberedValue()
        // The derived state is rebuilt if the holder, insets, density or layout direction changes.
        // Otherwise it recomputes only when state it reads changes.
        if (inputsChanged || stateSlot === empty) {
            stateSlot = derivedStateOf(InsetsComputation(windowStateHolder, insets, density, layoutDirection, 2))
            composer.updateRememberedValue(stateSlot)
        }
        val horizontalInsetsState = stateSlot as ComputedState
        composer.endReplaceGroup()
        val left = insets.values().left
        val right = insets.values().right
        val currentInsets = horizontalInsetsState.value as HorizontalInsets
        composer.startReplaceGroup(-1447149938)
        val keysChanged = composer.changed(left) or composer.changed(horizontalInsetsState) or composer.changed(right)
        var effectSlot = composer.rememberedValue()
        // The sync callback is rebuilt whenever the left or right insets or the derived state
        // object change.
        if (keysChanged || effectSlot === empty) {
            effectSlot = InsetsSyncEffect(left, right, horizontalInsetsState, null)
            composer.updateRememberedValue(effectSlot)
        }
        val effect = effectSlot as BiCallback
        composer.endReplaceGroup()
        // The effect relaunches whenever the current derived insets, the left or right value, or
        // the callback changes.
        LaunchedEffect(currentInsets, left, right, effect, composer, 0)
        val filledModifier = d_2.c(resolvedModifier, 1.0f)
        composer.startReplaceGroup(-1447143141)
        val positionInputsChanged = composer.changedInstance(view) or composer.changedInstance(windowStateHolder)
        var positionSlot = composer.rememberedValue()
        if (positionInputsChanged || positionSlot === empty) {
            // This positioning callback is rebuilt only when a different view or holder instance
            // is passed.
            positionSlot = WindowInsetsHolder(view, 3, windowStateHolder)
            composer.updateRememberedValue(positionSlot)
        }
        val onPositioned = positionSlot as (Any?) -> Any?
        composer.endReplaceGroup()
        val boxModifier = a_2.d(filledModifier, onPositioned)
        // Emits the box layout node that hosts the content.
        val measurePolicy = BoxPolicies.measurePolicy(Alignment.start, false)
        val keyHash = composer.compoundKeyHash
        val localMap = composer.currentCompositionLocalMap
        val materialized = ModifierComposed.materialize(composer, boxModifier)
        val factory = NodeOps.nodeFactory
        composer.startReusableNode()
        // A new node is created on first insertion. On recomposition, the existing node is reused
        // and its properties are updated.
        if (composer.inserting) {
            composer.createNode(factory)
        } else {
            composer.useNode()
        }
        Updater<Nothing>(composer).set(measurePolicy, NodeOps.measurePolicySetter)
        Updater<Nothing>(composer).set(localMap, NodeOps.localMapSetter)
        val keyHashSetter = NodeOps.keyHashSetter
        // The key hash is written only on insertion or when the stored hash differs, which avoids
        // redundant updates.
        if (composer.inserting || composer.rememberedValue() != keyHash) {
            d0_2.v(keyHash, composer, keyHash, keyHashSetter)
        }
        Updater<Nothing>(composer).set(materialized, NodeOps.modifierSetter)
        // Reads the derived state again at this point, so the content sees the latest insets at
        // provide time.
        val providedInsets = horizontalInsetsState.value as HorizontalInsets
        // Forwards the content's change bits from dirty, so the provider can skip unchanged
        // content.
        CompositionLocalProvider(insetsLocal.provides(providedInsets), content, composer, (dirty and 0x70) or 8)
        composer.endNode()
    }
    // The scope is null when nothing read during composition can trigger a restart. Otherwise,
    // recomposition calls back with the same changed and defaults masks.
    val restartScope = composer.endRestartGroup()
    if (restartScope != null) {
        restartScope.block = ViewInsetsRestart(resolvedModifier, content, changed, defaults, 0)
    }
}

/**
 * Reads the provided horizontal insets and marks their left and right values as consumed on the
 * modifier. It then pads by the current insets limited to the selected sides, so the padding is
 * applied on top of the consumption.
 */
fun windowInsetsModifier(composer: Composer, modifier: Modifier): Modifier {
    composer.startReplaceGroup(548137664)
    val horizontalInsets = composer.consume(insetsLocal) as HorizontalInsets
    val left = horizontalInsets.left
    val right = horizontalInsets.right
    val fixedInsets = FixedInsets(left, right)
    val consumedKey: LocalKey = InsetsModifiers.consumedInsetsKey
    val consumed = ModifierComposed.composed(modifier, ConsumeInsetsFactory(fixedInsets, 0))
    val insetsViews: WeakHashMap<*, *> = WindowInsetsViews.viewMap
    val insets = InsetsAccess.current(composer).insets
    val padded = InsetsModifiers.insetsPadding(consumed, LimitedInsets(insets, InsetSides.selection))
    composer.endReplaceGroup()
    return padded
}
