/*
 * Holds a label, click callback, modifier and enabled flag, and when Compose calls it with a
 * composer and a changed value it re-invokes one of four composables, chosen by kind, with those
 * stored values. The first constructor fixes kind at 2 and the third fixes it at 0. The middle one
 * takes kind as an argument, so only it can produce 1 or any other value, which falls to the
 * default branch.
 */
package app.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import app.automation.AutomationComponents;
import app.voice4.RealtimeVoiceScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionContentLambda implements Function2 {
    /**
     * Selects the composable in invoke: 0 is CopyButton, 1 is drawLabelRow, 2 is ActionChip, and
     * any other value is ErrorBanner.
     */
    public final int kind;
    public final String label;
    public final Function0 onClick;
    public final Modifier modifier;
    public final boolean enabled;

    /**
     * The changed argument is accepted but not stored; each branch of invoke passes its own fixed
     * constant to updateChangedFlags instead.
     */
    public ActionContentLambda(String label, Function0 onClick, Modifier modifier, boolean enabled, int changed) {
        this.kind = 2;
        this.label = label;
        this.onClick = onClick;
        this.modifier = modifier;
        this.enabled = enabled;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changedObject) {
        switch (this.kind) {
            case 0:
                ((Integer) changedObject).getClass();
                // The incoming changed Integer is only null-checked through getClass; its value is
                // not forwarded, and this branch hands on updateChangedFlags(3073).
                MarkdownViews.CopyButton(RecomposeScopeImplKt.updateChangedFlags(3073), (Composer) composerObject, modifier, this.label, this.onClick, this.enabled);
                return Unit.INSTANCE;
            case 1:
                ((Integer) changedObject).getClass();
                ChatButtons.drawLabelRow(RecomposeScopeImplKt.updateChangedFlags(1), (Composer) composerObject, modifier, this.label, this.onClick, this.enabled);
                return Unit.INSTANCE;
            case 2:
                ((Integer) changedObject).getClass();
                AutomationComponents.ActionChip(RecomposeScopeImplKt.updateChangedFlags(385), (Composer) composerObject, modifier, this.label, this.onClick, this.enabled);
                return Unit.INSTANCE;
            default:
                ((Integer) changedObject).getClass();
                RealtimeVoiceScreenKt.ErrorBanner(RecomposeScopeImplKt.updateChangedFlags(1), (Composer) composerObject, modifier, this.label, this.onClick, this.enabled);
                return Unit.INSTANCE;
        }
    }

    /**
     * Unlike the other two constructors, this one takes kind from the caller; any value outside 0
     * to 2 makes invoke take the ErrorBanner branch.
     */
    public ActionContentLambda(String label, boolean enabled, Function0 onClick, Modifier modifier, int changed, int kind) {
        this.kind = kind;
        this.label = label;
        this.enabled = enabled;
        this.onClick = onClick;
        this.modifier = modifier;
    }

    public ActionContentLambda(boolean enabled, String label, Function0 onClick, Modifier modifier, int changed) {
        this.kind = 0;
        this.enabled = enabled;
        this.label = label;
        this.onClick = onClick;
        this.modifier = modifier;
    }
}
