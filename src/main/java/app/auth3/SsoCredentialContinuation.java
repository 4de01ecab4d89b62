/*
 * Resumable frame for AccountDeletionCleaner.runLocalCleanup, with slots for a pending cleanup,
 * current and next items, an account list and an outcome. invokeSuspend re-enters runLocalCleanup
 * with null, false and itself.
 */
package app.auth3;

import java.util.List;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SsoCredentialContinuation extends ContinuationImpl {
   public Object value;
   public PendingAccountDeletionCleanup pendingCleanup;
   public Object current;
   public Object next;
   public List accounts;
   public Object outcome;
   public Object result;
   public int label;
   public final AccountDeletionCleaner owner;

   public SsoCredentialContinuation(AccountDeletionCleaner owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.runLocalCleanup(null, false, this);
   }
}
