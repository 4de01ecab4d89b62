/*
 * Resumption frame for RemoteSessionRepository.fetchGroupedSessions. It holds five object locals,
 * the state label and the latest result while the call is suspended.
 */
package app.session2;

import com.alnevio.mobile.data.repositories.RemoteSessionRepository;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DeleteContinuation extends ContinuationImpl {
   public Object L$0;
   public Object L$1;
   public Object L$2;
   public Object L$3;
   public Object L$4;
   public int label;
   public Object result;
   public final RemoteSessionRepository this$0;

   public DeleteContinuation(final RemoteSessionRepository repository, final ContinuationImpl completion) {
      super(completion);
      // this$0 is the repository whose fetchGroupedSessions method is entered again on resume.
      this.this$0 = repository;
   }

   @Override
   public final Object invokeSuspend(final Object result) {
      this.result = result;
      // Setting the sign bit marks the frame as resuming, so fetchGroupedSessions does not wrap it
      // in a new one.
      this.label |= Integer.MIN_VALUE;
      return this.this$0.fetchGroupedSessions(null, null, this);
   }
}
