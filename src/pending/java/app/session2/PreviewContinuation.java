package app.session2;

import app.cache2.SessionDao;

public final class PreviewContinuation extends bc.c_2 {
    public SessionDao L$0;
    public String L$1;
    public int label;
    public Object result;

    public PreviewContinuation(Zb.d_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object n(Object obj) {
        // Stores the resumed value and marks re-entry before the static refreshSession is called
        // again.
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return CommonUtils.refreshSession(null, null, this);
    }
}
