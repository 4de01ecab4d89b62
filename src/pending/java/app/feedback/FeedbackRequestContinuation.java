package app.feedback;

/** Continuation for ApiClient.request. */
public final class FeedbackRequestContinuation extends bc.c_2 {
  public Object input;
  public HttpResponse response;
  public String label;
  public jc.k_2 callback;
  public Object result;
  public int resumeState;
  public final ApiClient this$0;
  public long timeoutMillis;

  public FeedbackRequestContinuation(ApiClient client, bc.c_2 completion) {
    super(completion);
    this.this$0 = client;
  }

  @Override
  public final Object n(Object obj) {
    this.result = obj;
    this.resumeState |= 0x80000000;
    return this.this$0.request(null, null, null, null, null, null, 0L, null, false, null, null, null, this);
  }
}
