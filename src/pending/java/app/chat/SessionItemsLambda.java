package app.chat;

import java.util.ArrayList;

import app.model.GitHubBranch;

/**
 * Recomposition callback for BranchSection; both branches are identical.
 */
public final class SessionItemsLambda implements jc.n_2 {
    public final int actionKind;
    public final String $source;
    public final ArrayList $items;
    public final GitHubBranch $target;
    public final jc.k_2 $onResult;
    public final int $$changed;

    public SessionItemsLambda(String str, ArrayList arrayList, GitHubBranch gitHubBranch, jc.k_2 onResult, int i, int actionKind) {
        this.actionKind = actionKind;
        this.$source = str;
        this.$items = arrayList;
        this.$target = gitHubBranch;
        this.$onResult = onResult;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        O0.p_2 c = (O0.p_2) obj;
        ((Integer) obj2).getClass();
        switch (this.actionKind) {
            case 0:
                // Forces recomposition via bit 1 of the changed flags.
                int changed = O0.b_2.K(this.$$changed | 1);
                NewTaskScreens.BranchSection(this.$source, this.$items, this.$target, this.$onResult, c, changed);
                return Vb.r_2.a;
            default:
                int changed2 = O0.b_2.K(this.$$changed | 1);
                NewTaskScreens.BranchSection(this.$source, this.$items, this.$target, this.$onResult, c, changed2);
                return Vb.r_2.a;
        }
    }
}
