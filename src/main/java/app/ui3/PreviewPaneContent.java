/*
 * Composable wrapper that forwards its captured navigation controller, preview item, dismiss
 * callback and content to PreviewPane.show. Both mode branches do the same thing. The changed
 * flags given to the constructor are not stored, and the composer's flags argument is only cast to
 * Integer.
 */
package app.ui3;

import app.display.PreviewItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.navigation.NavHostController;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

public final class PreviewPaneContent implements Function2<Object, Object, Object> {
    public final int mode;
    public final NavHostController navController;
    public final PreviewItem item;
    public final Function0 onDismiss;
    public final ComposableLambdaImpl content;

    /**
     * The changed argument is accepted but not stored; mode only selects a branch in invoke.
     */
    public PreviewPaneContent(NavHostController navController, PreviewItem item, Function0 onDismiss, ComposableLambdaImpl content, int changed,
            int mode) {
        this.mode = mode;
        this.navController = navController;
        this.item = item;
        this.onDismiss = onDismiss;
        this.content = content;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (mode) {
            case 0:
                {
                    Composer composer = (Composer) o;
                    ((Integer) o1).getClass();
                    // Flags come from a fixed constant rather than from o1, so PreviewPane.show
                    // receives the same value on every call.
                    int flags = RecomposeScopeImplKt.updateChangedFlags(3073);
                    PreviewPane.show(navController, this.item, onDismiss, content, composer, flags);
                    break;
                }
            default:
                {
                    Composer composer = (Composer) o;
                    ((Integer) o1).getClass();
                    int flags = RecomposeScopeImplKt.updateChangedFlags(3073);
                    PreviewPane.show(navController, this.item, onDismiss, content, composer, flags);
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
