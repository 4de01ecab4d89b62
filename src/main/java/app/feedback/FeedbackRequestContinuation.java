/*
 * Keeps the suspended state of ApiClient.sendScopedRequest: input, response, label, callback and
 * timeout. On resume, invokeSuspend stores the result, sets the top bit of resumeState and calls
 * sendScopedRequest again with null and zero arguments and itself as the continuation.
 */
package app.feedback;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;

/** Continuation for ApiClient.sendScopedRequest. */
public final class FeedbackRequestContinuation extends ContinuationImpl {
  public Object input;
  public HttpResponse response;
  public String label;
  public Function1 callback;
  public Object result;
  public int resumeState;
  public final ApiClient this$0;
  public long timeoutMillis;

  public FeedbackRequestContinuation(ApiClient client, ContinuationImpl completion) {
    super(completion);
    this.this$0 = client;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    this.resumeState |= 0x80000000;
    return this.this$0.sendScopedRequest(null, null, null, null, null, null, 0L, null, false, null, null, null, this);
  }
}
