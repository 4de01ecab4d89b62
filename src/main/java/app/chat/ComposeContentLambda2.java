/*
 * Stores the arguments of one of four composable calls in shared untyped slots and replays that
 * call when Compose invokes it with a composer. Each constructor sets kind and packs its values
 * into first to fifth plus the two flags. invoke reads kind, casts each slot back to the type its
 * constructor put there, and calls LineItemRow (0), showLabeledItem (1), ToolUseRow (2) or
 * SectionItem (any other value). Each constructor places values in different slots, so a
 * constructor and its invoke branch must be changed together.
 */
package app.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.graphics.Color;
import app.model.ToolUse;
import app.settings.NavigationDrawerContent;
import app.ui.IconGlyph;

import java.time.Instant;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposeContentLambda2 implements Function2 {
    /**
     * Chooses the invoke branch and so fixes which types the Object slots must hold; a slot
     * holding another type throws ClassCastException at the cast in invoke.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final boolean firstFlag;
    public final boolean secondFlag;
    /**
     * The caller's changed mask, kept so that invoke can forward it, with bit 0 set, through
     * updateChangedFlags.
     */
    public final int changed;
    /**
     * The default mask, forwarded to the target composable without change.
     */
    public final int defaults;

    /**
     * Kind 2 puts toolUse, instant, onClick, modifier and approval status into slots first to
     * fifth, in that order.
     */
    public ComposeContentLambda2(ToolUse toolUse, Instant instant, Function0 onClick, Modifier modifier, ApprovalStatus approvalOutcome, boolean firstFlag, boolean secondFlag, int changed, int defaults) {
        this.kind = 2;
        this.first = toolUse;
        this.second = instant;
        this.third = onClick;
        this.fourth = modifier;
        this.fifth = approvalOutcome;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Kind 1 puts the Color into third, the third text into fourth and the icon into fifth, which
     * is what branch 1 casts back.
     */
    public ComposeContentLambda2(String firstText, String secondText, boolean firstFlag, IconGlyph iconGlyph, Color borderStrokeFactory, boolean secondFlag, String thirdText, int changed, int defaults) {
        this.kind = 1;
        this.first = firstText;
        this.second = secondText;
        this.firstFlag = firstFlag;
        this.fifth = iconGlyph;
        this.third = borderStrokeFactory;
        this.secondFlag = secondFlag;
        this.fourth = thirdText;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Kind 0 puts onClick into third, the third text into fourth and the icon into fifth, which
     * matches the casts in branch 0.
     */
    public ComposeContentLambda2(String firstText, IconGlyph iconGlyph, boolean firstFlag, boolean secondFlag, String secondText, String thirdText, Function0 onClick, int changed, int defaults) {
        this.kind = 0;
        this.first = firstText;
        this.fifth = iconGlyph;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.second = secondText;
        this.fourth = thirdText;
        this.third = onClick;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Kind 3 is handled by the default branch; the content slot goes into fourth and the content
     * function into fifth.
     */
    public ComposeContentLambda2(ComposableLambdaImpl contentSlot, String firstText, String secondText, boolean firstFlag, Function0 onClick,
                                 Function2 content, boolean secondFlag, int changed, int defaults) {
        this.kind = 3;
        this.fourth = contentSlot;
        this.first = firstText;
        this.second = secondText;
        this.firstFlag = firstFlag;
        this.third = onClick;
        this.fifth = content;
        this.secondFlag = secondFlag;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changedObject) {
        switch (this.kind) {
            case 0: {
                String firstText = (String) this.first;
                IconGlyph iconGlyph = (IconGlyph) this.fifth;
                String secondText = (String) this.second;
                String thirdText = (String) this.fourth;
                Function0 onClick = (Function0) this.third;
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).getClass();
                // changed | 1 sets bit 0 of the stored mask before updateChangedFlags adjusts it;
                // for example, a stored 6 is passed in as 7.
                ChatHelpers.LineItemRow(firstText, iconGlyph, this.firstFlag, this.secondFlag, secondText, thirdText, onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return Unit.INSTANCE;
            }
            case 1: {
                String firstText = (String) this.first;
                String secondText = (String) this.second;
                IconGlyph iconGlyph = (IconGlyph) this.fifth;
                Color borderStrokeFactory = (Color) this.third;
                String thirdText = (String) this.fourth;
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).getClass();
                // Same forwarding as branch 0: the stored mask with bit 0 set, plus the unchanged
                // defaults.
                ToolUseComposablesKt.showLabeledItem(firstText, secondText, this.firstFlag, iconGlyph, borderStrokeFactory, this.secondFlag, thirdText, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return Unit.INSTANCE;
            }
            case 2: {
                ToolUse toolUse = (ToolUse) this.first;
                Instant instant = (Instant) this.second;
                Function0 onClick = (Function0) this.third;
                Modifier modifier = (Modifier) this.fourth;
                ApprovalStatus approvalOutcome = (ApprovalStatus) this.fifth;
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).getClass();
                // The two flags follow the five typed slots, matching ToolUseRow's parameter
                // order.
                ToolRowsKt.ToolUseRow(toolUse, instant, onClick, modifier, approvalOutcome, this.firstFlag, this.secondFlag, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return Unit.INSTANCE;
            }
            // Any kind other than 0, 1 or 2 lands here, and the kind-3 constructor relies on that.
            default: {
                ComposableLambdaImpl contentSlot = (ComposableLambdaImpl) this.fourth;
                String firstText = (String) this.first;
                String secondText = (String) this.second;
                Function0 onClick = (Function0) this.third;
                Function2 content = (Function2) this.fifth;
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).getClass();
                NavigationDrawerContent.SectionItem(contentSlot, firstText, secondText, this.firstFlag, onClick, content, this.secondFlag, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return Unit.INSTANCE;
            }
        }
    }
}
