/*
 * Draws a bottom-centred overlay inside a Box. The overlay fades and scales in and out as the
 * visible flag changes, and it holds the conversation content built from the captured lists, key
 * sets, approval and view model. On each call Compose either skips or builds the enter and exit
 * transitions, a padded bottom-centred modifier and a remembered offset provider, then passes all
 * of them to AnimatedVisibility. All inputs are final fields, so new values need a new instance.
 */
package app.chat;

import app.ui3.ConversationContent;
import app.model.Approval;
import app.model.ConversationTurnActivity;

import java.util.LinkedHashSet;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.unit.Density;
import androidx.compose.animation.EnterTransition;
import androidx.compose.animation.core.AnimationSpecKt;
import androidx.compose.animation.core.EasingKt;
import androidx.compose.animation.EnterExitTransitionKt;
import androidx.compose.animation.ExitTransition;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.Alignment;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public final class AnimatedContentRenderer implements Function2<Object, Object, Object> {

    /**
     * When false, the overlay appears with no enter animation; the exit animation runs either way.
     */
    public final boolean animateEnter;

    /**
     * Added to 12 to form the bottom padding, so an inset of 24 gives 36.
     */
    public final float bottomInset;

    public final State offsetState;

    public final boolean visible;

    public final MutableState selectedState;

    public final Density density;

    public final ConversationTurnActivity turnActivity;

    public final Approval approval;

    public final ConversationViewModel viewModel;

    public final LinkedHashSet itemKeys;

    /**
     * Typed as Object, but the constructor only accepts a List, so the cast back to List in invoke
     * cannot fail.
     */
    public final Object items;

    public final LinkedHashSet groupKeys;

    public final Object groups;

    public final LinkedHashSet hiddenKeys;

    public AnimatedContentRenderer(boolean animateEnter, float bottomInset, State offsetState, boolean visible, MutableState selectedState, Density density, ConversationTurnActivity turnActivity, Approval approval, ConversationViewModel viewModel, LinkedHashSet itemKeys, List items, LinkedHashSet groupKeys, List groups, LinkedHashSet hiddenKeys) {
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
        Composer composer = (Composer) composerArg;
        // Renders unless the low two bits of the changed argument equal 2 and the composer reports
        // it may skip; in that case skipToGroupEnd keeps the earlier output.
        if ((((Number) changedArg).intValue() & 3) != 2 || !composer.getSkipping()) {
            // Enter is a 220 ms fade from alpha 0 combined with a scale-in, both on the
            // fast-out-slow-in curve, or no animation at all when animateEnter is false.
            EnterTransition enterTransition = this.animateEnter ? EnterExitTransitionKt.fadeIn(AnimationSpecKt.tween(220, 0, EasingKt.getFastOutSlowInEasing()), 0f).plus(ChatOverlayParts.scaleIn(AnimationSpecKt.tween(220, 0, EasingKt.getFastOutSlowInEasing()), 0.985f)) : EnterTransition.Companion.getNone();
            // Exit runs for 140 ms on the same curve with the same 0.985f scale value as enter,
            // and it applies whatever animateEnter is.
            ExitTransition exitTransition = EnterExitTransitionKt.fadeOut(AnimationSpecKt.tween(140, 0, EasingKt.getFastOutSlowInEasing()), 0f).plus(ChatOverlayParts.scaleOut(AnimationSpecKt.tween(140, 0, EasingKt.getFastOutSlowInEasing()), 0.985f));
            // Aligns to bottom centre, passes 16 as the first and third padding values, then pads
            // the bottom by bottomInset + 12.
            Modifier modifier = JavaDpLayout.padding(JavaDpLayout.padding(androidx.compose.foundation.layout.BoxScopeInstance.INSTANCE.align(Modifier.Companion, Alignment.Companion.getBottomCenter()), 16, 0.0f, 16, 0.0f), 0.0f, 0.0f, 0.0f, this.bottomInset + 12);
            composer.startReplaceGroup(1783278744);
            State offsetState = this.offsetState;
            boolean changed = composer.changed(offsetState);
            Object offsetProvider = composer.rememberedValue();
            // Builds a new provider only when offsetState differs from the last composition or
            // nothing is remembered yet; otherwise the same instance is reused, so the offset
            // modifier stays stable across recompositions.
            if (changed || offsetProvider == Composer.Companion.getEmpty()) {
                offsetProvider = new NegativeOffsetProvider(offsetState, 1);
                composer.updateRememberedValue(offsetProvider);
            }
            composer.endReplaceGroup();
            // AnimatedVisibility handles showing and hiding, and the remembered content lambda
            // gives ConversationContent the captured items, groups and key sets.
            androidx.compose.animation.AnimatedVisibilityKt.AnimatedVisibility(this.visible, androidx.compose.foundation.layout.OffsetKt.offset(modifier, (Function1) offsetProvider), enterTransition, exitTransition, null, (Function3) ComposableLambdaKt.rememberComposableLambda(-440193557, true, new ConversationContent(this.selectedState, this.density, this.turnActivity, this.approval, this.viewModel, this.itemKeys, (List) this.items, this.groupKeys, (List) this.groups, this.hiddenKeys), composer, 54), composer, 199680, 16);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
