/*
 * Captures the arguments for one of five composable calls and replays them when Compose invokes
 * this Function2 with a composer and an integer. Each constructor fixes $switching to one value
 * from 0 to 4 and spreads its arguments over the same generic slots, so a slot's type depends on
 * which constructor was used. invoke handles only $switching 0, which casts the slots back and
 * calls QbotAvatarKt.AnimatedDrawable; every other value throws IllegalStateException.
 */
package app.cytalio;

import android.graphics.drawable.Drawable;

import app.chat.ChatViewModel;
import app.chat.SessionController;
import app.model.Approval;
import app.model.OwnerLookup;
import app.voice4.VoiceHeaderScope;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class ThemedContentLambda implements Function2<Object, Object, Object> {
    public final int $changed;
    public final boolean $enabled;
    public final Object $modifier;
    public final int $switching;
    /**
     * td, cb2, scope and $modifier change type with the constructor; td, for example, is a
     * Drawable for kind 0 and a ChatViewModel for kind 1.
     */
    public final Object td;
    public final Object cb2;
    public final Object scope;
    /**
     * A plain boolean taken from a different parameter in each constructor, such as isTerminated
     * for kind 2 and z for kind 0.
     */
    public final boolean drawable;

    /**
     * Kind 2; the Modifier goes to $modifier while the resolver and the callback fill cb2 and
     * scope.
     */
    public ThemedContentLambda(Approval approval, OwnerLookup usernameResolver, Function3 onResolve, boolean isTerminated, Modifier modifier, boolean enabled, int $changed) {
        this.$switching = 2;
        this.td = approval;
        this.cb2 = usernameResolver;
        this.scope = onResolve;
        this.drawable = isTerminated;
        this.$modifier = modifier;
        this.$enabled = enabled;
        this.$changed = $changed;
    }

    /**
     * Kind 0, the only kind invoke can run; its two callbacks go to cb2 and scope in that order.
     */
    public ThemedContentLambda(Drawable drawable, boolean z, boolean z2, Modifier modifier, Function0 actionCallback, Function0 actionCallback2, int $changed) {
        this.$switching = 0;
        this.td = drawable;
        this.drawable = z;
        this.$enabled = z2;
        this.$modifier = modifier;
        this.cb2 = actionCallback;
        this.scope = actionCallback2;
        this.$changed = $changed;
    }

    /**
     * Kind 4 stores a SessionController in $modifier, so that slot does not always hold a
     * Modifier.
     */
    public ThemedContentLambda(SessionController sessionController, SessionController sessionController2, SessionController sessionController3, String str, boolean z, boolean z2, int $changed) {
        this.$switching = 4;
        this.td = sessionController;
        this.$modifier = sessionController2;
        this.cb2 = sessionController3;
        this.scope = str;
        this.drawable = z;
        this.$enabled = z2;
        this.$changed = $changed;
    }

    public ThemedContentLambda(ChatViewModel chatViewModel, boolean z, Function1 valueCallback2, Function1 valueCallback22, Modifier modifier, boolean isStreaming, int $changed) {
        this.$switching = 1;
        this.td = chatViewModel;
        this.drawable = z;
        this.cb2 = valueCallback2;
        this.scope = valueCallback22;
        this.$modifier = modifier;
        this.$enabled = isStreaming;
        this.$changed = $changed;
    }

    /**
     * Kind 3, laid out like kind 1 but with two Function0 callbacks in place of the Function1
     * pair.
     */
    public ThemedContentLambda(VoiceHeaderScope voiceHeaderScope, boolean z, Function0 actionCallback, Function0 actionCallback2, Modifier modifier, boolean z2, int i, int $changed) {
        this.$switching = 3;
        this.td = voiceHeaderScope;
        this.drawable = z;
        this.cb2 = actionCallback;
        this.scope = actionCallback2;
        this.$modifier = modifier;
        this.$enabled = z2;
        this.$changed = $changed;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.$switching) {
            case 0:
                {
                    Drawable drawable = (Drawable) this.td;
                    Modifier modifier = (Modifier) this.$modifier;
                    Function0 actionCallback = (Function0) this.cb2;
                    Function0 redirectTo = (Function0) this.scope;
                    Composer composer = (Composer) first;
                    ((Integer) second).intValue();
                    // Bit 1 is ORed into the stored flags before updateChangedFlags, so 0 becomes
                    // 1.
                    int $changed = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
                    // The drawable boolean goes before $enabled, in the constructor's z then z2
                    // order.
                    QbotAvatarKt.AnimatedDrawable(drawable, this.drawable, this.$enabled, modifier, actionCallback, redirectTo, composer, $changed);
                    break;
                }
            default:
                // Kinds 1, 2, 3, default are in ThemedContentLambda_uncalled.java (their callees are not built).
                throw new IllegalStateException("ThemedContentLambda kind " + this.$switching);
        }

        return Unit.INSTANCE;
    }
}
