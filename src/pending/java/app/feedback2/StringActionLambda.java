package app.feedback2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.google.android.gms.internal.measurement.t1_2;

import app.auth3.ComposeSupportKt;
import app.chat.ArtifactComposablesKt;
import app.chat.DeviceScreens;
import app.chat.EnvironmentScreensKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda for composables taking two strings and an action, selected by kind.
 */
public final class StringActionLambda implements Function2 {
    public final int kind;
    public final String seed;
    public final String seed$inlined;
    public final Function0 wrapped;

    /**
     * The fourth int argument is ignored.
     */
    public StringActionLambda(String str, String str2, Function0 aVar, int i, int i3) {
        this.kind = i3;
        this.seed = str;
        this.seed$inlined = str2;
        this.wrapped = aVar;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        switch (this.kind) {
            case 0:
                // Only t1_2.u gets mask 7.
                t1_2.u(RecomposeScopeImplKt.updateChangedFlags(7), composer, this.seed, this.seed$inlined, this.wrapped);
                break;
            case 1:
                ComposeSupportKt.WebViewSheet(RecomposeScopeImplKt.updateChangedFlags(1), composer, this.seed, this.seed$inlined, this.wrapped);
                break;
            case 2:
                ComposeSupportKt.WebViewDialog(RecomposeScopeImplKt.updateChangedFlags(1), composer, this.seed, this.seed$inlined, this.wrapped);
                break;
            case 3:
                EnvironmentScreensKt.DeviceInfo(RecomposeScopeImplKt.updateChangedFlags(1), composer, this.seed, this.seed$inlined, this.wrapped);
                break;
            case 4:
                // ActionButton gets mask 49 and the other cases get 1; these masks are tied to
                // each callee and must stay aligned.
                DeviceScreens.ActionButton(RecomposeScopeImplKt.updateChangedFlags(49), composer, this.seed, this.seed$inlined, this.wrapped);
                break;
            default:
                ArtifactComposablesKt.PublishedSiteView(RecomposeScopeImplKt.updateChangedFlags(1), composer, this.seed, this.seed$inlined, this.wrapped);
                break;
        }
        return Unit.INSTANCE;
    }
}
