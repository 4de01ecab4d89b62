package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Restarts ThemedContent with the arguments and defaults it was first called with. */
public final class ThemedContentLambda implements Function2<Object, Object, Object> {
    public final boolean usingDarkTheme;
    public final boolean useLightSystemBars;
    public final boolean useLightNavigationBars;
    public final ComposableLambdaImpl content;
    public final int changed;
    public final int defaults;

    public ThemedContentLambda(boolean usingDarkTheme, boolean useLightSystemBars, boolean useLightNavigationBars, ComposableLambdaImpl content, int changed, int defaults) {
        this.usingDarkTheme = usingDarkTheme;
        this.useLightSystemBars = useLightSystemBars;
        this.useLightNavigationBars = useLightNavigationBars;
        this.content = content;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        ((Number) arg2).intValue();
        ThemeSetup.ThemedContent(usingDarkTheme, useLightSystemBars, useLightNavigationBars, content, (Composer) arg1, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }
}
