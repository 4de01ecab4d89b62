/*
 * A Compose restart lambda that redraws a service-call row. It uses the captured title, value,
 * active flag and navigation entry.
 */
package app.chat;

import app.navigation.NavigationEntry;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ServiceCallLambda implements Function2<Object, Object, Object> {
    public final int actionKind;
    public final String $title;
    public final String $value;
    public final boolean $active;
    public final NavigationEntry $state;
    public final int $$changed;

    public ServiceCallLambda(String str, String str2, boolean z, NavigationEntry navigationEntry, int i, int actionKind) {
        this.actionKind = actionKind;
        this.$title = str;
        this.$value = str2;
        this.$active = z;
        this.$state = navigationEntry;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // All four branches are identical, so the rendered output does not depend on actionKind.
        switch (this.actionKind) {
            case 0:
                ((Integer) obj2).intValue();
                // Setting the low bit marks the restarted call as forced before the flags are
                // passed on.
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                ByteImageComposable.renderServiceCall(this.$title, this.$value, this.$active, this.$state, (Composer) obj, changed);
                return Unit.INSTANCE;
            case 1:
                ((Integer) obj2).intValue();
                int changed2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                ByteImageComposable.renderServiceCall(this.$title, this.$value, this.$active, this.$state, (Composer) obj, changed2);
                return Unit.INSTANCE;
            case 2:
                ((Integer) obj2).intValue();
                int changed3 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                ByteImageComposable.renderServiceCall(this.$title, this.$value, this.$active, this.$state, (Composer) obj, changed3);
                return Unit.INSTANCE;
            default:
                ((Integer) obj2).intValue();
                int changed4 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                ByteImageComposable.renderServiceCall(this.$title, this.$value, this.$active, this.$state, (Composer) obj, changed4);
                return Unit.INSTANCE;
        }
    }
}
