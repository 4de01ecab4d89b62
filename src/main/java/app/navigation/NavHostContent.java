/*
 * Packages route arguments, two boolean options and change flags as a composable function. invoke
 * casts its first argument to the Composer and renders either the navigation host's route content
 * or the screens' content, depending on which constructor built the instance.
 */
package app.navigation;

import app.screens.NavigationScreens;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class NavHostContent implements Function2<Object, Object, Object> {
    public final int kind;
    public final boolean resolved;
    public final java.lang.String args;
    public final boolean preferModal;
    public final int flags;

    /**
     * The leading int is discarded; this constructor only marks the instance as kind 0.
     */
    public NavHostContent(int ignored, int flags, java.lang.String args, boolean resolved, boolean preferModal) {
        kind = 0;
        this.resolved = resolved;
        this.args = args;
        this.preferModal = preferModal;
        this.flags = flags;
    }

    public NavHostContent(int flags, java.lang.String args, boolean resolved, boolean preferModal) {
        kind = 1;
        this.resolved = resolved;
        this.args = args;
        this.preferModal = preferModal;
        this.flags = flags;
    }

    @java.lang.Override()
    public final Object invoke(Object o, Object o1) {
        switch (kind) {
            case 0:
                {
                    Composer composer = (Composer) o;
                    // Here the changed value is built from 1 alone and the stored flags go in as a
                    // separate argument, unlike the default branch, which ORs them in.
                    NavigationHost.routeContent(RecomposeScopeImplKt.updateChangedFlags(1), flags, composer, this.args, resolved, preferModal);
                    break;
                }
            default:
                {
                    Composer composer = (Composer) o;
                    NavigationScreens.content(RecomposeScopeImplKt.updateChangedFlags(flags | 1), composer, this.args, resolved, preferModal);
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
