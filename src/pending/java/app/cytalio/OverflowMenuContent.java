package app.cytalio;

import com.alnevio.mobile.features.qbot.QbotProfileResponse;

/**
 * Recompose callback for the overflow menu; both kind branches make the same call with the same
 * fixed flags.
 */
public final class OverflowMenuContent implements functions.Function2 {
    public final int kind;
    public final QbotProfileResponse response;
    public final boolean keepOpen;
    public final functions.ActionCallback onSuccess;
    public final functions.ValueCallback2 onError;

    public OverflowMenuContent(final QbotProfileResponse response, final boolean keepOpen, final functions.ActionCallback onSuccess, final functions.ValueCallback2 onError, final int n, final int kind) {
        this.kind = kind;
        this.response = response;
        this.keepOpen = keepOpen;
        this.onSuccess = onSuccess;
        this.onError = onError;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        switch (this.kind) {
        case 0: {
            final runtime.Composer composer = (runtime.Composer)o;
            ((Number)o2).intValue();
            // The fixed flag value 385 is passed through for every recomposition; the
            // constructor's n argument is never stored.
            final int updateChangedFlags = runtime.ComposerKt.updateChangedFlags(385);
            QbotListItems.OverflowMenu(this.response, this.keepOpen, this.onSuccess, this.onError, composer, updateChangedFlags);
            break;
        }
        // Any kind other than 0 lands here and behaves exactly like case 0.
        default: {
            final runtime.Composer composer2 = (runtime.Composer)o;
            ((Number)o2).intValue();
            final int updateChangedFlags2 = runtime.ComposerKt.updateChangedFlags(385);
            QbotListItems.OverflowMenu(this.response, this.keepOpen, this.onSuccess, this.onError, composer2, updateChangedFlags2);
            break;
        }
        }
        return core.Unit.INSTANCE;
    }
}
