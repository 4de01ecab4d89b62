package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Kind 0 reads the marker as a thinking marker and any other kind as an ask marker; a marker of
 * the other type throws a ClassCastException.
 */
public final class ResultDispatcher implements Function0<Object> {

    public final int kind;

    public final Function1 callback;

    public final U8.TaggedMarker marker;

    public ResultDispatcher(Function1 callback, U8.TaggedMarker marker, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.marker = marker;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Function1 thinkingCallback = this.callback;
                U8.TaggedMarker thinkingMarker = this.marker;
                // Passes only the marker's text on, wrapped in a new Thinking value.
                thinkingCallback.invoke(new Thinking(((U8.Thinking) thinkingMarker).text));
                return Unit.INSTANCE;
            default:
                Function1 askCallback = this.callback;
                U8.TaggedMarker askMarker = this.marker;
                askCallback.invoke(new AskPrompt(((U8.Ask) askMarker).prompt));
                return Unit.INSTANCE;
        }
    }
}
