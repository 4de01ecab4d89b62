/*
 * Click action that sets the state's isLoading to true only when enabled is true and disabled is
 * false, then returns Unit.
 */
package app.chat;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class ToggleEnabledAction2 implements Function0 {
    public final StateHolder state;
    public final boolean enabled;
    public final boolean disabled;

    public ToggleEnabledAction2(StateHolder state, boolean enabled, boolean disabled) {
        this.state = state;
        this.enabled = enabled;
        this.disabled = disabled;
    }

    @Override
    public final Object invoke() {
        // Example: enabled true with disabled true gives false; enabled true with disabled false
        // gives true.
        this.state.isLoading.setValue((Object) ((this.enabled && !this.disabled)));
        return Unit.INSTANCE;
    }
}
