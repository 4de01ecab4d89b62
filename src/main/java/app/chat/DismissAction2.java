/*
 * Callback that cancels a voice session input by invoking its cancel action and returns Unit.
 * Every variant value does the same thing.
 */
package app.chat;

import app.voice4.VoiceSessionInput;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DismissAction2 implements Function0 {
    public final int variant;
    public final VoiceSessionInput input;

    public DismissAction2(VoiceSessionInput input, int variant) {
        this.variant = variant;
        this.input = input;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                {
                    // getCancel() is read on each call, so whatever cancel action the input
                    // currently exposes is the one that runs.
                    input.getCancel().invoke();
                    break;
                }
            default:
                {
                    input.getCancel().invoke();
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
