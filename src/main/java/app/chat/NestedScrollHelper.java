/*
 * Supplies a position-tracking modifier for composed elements and converts positions into root
 * coordinates. nestedScrollModifier remembers an ActionHandler callback and runs it through a
 * DisposableEffect keyed on this helper and the key. It also remembers an ElementBoundsCallback,
 * built from this helper, the key, the density, the view configuration and the enabled flag, and
 * attaches it with onGloballyPositioned. convertToParent relies on the coordinates field, and uses
 * it only while it is non-null and attached.
 */
package app.chat;

import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.platform.ViewConfiguration;
import androidx.compose.ui.unit.Density;
import kotlin.jvm.functions.Function1;
import java.util.LinkedHashMap;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.LayoutCoordinates;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.EffectsKt;

public final class NestedScrollHelper {
    public LayoutCoordinates coordinates;
    /**
     * Insertion-ordered map, so iterating it visits keys in the order they were first put.
     */
    public final LinkedHashMap bounds = new LinkedHashMap<>();

    public final Modifier nestedScrollModifier(int changedFlags, int defaultFlags, Composer composer, String key) {
        composer.startReplaceGroup(-1747957708);
        boolean z = true;
        boolean enabled;
        // The 2 bit of defaultFlags turns enabled off. For example, defaultFlags 2 gives false and
        // defaultFlags 0 gives true.
        if ((defaultFlags & 2) != 0) {
            enabled = false;
        } else {
            enabled = true;
        }
        ViewConfiguration touchTarget = (ViewConfiguration) composer.consume(CompositionLocalsKt.getLocalViewConfiguration());
        Density densityScope = (Density) composer.consume(androidx.compose.ui.platform.CompositionLocalsKt.getLocalDensity());
        composer.startReplaceGroup(1059268202);
        boolean instanceChanged = composer.changedInstance(this) | composer.changed(key);
        Object disposeValue = composer.rememberedValue();
        Object empty = Composer.Companion.getEmpty();
        // Rebuilds the dispose callback only when this instance or the key changes, or nothing
        // has been remembered yet.
        if (instanceChanged || disposeValue == empty) {
            disposeValue = new ActionHandler(this, 17, key);
            composer.updateRememberedValue(disposeValue);
        }
        Function1 disposeCallback = (Function1) disposeValue;
        composer.endReplaceGroup();
        // DisposableEffect disposes the previous effect and runs the callback again whenever the
        // helper or the key changes. It also disposes the effect when this call leaves the
        // composition.
        EffectsKt.DisposableEffect(this, key, disposeCallback, composer, 0);
        composer.startReplaceGroup(1059271419);
        // With changedFlags 0x20, the masked value XOR 0x30 is 16, so composer.changed(enabled) is
        // never called, and the 0x30 bits equal 32, so the result is true. With changedFlags 0,
        // the XOR gives 48, so the result is whatever composer.changed(enabled) returns.
        boolean enabledChanged = ((changedFlags & 0x70 ^ 0x30) <= 32 || !composer.changed(enabled))
                && (changedFlags & 0x30) != 32 ? false : z;
        // The updater is rebuilt whenever density, enabled, touch target size, key or this instance changes,
        // because it captures all five.
        boolean changed = composer.changed(densityScope) | enabledChanged | composer.changed(touchTarget)
                | composer.changedInstance(this) | composer.changed(key);
        Object updaterValue = composer.rememberedValue();
        if (changed || updaterValue == empty) {
            ElementBoundsCallback updater = new ElementBoundsCallback(enabled, densityScope, this, key, touchTarget);
            composer.updateRememberedValue(updater);
            updaterValue = updater;
        }
        Function1 positionCallback = (Function1) updaterValue;
        composer.endReplaceGroup();
        Modifier modifier = androidx.compose.ui.layout.OnGloballyPositionedModifierKt.onGloballyPositioned(Modifier.Companion, positionCallback);
        composer.endReplaceGroup();
        return modifier;
    }

    /**
     * Returns position mapped into root coordinates when coordinates is set and still attached.
     * With null or detached coordinates, it returns the input unchanged.
     */
    public final long convertToParent(long position) {
        LayoutCoordinates coordinates = this.coordinates;
        if (coordinates != null) {
            if (!coordinates.isAttached()) {
                coordinates = null;
            }
            if (coordinates != null) {
                position = LibraryBridge.localToRoot(coordinates, position);
            }
        }
        return position;
    }
}
