package app.chat;

import app.bridge.CompositionLocals;
import app.bridge.ContentColorValue;
import androidx.compose.ui.unit.Density;
import callbacks.ValueCallback;
import java.util.LinkedHashMap;
import androidx.compose.ui.Modifier;
import modifier.ModifierCompanion;
import androidx.compose.ui.layout.LayoutCoordinates;
import runtime.ComposerDefaults;
import androidx.compose.runtime.Composer;
import runtime.EmptyMarker;
import runtime.RuntimeHelpers;

/**
 * Tracks element bounds relative to the stored coordinates, keyed by string.
 */
public final class NestedScrollHelper {
    public LayoutCoordinates coordinates;
    public final LinkedHashMap bounds = new LinkedHashMap<>();

    public final Modifier nestedScrollModifier(int changedFlags, int defaultFlags, Composer composer, String key) {
        composer.startGroup(-1747957708);
        boolean z = true;
        boolean enabled;
        // Bit 2 of defaultFlags means enabled was not supplied, in which case it falls back to
        // false.
        if ((defaultFlags & 2) != 0) {
            enabled = false;
        } else {
            enabled = true;
        }
        long color = ((ContentColorValue) composer.consume(CompositionLocals.contentColor)).packedValue();
        Density densityScope = (Density) composer.consume(CompositionLocals.density);
        composer.startGroup(1059268202);
        boolean instanceChanged = composer.changedInstance(this);
        Object disposeValue = composer.rememberedValue();
        EmptyMarker empty = ComposerDefaults.empty;
        // Rebuilds the dispose callback only when this instance changes or nothing has been
        // remembered yet.
        if (instanceChanged || disposeValue == empty) {
            disposeValue = new ActionHandler(this, 17, key);
            composer.updateRememberedValue(disposeValue);
        }
        ValueCallback disposeCallback = (ValueCallback) disposeValue;
        composer.endGroup(false);
        RuntimeHelpers.disposableEffect(this, key, disposeCallback, composer);
        composer.startGroup(1059271419);
        // Treats the enabled flag as changed when the caller's bits say it differs, or when the
        // composer reports a change for it.
        boolean enabledChanged = ((changedFlags & 0x70 ^ 0x30) <= 32 || !composer.changedFlag(enabled))
                && (changedFlags & 0x30) != 32 ? false : z;
        // The updater is rebuilt whenever density, enabled, colour or this instance changes,
        // because it captures all four.
        boolean changed = composer.changed(densityScope) | enabledChanged | composer.changedLong(color)
                | composer.changedInstance(this);
        Object updaterValue = composer.rememberedValue();
        if (changed || updaterValue == empty) {
            ElementBoundsUpdater updater = new ElementBoundsUpdater(enabled, densityScope, this, key, color);
            composer.updateRememberedValue(updater);
            updaterValue = updater;
        }
        ValueCallback positionCallback = (ValueCallback) updaterValue;
        composer.endGroup(false);
        Modifier modifier = androidx.compose.ui.layout.a_2.d(ModifierCompanion.base, positionCallback);
        composer.endGroup(false);
        return modifier;
    }

    /**
     * Maps a position through the stored coordinates. If they are null or detached, the position
     * is returned unchanged.
     */
    public final long convertToParent(long position) {
        LayoutCoordinates coordinates = this.coordinates;
        if (coordinates != null) {
            if (!coordinates.isAttached()) {
                coordinates = null;
            }
            if (coordinates != null) {
                position = coordinates.mapPosition(position);
            }
        }
        return position;
    }
}
