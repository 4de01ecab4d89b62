/*
 * A composable lambda that forwards its key and captured renderer to one of three composable
 * helpers, picked by kind, along with the current Composer. The renderer is cast to the function
 * arity the chosen helper needs, so kind must agree with how the renderer was built, or the cast
 * fails.
 */
package app.chat;

import app.settings.SettingsScreenKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

public final class RenderAction2 implements Function2<Object, Object, Object> {
    public final int kind;
    public final String key;
    public final ComposableLambdaImpl renderer;

    /**
     * Only key, renderer and kind are kept; the third argument is not stored.
     */
    public RenderAction2(String key, ComposableLambdaImpl renderer, int ignoredFlag, int kind) {
        this.kind = kind;
        this.key = key;
        this.renderer = renderer;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i2 = this.kind;
        Composer composer = (Composer) obj;
        switch (i2) {
            // Kinds 0 and 1 take identical paths, and kind 2 casts the renderer to Function3. Any
            // other kind, negative ones included, goes to settingsSection with a different
            // changed-flags argument.
            case 0:
                ChatHelpers.copyableText(this.key, (kotlin.jvm.functions.Function2) this.renderer, composer, RecomposeScopeImplKt.updateChangedFlags(49));
                return Unit.INSTANCE;
            case 1:
                ChatHelpers.copyableText(this.key, (kotlin.jvm.functions.Function2) this.renderer, composer, RecomposeScopeImplKt.updateChangedFlags(49));
                return Unit.INSTANCE;
            case 2:
                ChatHelpers.LabeledRow(this.key, (kotlin.jvm.functions.Function3) this.renderer, composer, RecomposeScopeImplKt.updateChangedFlags(49));
                return Unit.INSTANCE;
            default:
                SettingsScreenKt.settingsSection(this.key, (kotlin.jvm.functions.Function2) this.renderer, composer, RecomposeScopeImplKt.updateChangedFlags(55));
                return Unit.INSTANCE;
        }
    }
}
