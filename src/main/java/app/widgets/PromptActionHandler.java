package app.widgets;

import android.content.Context;
import android.widget.Toast;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlinx.coroutines.CoroutineScope;

/**
 * The prompt card's action, a bound function reference (ChatScreenContent casts it to KFunction and Function1; kind is
 * R8's merged kind): shows the holder's text. Guess from its captures: no file shows the body.
 */
public final class PromptActionHandler extends FunctionReferenceImpl implements Function1 {
    public final CoroutineScope scope;
    public final String text;
    public final Context context;
    public final String holderText;
    public final app.services.PromptHelper promptHelper;

    public PromptActionHandler(CoroutineScope scope, PromptService service, String text, Context context, String holderText,
            app.services.PromptHelper promptHelper, int kind) {
        super(1, service, PromptService.class, "handle", "handle(Ljava/lang/Object;)V", 0);
        this.scope = scope;
        this.text = text;
        this.context = context;
        this.holderText = holderText;
        this.promptHelper = promptHelper;
    }

    @Override
    public Object invoke(Object action) {
        Toast.makeText(context, holderText != null ? holderText : text, Toast.LENGTH_SHORT).show();
        return Unit.INSTANCE;
    }
}
