package app.session2;

import app.model.VmHistoryException;

public final class AuthorizeContinuation extends bc.c_2 {
    public Object result;

    public int label;

    @Override
    public final Object n(Object $result) throws VmHistoryException {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        // The static fetchItemPage resumes from this frame alone; VmHistoryException may come from
        // the resumed body.
        return TurnItemStore.fetchItemPage(null, null, null, null, this);
    }

    public AuthorizeContinuation(Zb.d_2 completion) {
        super(completion);
    }
}
