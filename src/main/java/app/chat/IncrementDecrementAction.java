/*
 * No-argument action that computes a neighbouring page index from the counter's current value. It
 * hands that index to AskUserComposables.navigateToPage, together with valueHolder, counter and
 * onChange. The action itself writes no state.
 */
package app.chat;

import androidx.compose.runtime.MutableState;
import app.model.AskUserPrompt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableIntState;

/**
 * Page-step action: kind 0 moves one page forward, and any other kind moves one page back from
 * counter.getIntValue().
 */
public final class IncrementDecrementAction implements Function0 {
    public final int kind;
    public final MutableState valueHolder;
    public final MutableIntState counter;
    public final AskUserPrompt onChange;

    public IncrementDecrementAction(int kind, MutableState valueHolder, MutableIntState counter, AskUserPrompt onChange) {
        this.kind = kind;
        this.counter = counter;
        this.onChange = onChange;
        this.valueHolder = valueHolder;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                MutableIntState counter = this.counter;
                // The counter is read at invoke time, not at construction, so each call uses the
                // latest value. With a count of 3 this passes 4. No bounds are applied here.
                AskUserComposables.navigateToPage(counter.getIntValue() + 1, this.valueHolder, counter, this.onChange);
                break;
            }
            default: {
                MutableIntState counter = this.counter;
                // With a count of 0 this passes -1. Any range limit is left to navigateToPage.
                AskUserComposables.navigateToPage(counter.getIntValue() - 1, this.valueHolder, counter, this.onChange);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
