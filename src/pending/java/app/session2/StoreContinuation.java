package app.session2;

public final class StoreContinuation extends bc.c_2 {
    public SsoAuthClient L$0;
    public int label;
    public Object result;
    public final SsoAuthClient this$0;

    public StoreContinuation(SsoAuthClient ssoAuthClient, bc.c_2 continuation) {
        super(continuation);
        this.this$0 = ssoAuthClient;
    }

    @Override
    public final Object n(Object obj) {
        // Records the result and flags re-entry before initAliyunRamLogin is called again with
        // placeholders.
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.initAliyunRamLogin(null, null, null, this);
    }
}
