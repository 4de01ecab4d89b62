/*
 * An action that writes its captured string into a Compose state each time it runs. Both branches
 * of the kind switch make the same write, so the selector does not change the result, and repeated
 * calls leave the same value.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;

public final class SetStringAction implements Function0<Object> {
    public final int kind;
    public final MutableState $activAgId$delegate;
    public final String $value;

    public SetStringAction(String str, MutableState mutableState, int i) {
        this.kind = i;
        this.$value = str;
        this.$activAgId$delegate = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.$activAgId$delegate.setValue(this.$value);
                break;
            default:
                this.$activAgId$delegate.setValue(this.$value);
                break;
        }
        return Unit.INSTANCE;
    }
}
