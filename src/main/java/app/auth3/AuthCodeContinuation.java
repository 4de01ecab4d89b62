/*
 * Resumable frame for the SsoLoginManager login method it re-enters on resume. Besides the resumed
 * value, it has three value slots and a loginManager slot for that method.
 */
package app.auth3;

import java.security.NoSuchAlgorithmException;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AuthCodeContinuation extends ContinuationImpl {
    public int label;
    public final SsoLoginManager owner;
    public Object firstValue;
    public Object secondValue;
    public SsoLoginManager loginManager;
    public Object thirdValue;

    public AuthCodeContinuation(SsoLoginManager ssoLoginManager, ContinuationImpl continuation) {
        super(continuation);
        this.owner = ssoLoginManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The resumed value goes into thirdValue; firstValue and secondValue are never set in this
        // class.
        this.thirdValue = obj;
        this.label |= Integer.MIN_VALUE;
        // Re-enters the login method with a null first argument and this frame.
        return this.owner.startAliyunRamLogin(null, this);
    }
}
