package app.chat;

import app.model.AskUserPrompt;

/**
 * Click handler for the ask-user pager; mode 0 goes back a page and any other mode goes forward.
 */
public final class PageNavigationAction implements jc.a_2 {
    public final int mode;
    public final O0.g0_2 progressBar;
    public final AskUserPrompt prompt;
    public final O0.a0_2 pageState;
    public final jc.a_2 onAction;
    public final boolean flag;
    public final O0.a0_2 nextState;
    public final O0.a0_2 prevState;

    public PageNavigationAction(O0.g0_2 progressBar, AskUserPrompt button, O0.a0_2 pageState, jc.a_2 onAction, boolean flag, O0.a0_2 nextState, O0.a0_2 prevState, int mode) {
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
                // Direction 1 is used with "previous_page" and 0 with "next_page"; the direction
                // and the label must stay paired.
                IncrementDecrementAction logInputAction2 = new IncrementDecrementAction(1, this.pageState, this.progressBar, this.prompt);
                final jc.a_2 d2 = this.onAction;
                final AskUserPrompt user = this.prompt;
                final boolean b = this.flag;
                final O0.a0_2 nextState = this.nextState;
                final O0.a0_2 prevstate = this.prevState;
                final String detail = "previous_page";
                // Logs the action and applies the page change passed in as the last argument.
                AskUserComposables.logInputAction(d2, user, b, nextState, prevstate, this.progressBar, this.pageState, detail, logInputAction2);
                break;
            }
            default: {
                IncrementDecrementAction logInputAction = new IncrementDecrementAction(0, this.pageState, this.progressBar, this.prompt);
                final jc.a_2 d = this.onAction;
                final AskUserPrompt runnable = this.prompt;
                final boolean b = this.flag;
                final O0.a0_2 mutableState = this.nextState;
                final O0.a0_2 a = this.prevState;
                final String detail = "next_page";
                AskUserComposables.logInputAction(d, runnable, b, mutableState, a, this.progressBar, this.pageState, detail, logInputAction);
                break;
            }
        }
        return Vb.r_2.a;
    }
}
