/*
 * A Compose restart lambda that redraws the branch section with the captured source, items, target
 * branch and result callback.
 */
package app.chat;

import java.util.ArrayList;

import app.model.GitHubBranch;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class SessionItemsLambda implements Function2<Object, Object, Object> {
    public final int actionKind;
    public final String $source;
    public final ArrayList $items;
    public final GitHubBranch $target;
    public final Function1 $onResult;
    public final int $$changed;

    /**
     * onResult receives the user's choice from BranchSection.
     */
    public SessionItemsLambda(String str, ArrayList arrayList, GitHubBranch gitHubBranch, Function1 onResult, int i, int actionKind) {
        this.actionKind = actionKind;
        this.$source = str;
        this.$items = arrayList;
        this.$target = gitHubBranch;
        this.$onResult = onResult;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer c = (Composer) obj;
        ((Integer) obj2).getClass();
        // Both branches are identical, so actionKind has no effect on output.
        switch (this.actionKind) {
            case 0:
                // Setting the low bit forces the restarted call while keeping the caller's other
                // change bits.
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                NewTaskScreens.BranchSection(this.$source, this.$items, this.$target, this.$onResult, c, changed);
                return Unit.INSTANCE;
            default:
                int changed2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                NewTaskScreens.BranchSection(this.$source, this.$items, this.$target, this.$onResult, c, changed2);
                return Unit.INSTANCE;
        }
    }
}
