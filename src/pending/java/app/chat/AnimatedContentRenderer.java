package app.chat;

import app.ui3.ConversationContent;
import app.model.Approval;
import app.model.ConversationTurnActivity;

import java.util.LinkedHashSet;
import java.util.List;

public final class AnimatedContentRenderer implements jc.n_2 {

    public final boolean animateEnter;

    public final float bottomInset;

    public final O0.E_2 offsetState;

    public final boolean visible;

    public final O0.a0_2 selectedState;

    public final W1.c_2 density;

    public final ConversationTurnActivity turnActivity;

    public final Approval approval;

    public final ConversationViewModel viewModel;

    public final LinkedHashSet itemKeys;

    public final Object items;

    public final LinkedHashSet groupKeys;

    public final Object groups;

    public final LinkedHashSet hiddenKeys;

    public AnimatedContentRenderer(boolean animateEnter, float bottomInset, O0.E_2 offsetState, boolean visible, O0.a0_2 selectedState, W1.c_2 density, ConversationTurnActivity turnActivity, Approval approval, ConversationViewModel viewModel, LinkedHashSet itemKeys, List items, LinkedHashSet groupKeys, List groups, LinkedHashSet hiddenKeys) {
        this.animateEnter = animateEnter;
        this.bottomInset = bottomInset;
        this.offsetState = offsetState;
        this.visible = visible;
        this.selectedState = selectedState;
        this.density = density;
        this.turnActivity = turnActivity;
        this.approval = approval;
        this.viewModel = viewModel;
        this.itemKeys = itemKeys;
        this.items = items;
        this.groupKeys = groupKeys;
        this.groups = groups;
        this.hiddenKeys = hiddenKeys;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        O0.p_2 composer = (O0.p_2) composerArg;
        if ((((Number) changedArg).intValue() & 3) != 2 || !composer.E()) {
            // With no enter animation, content appears at once; otherwise it fades and scales in
            // from 0.985 over 220 ms.
            h0.T_2 enterTransition = this.animateEnter ? h0.M_2.c(i0.c_2.s(220, 0, null, 6), 2).a(h0.M_2.e(i0.c_2.s(220, 0, null, 6), 0.985f)) : h0.T_2.b;
            // Exit always animates, in 140 ms, shorter than the enter so it clears faster.
            h0.U_2 exitTransition = h0.M_2.d(i0.c_2.s(140, 0, null, 6), 2).a(h0.M_2.f(i0.c_2.s(140, 0, null, 6), 0.985f));
            // Inset 16 on both sides, and 12 above the bottom inset so the content sits clear of
            // it.
            a1.r_2 modifier = androidx.compose.foundation.layout.a_2.q(androidx.compose.foundation.layout.a_2.o(androidx.compose.foundation.layout.b_2.a.a(a1.o_2.a, a1.c_2.h), 16, 0.0f, 2), 0.0f, 0.0f, 0.0f, this.bottomInset + 12, 7);
            // The start group with its fixed key must be matched by q(false) below, or the
            // composer groups fall out of step.
            composer.e0(1783278744);
            O0.E_2 offsetState = this.offsetState;
            boolean changed = composer.g(offsetState);
            Object offsetProvider = composer.Q();
            // The provider is only rebuilt when the offset state changes or nothing is cached, so
            // the same lambda is reused across recompositions.
            if (changed || offsetProvider == O0.k_2.a) {
                offsetProvider = new NegativeOffsetProvider(offsetState, 1);
                composer.p0(offsetProvider);
            }
            composer.q(false);
            // 199680 carries change flags for this call, so they must stay in line with the
            // arguments passed.
            androidx.compose.animation.b_2.d(this.visible, androidx.compose.foundation.layout.a_2.i(modifier, (jc.k_2) offsetProvider), enterTransition, exitTransition, null, W0.e_2.e(-440193557, composer, new ConversationContent(this.selectedState, this.density, this.turnActivity, this.approval, this.viewModel, this.itemKeys, (List) this.items, this.groupKeys, (List) this.groups, this.hiddenKeys)), composer, 199680, 16);
        } else {
            // Skipped when nothing changed and the composer allows it.
            composer.Y();
        }
        return Vb.r_2.a;
    }
}
