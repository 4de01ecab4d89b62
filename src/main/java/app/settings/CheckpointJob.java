/*
 * No-argument callback that pops its NavigationEntry back stack and returns Unit;
 * StackNavigationLambda remembers instances of it as a screen's back action.
 */
package app.settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.navigation.NavigationEntry;

public final class CheckpointJob implements Function0 {

    public final int kind;
    public final NavigationEntry backStack;

    public CheckpointJob(NavigationEntry navBackStack, int i) {
        this.kind = i;
        this.backStack = navBackStack;
    }

    @Override
    public Object invoke() {
        // Every branch, default included, makes the same single pop call, so any kind, such as 0
        // or 4 from StackNavigationLambda, pops exactly once per invoke.
        switch (this.kind) {
            case 0: {
                this.backStack.pop();
                break;
            }
            case 1: {
                this.backStack.pop();
                break;
            }
            case 2: {
                this.backStack.pop();
                break;
            }
            case 3: {
                this.backStack.pop();
                break;
            }
            case 4: {
                this.backStack.pop();
                break;
            }
            case 5: {
                this.backStack.pop();
                break;
            }
            default: {
                this.backStack.pop();
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
