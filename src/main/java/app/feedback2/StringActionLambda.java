/*
 * Compose content lambda that calls one of six composables with two stored strings and a callback,
 * chosen by kind. Kind 0 is a feedback source option, 1 a web view sheet, 2 a web view dialog, 3
 * device info, 4 a device action button, and any other value the published site view.
 */
package app.feedback2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;


import app.auth3.ComposeSupportKt;
import app.chat.PublishedSiteViewKt;
import app.chat.DeviceScreens;
import app.chat.EnvironmentScreensKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class StringActionLambda implements Function2 {
    public final int kind;
    public final String seed;
    public final String seed$inlined;
    public final Function0 wrapped;

    /**
     * The strings and callback are passed on in the order given; kind is the last int, and the one
     * before it is not kept.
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
        // The changed Integer is only null-checked. Each branch passes its own constant through
        // updateChangedFlags instead.
        switch (this.kind) {
            case 0:
                FeedbackSourceOptionKt.FeedbackSourceOption(this.seed, this.seed$inlined, this.wrapped, composer, RecomposeScopeImplKt.updateChangedFlags(7));
                break;
            case 1:
                ComposeSupportKt.WebViewSheet(this.seed, this.seed$inlined, this.wrapped, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 2:
                ComposeSupportKt.WebViewDialog(this.seed, this.seed$inlined, this.wrapped, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 3:
                EnvironmentScreensKt.DeviceInfo(this.seed, this.seed$inlined, this.wrapped, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 4:
                // This is the one branch that calls through a singleton instance rather than a
                // static function.
                DeviceScreens.INSTANCE.ActionButton(this.seed, this.seed$inlined, this.wrapped, composer, RecomposeScopeImplKt.updateChangedFlags(49));
                break;
            default:
                PublishedSiteViewKt.PublishedSiteView(this.seed, this.seed$inlined, this.wrapped, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
        }
        return Unit.INSTANCE;
    }
}
