/*
 * Suspension frame for QbotConversationViewModel.streamLoop. It holds the view model, a
 * Disposable, three argument slots, a marker, a JSONObject, a key and a counter across
 * suspensions. On resume it stores the result, sets the sign bit of stateFlags and calls
 * streamLoop with 0, two nulls and this frame.
 */
package app.cytalio;

import kotlin.coroutines.Continuation;
import org.json.JSONObject;

public final class BillingContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public QbotConversationViewModel conversation;
    public Disposable disposable;
    public Object firstArg;
    public Object secondArg;
    public Object thirdArg;
    public Marker marker;
    public JSONObject json;
    public String key;
    public int counter;
    public Object result;
    public int stateFlags;
    public final QbotConversationViewModel owner;

    public BillingContinuation(QbotConversationViewModel qbotConversationViewModel, Continuation continuation) {
        super(continuation);
        this.owner = qbotConversationViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateFlags |= Integer.MIN_VALUE;
        return QbotConversationViewModel.streamLoop(this.owner, 0, null, null, this);
    }
}
