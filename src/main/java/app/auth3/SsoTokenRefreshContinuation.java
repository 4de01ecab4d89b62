/*
 * Resumable frame for AuthSessionManager.forceRefresh. invokeSuspend records the resumed result,
 * sets label's sign bit and re-enters forceRefresh with three null arguments and itself.
 */
package app.auth3;

import kotlin.Pair;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.Deferred;

/**
 * Holds the pair, deferred, request, response and session that forceRefresh keeps across
 * suspension points.
 */
public final class SsoTokenRefreshContinuation extends ContinuationImpl {
   public AuthSessionManager manager;
   public Pair pair;
   public Deferred deferred;
   public Object request;
   public Object response;
   public Object session;
   public Object result;
   public int label;
   public final AuthSessionManager owner;

   public SsoTokenRefreshContinuation(AuthSessionManager owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      // The manager slot sits beside owner; nothing in this class writes manager, pair, deferred
      // or the other slots.
      return this.owner.forceRefresh(null, null, null, this);
   }
}
