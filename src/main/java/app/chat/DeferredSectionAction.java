/*
 * Composable lambda with two behaviours chosen by the constructor. Kind 1, from the string
 * constructor, renders a settings toggle row, and kind 0, from the process-group constructor,
 * renders a section through SectionRenderer. The primary, secondary and tertiary slots hold
 * different types per kind, and invoke casts them back, so each slot must hold what its kind
 * expects. The changed value passed to invoke is ignored; fixed flag constants are used instead.
 */
package app.chat;

import kotlin.Unit;
import app.voice5.VoiceprintSettingsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

public final class DeferredSectionAction implements Function2 {
    public final int kind;
    public final Function0 onAction;
    public final boolean isEnabled;
    public final Object primary;
    public final Object secondary;
    public final boolean isVisible;
    public final String title;
    public final Object tertiary;

    /**
     * The changed parameter is not stored. Here primary, secondary and tertiary receive the three
     * strings that later fill the toggle row's second to fourth arguments.
     */
    public DeferredSectionAction(String title, String primary, String secondary, String tertiary, boolean isEnabled, boolean isVisible, Function0 onAction, int changed) {
        this.kind = 1;
        this.title = title;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.isEnabled = isEnabled;
        this.isVisible = isVisible;
        this.onAction = onAction;
    }

    /**
     * For kind 0, primary holds the process group, secondary the scroll callbacks and tertiary the
     * content slot, matching the casts in invoke.
     */
    public DeferredSectionAction(LiveProcessGroup liveProcessGroup, boolean isEnabled, boolean isVisible, Function0 onAction, ScrollCallbacks scrollCallbacks, String title, ComposableLambdaImpl contentSlot, int changed) {
        this.kind = 0;
        this.primary = liveProcessGroup;
        this.isEnabled = isEnabled;
        this.isVisible = isVisible;
        this.onAction = onAction;
        this.secondary = scrollCallbacks;
        this.title = title;
        this.tertiary = contentSlot;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Any kind other than 0 takes the toggle-row branch; the constructors only set 0 or 1.
        switch (this.kind) {
            case 0:
                LiveProcessGroup liveProcessGroup = (LiveProcessGroup) this.primary;
                ScrollCallbacks scrollCallbacks = (ScrollCallbacks) this.secondary;
                String str = this.title;
                ComposableLambdaImpl contentSlot = (ComposableLambdaImpl) this.tertiary;
                Composer composer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                // 1572865 is 0x180001. Bit 0 forces SectionRenderer to run, and bits 19 and 20
                // mark its seventh argument, the content slot, as static.
                int i = RecomposeScopeImplKt.updateChangedFlags(1572865);
                SectionRenderer.render(liveProcessGroup, this.isEnabled, this.isVisible, this.onAction, scrollCallbacks, str, contentSlot, composer, i);
                break;
            default:
                String str2 = (String) this.primary;
                String str3 = (String) this.secondary;
                String str4 = (String) this.tertiary;
                Composer composer2 = (Composer) composerArg;
                ((Number) changedArg).intValue();
                // 55 is binary 110111. Bit 0 forces a run, and bits 1 to 2 and 4 to 5 mark the
                // first two arguments, title and the first string, as static.
                int i2 = RecomposeScopeImplKt.updateChangedFlags(55);
                VoiceprintSettingsKt.settingsToggleRow(this.title, str2, str3, str4, this.isEnabled, this.isVisible, this.onAction, composer2, i2);
                break;
        }
        return Unit.INSTANCE;
    }
}
