/*
 * Compose content lambda that calls either the feedback text field (kind 0) or the shared labeled
 * text input (kind 1) with the stored text, callback and flags. The constructor used fixes the
 * kind.
 */
package app.feedback2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;


import app.core.AppUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;

public final class LabeledLambda implements Function2 {
    public final int kind;
    public final String name;
    public final Function1 wrapped;
    public final int flags;
    public final boolean needFlags;
    public final String displayName;

    /**
     * Sets kind 0; the last int is not kept.
     */
    public LabeledLambda(String name, Function1 wrapped, int flags, boolean needFlags, String displayName, int i) {
        this.kind = 0;
        this.name = name;
        this.wrapped = wrapped;
        this.flags = flags;
        this.needFlags = needFlags;
        this.displayName = displayName;
    }

    public LabeledLambda(String name, boolean needFlags, String displayName, Function1 wrapped, int flags) {
        this.kind = 1;
        this.name = name;
        this.needFlags = needFlags;
        this.displayName = displayName;
        this.wrapped = wrapped;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        Integer changed = (Integer) obj2;
        // Both branches touch the changed Integer only so that a null fails fast; its value is not
        // used.
        switch (this.kind) {
            case 0:
                changed.getClass();
                // Here flags is an ordinary argument of the text field, and the changed flags are
                // a fixed constant.
                FeedbackControls.FeedbackTextField(this.name, this.wrapped, this.flags, this.needFlags, this.displayName, composer, RecomposeScopeImplKt.updateChangedFlags(3073));
                break;
            default:
                changed.intValue();
                // Here flags instead seeds the changed flags with the low bit forced on: flags 6
                // gives 6 | 1 = 7 before updateChangedFlags.
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                AppUtils.LabeledTextInput(this.name, this.needFlags, this.displayName, this.wrapped, composer, changedFlags);
                break;
        }
        return Unit.INSTANCE;
    }
}
