/*
 * A composable callback that calls DeviceScreens.DeviceListScreen again with the ten values it
 * captured, plus a changed bitmask adjusted by updateChangedFlags. Both id branches make the same
 * call, so the id does not change behavior. The fields are read into locals once, before the
 * switch, and all of them go to the call unchanged except the bitmask.
 */
package app.chat;

import java.util.ArrayList;
import java.util.List;
import app.model.EnvironmentType;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class PageEntry2 implements kotlin.jvm.functions.Function2 {
    public final int $r8$classId;
    public final ArrayList $colors;
    public final boolean $panning;
    public final Integer $primaryAction;
    public final kotlin.jvm.functions.Function0 $actionCallback;
    public final kotlin.jvm.functions.Function0 $typeCallback;
    public final kotlin.jvm.functions.Function1 $secondaryAction;
    public final boolean $type;
    public final EnvironmentType $devices;
    public final List $recent;
    public final boolean $isDragging;
    /**
     * This int is used only as the changed bitmask given to updateChangedFlags; it is not passed
     * to the screen as a value.
     */
    public final int $smoothScroll;

    /**
     * The first ten parameters are stored in the order DeviceListScreen takes them, followed by
     * the bitmask and then the id.
     */
    public PageEntry2(ArrayList arrayList, boolean z7, Integer num, kotlin.jvm.functions.Function0 function0, kotlin.jvm.functions.Function0 function02, kotlin.jvm.functions.Function1 function1, boolean z10, EnvironmentType environmentType, List list, boolean z11, int i, int i2) {
        this.$r8$classId = i2;
        this.$colors = arrayList;
        this.$panning = z7;
        this.$primaryAction = num;
        this.$actionCallback = function0;
        this.$typeCallback = function02;
        this.$secondaryAction = function1;
        this.$type = z10;
        this.$devices = environmentType;
        this.$recent = list;
        this.$isDragging = z11;
        this.$smoothScroll = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.$r8$classId;
        kotlin.jvm.functions.Function1 function1 = this.$secondaryAction;
        boolean z7 = this.$type;
        EnvironmentType environmentType = this.$devices;
        List list = this.$recent;
        boolean z10 = this.$isDragging;
        kotlin.jvm.functions.Function0 function0 = this.$typeCallback;
        ArrayList arrayList = this.$colors;
        kotlin.jvm.functions.Function0 function02 = this.$actionCallback;
        boolean z11 = this.$panning;
        Integer num = this.$primaryAction;
        // Both branches cast the first argument to Composer and only null-check the second.
        switch (i) {
            case 0:
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                // $actionCallback is passed before $typeCallback, matching the constructor order.
                // Bit 0 is ORed into the bitmask before updateChangedFlags.
                DeviceScreens.DeviceListScreen(arrayList, z11, num, function02, function0, function1, z7, environmentType, list, z10, composer, RecomposeScopeImplKt.updateChangedFlags(this.$smoothScroll | 1));
                break;
            default:
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                DeviceScreens.DeviceListScreen(arrayList, z11, num, function02, function0, function1, z7, environmentType, list, z10, composer2, RecomposeScopeImplKt.updateChangedFlags(this.$smoothScroll | 1));
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
