/*
 * Function2 taking a Composer and an Integer that re-invokes EnvironmentScreensKt.EnvironmentSheet
 * with the ten values captured at construction, in the same order. The Integer is only cast and
 * its value ignored. The flags passed on are the stored flags with bit 0 set and run through
 * updateChangedFlags, so 4 becomes 5 before that call.
 */
package app.chat;

import app.model.RemoteEnvironment;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;

public final class PlayerScreenLambda implements Function2<Object, Object, Object> {

    public final boolean visible;
    public final ChooseEnvironmentActions actions;
    /**
     * Stored as a ComposableLambdaImpl but passed to EnvironmentSheet as a Function2.
     */
    public final ComposableLambdaImpl slot;
    public final EnvironmentViewModel viewModel;
    public final String title;
    public final boolean enabled;
    public final RemoteEnvironment selected;
    public final RemoteEnvironment fallback;
    public final String subtitle;
    public final Modifier modifier;
    /**
     * Changed flags of the original call, reused on every invoke with only bit 0 forced on.
     */
    public final int flags;

    public PlayerScreenLambda(final boolean visible, final ChooseEnvironmentActions actions, final ComposableLambdaImpl slot, final EnvironmentViewModel viewModel, final String title, final boolean enabled, final RemoteEnvironment selected, final RemoteEnvironment fallback, final String subtitle, final Modifier modifier, final int flags) {
        this.visible = visible;
        this.actions = actions;
        this.slot = slot;
        this.viewModel = viewModel;
        this.title = title;
        this.enabled = enabled;
        this.selected = selected;
        this.fallback = fallback;
        this.subtitle = subtitle;
        this.modifier = modifier;
        this.flags = flags;
    }

    @Override
    public final Object invoke(final Object arg4, final Object object2) {
        final Composer composer = (Composer) arg4;
        ((Integer) object2).getClass();
        final int changedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 0x1);
        EnvironmentScreensKt.EnvironmentSheet(visible, actions, (kotlin.jvm.functions.Function2) slot, viewModel, title, enabled, selected, fallback, subtitle, modifier, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
