/*
 * Function2 taking a Composer and an Integer that re-invokes one of three composables, picked by
 * switchId, with arguments captured in loosely typed fields. Mode 0 calls
 * TaskListUi.showThreadList, mode 1 VoiceprintSettingsKt.enrollmentContent, and any other value
 * VoiceHistoryScreenKt.renderDetailBody. Every branch casts the fields back to the types its
 * target needs and passes the stored flags with bit 0 set through updateChangedFlags.
 */
package app.chat;

import app.voice.DispatchDetailStore;
import app.voice6.VoiceHistoryDetailModel;
import app.voice6.VoiceSessionBinding;
import app.voice6.VoiceHistoryScreenKt;
import app.voice6.VoiceHistoryController;
import app.voice5.EnrollmentPhase;
import app.voice5.VoiceprintSettingsKt;
import java.util.List;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.foundation.lazy.LazyListState;

public final class ScreenLambda2 implements Function2<Object, Object, Object> {
    public final int switchId;
    public final Object value;
    public final Object secondary;
    /**
     * first and fourth are typed as Function, while value, secondary, second, third and modifier
     * are plain Object so each mode can store different types.
     */
    public final Function first;
    public final Object second;
    public final Object third;
    public final Function fourth;
    /**
     * In mode 1 this holds a fifth Function0 rather than a Modifier.
     */
    public final Object modifier;
    public final int flags;

    /**
     * General constructor for modes 0 and 1; the caller must supply arguments matching the casts
     * of the chosen mode, or invoke fails with ClassCastException.
     */
    public ScreenLambda2(Object value, Object secondary, Function first, Function second, Function third, Function fourth, Object modifier, int flags, int switchId) {
        this.switchId = switchId;
        this.value = value;
        this.secondary = secondary;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.modifier = modifier;
        this.flags = flags;
    }

    /**
     * Always sets switchId to 2 and stores the controller in second, the store in third, the
     * Function1 in first and the Function2 in fourth, which is the layout the default branch reads
     * back.
     */
    public ScreenLambda2(VoiceHistoryDetailModel voiceHistoryDetailItems, VoiceSessionBinding voiceHistoryDetailState, VoiceHistoryController voiceResumeHandler, DispatchDetailStore runnable, Function1 arg10, Function2 arg11, Modifier arg12, int flags) {
        this.switchId = 2;
        this.value = voiceHistoryDetailItems;
        this.secondary = voiceHistoryDetailState;
        this.second = voiceResumeHandler;
        this.third = runnable;
        this.first = arg10;
        this.fourth = arg11;
        this.modifier = arg12;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object arg6, Object object2) {
        switch (this.switchId) {
            case 0: {
                // Mode 0 expects a List, a LazyListState and four Function1 callbacks in first,
                // second, third and fourth.
                List list = (List) this.value;
                LazyListState listState = (LazyListState) this.secondary;
                Function1 e = (Function1) this.first;
                Function1 f = (Function1) this.second;
                Function1 g = (Function1) this.third;
                Function1 h = (Function1) this.fourth;
                Modifier modifier = (Modifier) this.modifier;
                Composer composer = (Composer) arg6;
                ((Integer) object2).getClass();
                TaskListUi.showThreadList(list, listState, e, f, g, h, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                break;
            }
            case 1: {
                // Mode 1 expects an EnrollmentPhase, a String and five Function0 callbacks, the
                // last taken from the modifier field.
                EnrollmentPhase enrollmentPhase = (EnrollmentPhase) this.value;
                String string = (String) this.secondary;
                Function0 runnable = (Function0) this.first;
                Function0 runnable2 = (Function0) this.second;
                Function0 runnable3 = (Function0) this.third;
                Function0 runnable4 = (Function0) this.fourth;
                Function0 runnable5 = (Function0) this.modifier;
                Composer composer2 = (Composer) arg6;
                ((Integer) object2).intValue();
                VoiceprintSettingsKt.enrollmentContent(enrollmentPhase, string, runnable, runnable2, runnable3, runnable4, runnable5, composer2, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                break;
            }
            default: {
                // Any switchId other than 0 or 1 reaches this branch, including values passed to
                // the general constructor.
                VoiceHistoryDetailModel value = (VoiceHistoryDetailModel) this.value;
                VoiceSessionBinding logTag = (VoiceSessionBinding) this.secondary;
                VoiceHistoryController runnable6 = (VoiceHistoryController) this.second;
                DispatchDetailStore list2 = (DispatchDetailStore) this.third;
                Function1 element = (Function1) this.first;
                Function2 function2 = (Function2) this.fourth;
                Modifier modifier = (Modifier) this.modifier;
                Composer composer3 = (Composer) arg6;
                ((Integer) object2).intValue();
                VoiceHistoryScreenKt.renderDetailBody(value, logTag, runnable6, list2, element, function2, modifier, composer3, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
