// The login and enrollment variants of the restart bag LoginContentDispatcher (variant 0, the privacy notice, and the
// default, the voiceprint enrollment actions); built by nothing (no file constructs it). Variants 1-7 and their
// constructors wait in LoginContentDispatcher_uncalled.java.
package app.auth2;

import app.voice5.EnrollmentPhase;
import app.voice5.VoiceprintSettingsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

/**
 * Holds the arguments of one of two composable calls under generic field names and replays them
 * when invoked with a Composer. Each branch casts the fields back to the types its constructor
 * accepted, so the runtime type of a field depends on variant.
 */
public final class LoginContentDispatcher implements Function2<Object, Object, Object> {
    public final int variant;
    public final Object first;
    public final Object second;
    public final Object fourth;
    public final Object third;
    /**
     * Forwarded unchanged in both branches: it is the first argument of PrivacyNotice and the
     * second of enrollmentActions.
     */
    public final boolean flag;

    /**
     * Variant 0: fourth holds a Modifier and the three Function0 values become the PrivacyNotice
     * actions; changed is accepted but not stored.
     */
    public LoginContentDispatcher(boolean flag, Function0 first, Function0 second, Function0 third, Modifier fourth, int changed) {
        this.variant = 0;
        this.flag = flag;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * Sets variant 8, which invoke reaches through default; here fourth holds an EnrollmentPhase
     * rather than a Modifier.
     */
    public LoginContentDispatcher(EnrollmentPhase fourth, boolean flag, Function0 first, Function0 second, Function0 third, int changed) {
        this.variant = 8;
        this.fourth = fourth;
        this.flag = flag;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Unit unit = Unit.INSTANCE;
        switch (this.variant) {
            case 0: {
                Function0 firstAction = (Function0) this.first;
                Function0 secondAction = (Function0) this.second;
                Function0 thirdAction = (Function0) this.third;
                Modifier modifier = (Modifier) this.fourth;
                Composer composer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                // Both branches build the mask from the constant 1. The result of changedArg's
                // intValue is read and then discarded.
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                LoginScreen.PrivacyNotice(this.flag, firstAction, secondAction, thirdAction, modifier, composer, changed);
                break;
            }
            // Every variant other than 0 lands here, so the casts below assume the phase-based
            // constructor was used; any other type in fourth would fail with a ClassCastException.
            default: {
                EnrollmentPhase phase = (EnrollmentPhase) this.fourth;
                Function0 firstAction = (Function0) this.first;
                Function0 secondAction = (Function0) this.second;
                Function0 thirdAction = (Function0) this.third;
                Composer composer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                VoiceprintSettingsKt.enrollmentActions(phase, this.flag, firstAction, secondAction, thirdAction, composer, changed);
                break;
            }
        }
        return unit;
    }
}
