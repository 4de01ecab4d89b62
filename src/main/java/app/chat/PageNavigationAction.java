/*
 * Paging action for an AskUserPrompt, chosen by mode: 0 goes to the previous page and any other
 * value to the next. Each branch builds an IncrementDecrementAction over the page state, progress
 * state and prompt. It then passes that action to AskUserComposables.logInputAction together with
 * the callback, prompt, flag, next and previous states, progress state, page state and a detail
 * string naming the direction.
 */
package app.chat;

import app.model.AskUserPrompt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

public final class PageNavigationAction implements Function0<Object> {
    /**
     * Only 0 selects the previous-page branch; 1, 2 or any other value select next_page.
     */
    public final int mode;
    public final MutableIntState progressBar;
    public final AskUserPrompt prompt;
    public final MutableState pageState;
    public final Function0 onAction;
    public final boolean flag;
    public final MutableState nextState;
    public final MutableState prevState;

    public PageNavigationAction(MutableIntState progressBar, AskUserPrompt button, MutableState pageState, Function0 onAction, boolean flag, MutableState nextState, MutableState prevState, int mode) {
        this.mode = mode;
        this.progressBar = progressBar;
        this.prompt = button;
        this.pageState = pageState;
        this.onAction = onAction;
        this.flag = flag;
        this.nextState = nextState;
        this.prevState = prevState;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                // The previous-page branch gives IncrementDecrementAction a first argument of 1,
                // and the next-page branch gives it 0.
                IncrementDecrementAction logInputAction2 = new IncrementDecrementAction(1, this.pageState, this.progressBar, this.prompt);
                final Function0 d2 = this.onAction;
                final AskUserPrompt user = this.prompt;
                final boolean b = this.flag;
                final MutableState nextState = this.nextState;
                final MutableState prevstate = this.prevState;
                final String detail = "previous_page";
                // The argument order differs from the constructor: progress comes after the two
                // states, and page state sits just before the detail.
                AskUserComposables.logInputAction(d2, user, b, nextState, prevstate, this.progressBar, this.pageState, detail, logInputAction2);
                break;
            }
            default: {
                IncrementDecrementAction logInputAction = new IncrementDecrementAction(0, this.pageState, this.progressBar, this.prompt);
                final Function0 d = this.onAction;
                final AskUserPrompt runnable = this.prompt;
                final boolean b = this.flag;
                final MutableState mutableState = this.nextState;
                final MutableState a = this.prevState;
                final String detail = "next_page";
                AskUserComposables.logInputAction(d, runnable, b, mutableState, a, this.progressBar, this.pageState, detail, logInputAction);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
