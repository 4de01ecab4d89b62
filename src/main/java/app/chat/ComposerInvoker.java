/*
 * Holds every argument of a NewTaskScreens.IntegrationContent call so the call can be repeated
 * later with whatever Composer is passed in. The fields are set once in the constructor. invoke
 * casts its first argument to Composer, unboxes the second as an Integer it does not otherwise
 * use, and forwards the stored values plus two adjusted change masks. Every kind value, from 0
 * through the default branch, makes the same call, so kind does not change the result.
 */
package app.chat;

import app.diagnostics.ResultHolder;
import app.model.GitHubRepository;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import java.util.List;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ComposerInvoker implements Function2 {
    public final int kind;
    public final ResultHolder headerResult;
    public final ResultHolder bodyResult;
    public final List items;
    public final GitHubRepository repository;
    public final ResultHolder footerResult;
    public final Function1 onSelect;
    public final Function0 actionOne;
    public final Function0 actionTwo;
    public final Function0 actionThree;
    public final Function0 actionFour;
    public final Function0 actionFive;
    public final Function0 actionSix;
    /**
     * These are the change masks for the forwarded call. In invoke, flagOne has its lowest bit
     * forced on, while flagTwo goes through updateChangedFlags exactly as stored.
     */
    public final int flagOne;
    public final int flagTwo;

    /**
     * The argument order differs from the field order: the last int is kind, and the first two
     * ints become flagOne and flagTwo. For example, ints 6, 0 and 3 give flagOne 6, flagTwo 0 and
     * kind 3.
     */
    public ComposerInvoker(ResultHolder resultHolder, ResultHolder resultHolder2, List list, GitHubRepository gitHubRepository, ResultHolder resultHolder3, Function1 valueCallback2, Function0 actionCallback, Function0 actionCallback2, Function0 actionCallback3, Function0 actionCallback4, Function0 actionCallback5, Function0 actionCallback6, int i, int i2, int i3) {
        this.kind = i3;
        this.headerResult = resultHolder;
        this.bodyResult = resultHolder2;
        this.items = list;
        this.repository = gitHubRepository;
        this.footerResult = resultHolder3;
        this.onSelect = valueCallback2;
        this.actionOne = actionCallback;
        this.actionTwo = actionCallback2;
        this.actionThree = actionCallback3;
        this.actionFour = actionCallback4;
        this.actionFive = actionCallback5;
        this.actionSix = actionCallback6;
        this.flagOne = i;
        this.flagTwo = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int selector = this.kind;
        // A first argument that is not a Composer fails here with ClassCastException before any
        // branch runs.
        Composer composer = (Composer) obj;
        switch (selector) {
            case 0:
                ((Integer) obj2).intValue();
                // flagOne | 1 sets the lowest bit before updateChangedFlags, so flagOne 6 is
                // passed as 7, while flagOne 7 stays 7. The second argument is unboxed first, so
                // anything other than an Integer throws ClassCastException.
                NewTaskScreens.IntegrationContent(headerResult, bodyResult, items, repository, footerResult, onSelect, actionOne, actionTwo, actionThree, actionFour, actionFive, actionSix, composer, RecomposeScopeImplKt.updateChangedFlags(this.flagOne | 1), RecomposeScopeImplKt.updateChangedFlags(this.flagTwo));
                break;
            case 1:
                ((Integer) obj2).intValue();
                NewTaskScreens.IntegrationContent(headerResult, bodyResult, items, repository, footerResult, onSelect, actionOne, actionTwo, actionThree, actionFour, actionFive, actionSix, composer, RecomposeScopeImplKt.updateChangedFlags(this.flagOne | 1), RecomposeScopeImplKt.updateChangedFlags(this.flagTwo));
                break;
            case 2:
                ((Integer) obj2).intValue();
                NewTaskScreens.IntegrationContent(headerResult, bodyResult, items, repository, footerResult, onSelect, actionOne, actionTwo, actionThree, actionFour, actionFive, actionSix, composer, RecomposeScopeImplKt.updateChangedFlags(this.flagOne | 1), RecomposeScopeImplKt.updateChangedFlags(this.flagTwo));
                break;
            case 3:
                ((Integer) obj2).intValue();
                NewTaskScreens.IntegrationContent(headerResult, bodyResult, items, repository, footerResult, onSelect, actionOne, actionTwo, actionThree, actionFour, actionFive, actionSix, composer, RecomposeScopeImplKt.updateChangedFlags(this.flagOne | 1), RecomposeScopeImplKt.updateChangedFlags(this.flagTwo));
                break;
            case 4:
                ((Integer) obj2).intValue();
                NewTaskScreens.IntegrationContent(headerResult, bodyResult, items, repository, footerResult, onSelect, actionOne, actionTwo, actionThree, actionFour, actionFive, actionSix, composer, RecomposeScopeImplKt.updateChangedFlags(this.flagOne | 1), RecomposeScopeImplKt.updateChangedFlags(this.flagTwo));
                break;
            default:
                ((Integer) obj2).intValue();
                NewTaskScreens.IntegrationContent(headerResult, bodyResult, items, repository, footerResult, onSelect, actionOne, actionTwo, actionThree, actionFour, actionFive, actionSix, composer, RecomposeScopeImplKt.updateChangedFlags(this.flagOne | 1), RecomposeScopeImplKt.updateChangedFlags(this.flagTwo));
                break;
        }
        // Returns Unit whatever kind was, so callers get nothing beyond the effects of the call.
        return Unit.INSTANCE;
    }
}
