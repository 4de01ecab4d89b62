/*
 * No-argument action that turns a tagged marker into a chat-side value and passes it to a
 * callback.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ResultDispatcher implements Function0<Object> {

    /**
     * Kind 0 treats the marker as a Thinking and forwards its text in a new Thinking; any other
     * kind treats it as an Ask and forwards its prompt in an AskPrompt. A marker of the other type
     * throws ClassCastException.
     */
    public final int kind;

    public final Function1 callback;

    public final app.model.TaggedMarker marker;

    public ResultDispatcher(Function1 callback, app.model.TaggedMarker marker, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.marker = marker;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Function1 thinkingCallback = this.callback;
                app.model.TaggedMarker thinkingMarker = this.marker;
                thinkingCallback.invoke(new Thinking(((app.model.Thinking) thinkingMarker).getText()));
                return Unit.INSTANCE;
            default:
                Function1 askCallback = this.callback;
                app.model.TaggedMarker askMarker = this.marker;
                askCallback.invoke(new AskPrompt(((app.model.Ask) askMarker).getPrompt()));
                return Unit.INSTANCE;
        }
    }
}
