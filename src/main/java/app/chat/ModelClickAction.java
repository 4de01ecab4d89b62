package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/*
 * Written for ChatScreenContent, which builds it and no file held the class.
 */

/** The model badge's click: handed on while the model picker is offered and the models are not loading. */
public final class ModelClickAction implements Function0<Object> {
    public final ComposerModel model;
    public final Function0 onModelClick;

    public ModelClickAction(ComposerModel model, Function0 onModelClick) {
        this.model = model;
        this.onModelClick = onModelClick;
    }

    @Override
    public final Object invoke() {
        if (this.model.modelPickerEnabled && !this.model.modelLoading) {
            this.onModelClick.invoke();
        }
        return Unit.INSTANCE;
    }
}
