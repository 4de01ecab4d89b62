/*
 * A plain holder of two Compose snapshot states and three assignable references, with no behaviour
 * of its own.
 */
package app.cytalio;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.ui.geometry.Rect;

public final class StateHolder3 {
    /**
     * Starts as the zero Rect; under structural equality, writing an equal Rect does not count as
     * a change.
     */
    public final MutableState loading = SnapshotStateKt.mutableStateOf(Rect.Companion.getZero(), SnapshotStateKt.structuralEqualityPolicy());
    public final MutableState error = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
    public Function0 selectedItem;
    public Function1 onSelect;
    public ProfileHolder picker;
}
