package app.ui;

import modifier.Modifier2;
import callbacks.BiCallback;
import core.NoResult;
import runtime.UiComposer;
import runtime.ComposerFlags;

public final class ActionLambda3 implements BiCallback {
    public final int caseId;
    public final String label;
    public final long color;
    public final Modifier2 target;
    public final int flags;

    /**
     * The changed argument is not stored; caseId is fixed to 0 and flags is kept.
     */
    public ActionLambda3(String label, long color, Modifier2 target, int changed, int flags) {
        this.caseId = 0;
        this.label = label;
        this.color = color;
        this.flags = flags;
        this.target = target;
    }

    public ActionLambda3(String label, long color, Modifier2 target, int flags) {
        this.caseId = 1;
        this.label = label;
        this.color = color;
        this.target = target;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        switch (this.caseId) {
            case 0:
                UiComposer composer = (UiComposer) arg1;
                ((Integer) arg2).getClass();
                // Case 0 passes a fixed 1 to updateFlags and forwards the captured flags as a
                // separate argument.
                int changedFlag = ComposerFlags.updateFlags(1);
                ColoredText.intrinsicSizeOrDefault(label, color, target, composer, changedFlag, flags);
                break;
            default:
                UiComposer composer1 = (UiComposer) arg1;
                ((Integer) arg2).getClass();
                // Case 1 instead ORs bit 1 into flags, and layout takes no second flags argument.
                int changedFlag1 = ComposerFlags.updateFlags(flags | 1);
                ColoredText.layout(label, color, target, composer1, changedFlag1);
                break;
        }

        return NoResult.VALUE;
    }
}
