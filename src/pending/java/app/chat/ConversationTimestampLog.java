package app.chat;

import app.diagnostics.AppLogger;
import Bd.CoroutineScope;
import Vb.Unit;
import Zb.Continuation;
import bc.SuspendLambda;
import java.util.Map;
import jc.Function2;

/**
 * Logs how many timestamp rows a session has.
 */
public final class ConversationTimestampLog extends SuspendLambda implements Function2 {
   public final String sessionId;
   public final Map timestamps;

   public ConversationTimestampLog(String sessionId, Map timestamps, Continuation completion) {
      super(2, completion);
      this.sessionId = sessionId;
      this.timestamps = timestamps;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      CoroutineScope coroutineScope = (CoroutineScope) scope;
      ConversationTimestampLog task = (ConversationTimestampLog) this.k((Continuation) completion, coroutineScope);
      Unit unit = Unit.INSTANCE;
      task.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Continuation k(Continuation completion, Object value) {
      return new ConversationTimestampLog(this.sessionId, this.timestamps, completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      V6.g_2.H(result);
      // Counts map entries, so duplicate keys were already merged into one entry.
      int count = this.timestamps.size();
      String message = "conversation_timestamp_rows sid=" + this.sessionId + " count=" + count;
      AppLogger.INSTANCE.infoState(message);
      return Unit.INSTANCE;
   }
}
