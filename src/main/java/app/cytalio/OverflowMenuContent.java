/*
 * A Compose content lambda that renders QbotListItems.OverflowMenu for a stored profile response.
 * It passes along a keep-open flag, a success callback and an error callback that takes one
 * argument.
 */
package app.cytalio;

import com.alnevio.mobile.features.qbot.QbotProfileResponse;

public final class OverflowMenuContent implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final QbotProfileResponse response;
    public final boolean keepOpen;
    public final kotlin.jvm.functions.Function0 onSuccess;
    public final kotlin.jvm.functions.Function1 onError;

    public OverflowMenuContent(final QbotProfileResponse response, final boolean keepOpen, final kotlin.jvm.functions.Function0 onSuccess, final kotlin.jvm.functions.Function1 onError, final int n, final int kind) {
        this.kind = kind;
        this.response = response;
        this.keepOpen = keepOpen;
        this.onSuccess = onSuccess;
        this.onError = onError;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        // kind 0 and the default branch make the same call, so kind does not change the result.
        switch (this.kind) {
        case 0: {
            final androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer)o;
            ((Number)o2).intValue();
            // The fixed value 385 goes through updateChangedFlags in both branches, unlike the 1
            // used by the other content lambdas. The Int argument given to invoke is ignored.
            final int updateChangedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(385);
            QbotListItems.OverflowMenu(this.response, this.keepOpen, this.onSuccess, this.onError, composer, updateChangedFlags);
            break;
        }
        default: {
            final androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer)o;
            ((Number)o2).intValue();
            final int updateChangedFlags2 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(385);
            QbotListItems.OverflowMenu(this.response, this.keepOpen, this.onSuccess, this.onError, composer2, updateChangedFlags2);
            break;
        }
        }
        return kotlin.Unit.INSTANCE;
    }
}
