package app.chat;

import app.voice4.VoiceConstants;
import app.voice6.VoiceHistoryDetailOwners;
import app.voice6.VoiceHistoryDetailVoice;
import app.voice6.VoiceHistoryScreenKt;
import app.voice6.VoiceResumeHandler;
import app.voice5.EnrollmentPhase;
import app.voice5.VoiceprintSettingsKt;
import java.util.List;

/**
 * Shared composable callback whose switchId picks one of three screens; each branch casts the
 * generic fields back to that screen's parameter types.
 */
public final class ScreenLambda2 implements jc.n_2 {
    public final int switchId;
    public final Object value;
    public final Object secondary;
    public final Vb.c_2 first;
    public final Object second;
    public final Object third;
    public final Vb.c_2 fourth;
    public final Object modifier;
    public final int flags;

    /**
     * Generic constructor for branches 0 and 1; the field order must match the casts in invoke.
     */
    public ScreenLambda2(Object value, Object secondary, Vb.c_2 first, Vb.c_2 second, Vb.c_2 third, Vb.c_2 fourth, Object modifier, int flags, int switchId) {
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
     * Constructor for the voice history detail branch; it always sets switchId 2, which falls
     * through to the default case.
     */
    public ScreenLambda2(VoiceHistoryDetailOwners voiceHistoryDetailItems, VoiceHistoryDetailVoice voiceHistoryDetailState, VoiceResumeHandler voiceResumeHandler, VoiceConstants runnable, jc.k_2 arg10, jc.n_2 arg11, a1.r_2 arg12, int flags) {
        // Any value other than 0 or 1 reaches the default branch.
        this.switchId = 2;
        this.value = voiceHistoryDetailItems;
        this.secondary = voiceHistoryDetailState;
        this.second = voiceResumeHandler;
        this.third = runnable;
        // The handler types are stored in first and fourth but the handler and constants in second
        // and third, so the default branch reads them crosswise.
        this.first = arg10;
        this.fourth = arg11;
        this.modifier = arg12;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object arg6, Object object2) {
        // The second argument is the changed-flags Integer; it is unboxed only for its null/type
        // check.
        switch (this.switchId) {
            case 0: {
                List list = (List) this.value;
                t0.w_2 listState = (t0.w_2) this.secondary;
                jc.k_2 e = (jc.k_2) this.first;
                jc.k_2 f = (jc.k_2) this.second;
                jc.k_2 g = (jc.k_2) this.third;
                jc.k_2 h = (jc.k_2) this.fourth;
                a1.r_2 modifier = (a1.r_2) this.modifier;
                O0.p_2 composer = (O0.p_2) arg6;
                ((Integer) object2).getClass();
                // Setting bit 1 forces the callee to recompose the group again instead of skipping
                // it.
                TaskListUi.showThreadList(list, listState, e, f, g, h, modifier, composer, O0.b_2.K(this.flags | 1));
                break;
            }
            case 1: {
                EnrollmentPhase enrollmentPhase = (EnrollmentPhase) this.value;
                String string = (String) this.secondary;
                jc.a_2 runnable = (jc.a_2) this.first;
                jc.a_2 runnable2 = (jc.a_2) this.second;
                jc.a_2 runnable3 = (jc.a_2) this.third;
                jc.a_2 runnable4 = (jc.a_2) this.fourth;
                jc.a_2 runnable5 = (jc.a_2) this.modifier;
                O0.p_2 composer2 = (O0.p_2) arg6;
                ((Integer) object2).intValue();
                VoiceprintSettingsKt.enrollmentContent(enrollmentPhase, string, runnable, runnable2, runnable3, runnable4, runnable5, composer2, O0.b_2.K(this.flags | 1));
                break;
            }
            default: {
                VoiceHistoryDetailOwners value = (VoiceHistoryDetailOwners) this.value;
                VoiceHistoryDetailVoice logTag = (VoiceHistoryDetailVoice) this.secondary;
                VoiceResumeHandler runnable6 = (VoiceResumeHandler) this.second;
                VoiceConstants list2 = (VoiceConstants) this.third;
                jc.k_2 element = (jc.k_2) this.first;
                jc.n_2 function2 = (jc.n_2) this.fourth;
                a1.r_2 modifier = (a1.r_2) this.modifier;
                O0.p_2 composer3 = (O0.p_2) arg6;
                ((Integer) object2).intValue();
                VoiceHistoryScreenKt.renderDetailBody(value, logTag, runnable6, list2, element, function2, modifier, composer3, O0.b_2.K(this.flags | 1));
                break;
            }
        }
        return Vb.r_2.a;
    }
}
