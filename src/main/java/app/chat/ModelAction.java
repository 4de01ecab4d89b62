package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/*
 * Written for ChatScreenContent (kinds 0 and 1), which builds it and no file held the class.
 */

/** The composer's pickers, by kind: 0 hands on to the model's model listener, 1 to its permission listener. */
public final class ModelAction implements Function0<Object> {
    public final ComposerModel model;
    public final int kind;

    public ModelAction(ComposerModel model, int kind) {
        this.model = model;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        if (this.kind == 0) {
            this.model.modelListener.invoke();
        } else {
            this.model.permissionListener.invoke();
        }
        return Unit.INSTANCE;
    }
}
