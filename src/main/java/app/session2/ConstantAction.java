/*
 * A zero-argument action whose kind picks which key it removes from the owner's store: kind 0
 * removes "fcm_token", any other kind removes "push_token_id". It always returns Unit.
 */
package app.session2;

import app.voice2.EncryptedStoreWrapper;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConstantAction implements Function0<Object> {
    public final int kind;
    public final EncryptedStoreWrapper owner;

    public ConstantAction(EncryptedStoreWrapper encryptedStoreWrapper, int n) {
        this.kind = n;
        this.owner = encryptedStoreWrapper;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            default: {
                this.owner.getStore().remove("push_token_id");
                break;
            }
            // Case 0 is the last case, so with no break it still cannot fall into another removal.
            case 0: {
                this.owner.getStore().remove("fcm_token");
            }
        }
        return Unit.INSTANCE;
    }
}
