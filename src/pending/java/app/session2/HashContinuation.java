package app.session2;

import java.security.NoSuchAlgorithmException;

public final class HashContinuation extends bc.c_2 {
    public String L$0;
    public ProjectDescriptor L$1;
    public Object result;
    public int label;

    public HashContinuation(Zb.d_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object n(Object obj) throws NoSuchAlgorithmException {
        // Saves the resumed value and sets the sign bit of label; resolveSession can throw
        // NoSuchAlgorithmException.
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return CommonUtils.resolveSession(null, null, this);
    }
}
