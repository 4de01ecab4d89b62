/*
 * A coroutine body that writes one info log line with a session id and the number of entries in a
 * timestamp map. It does no other work and never suspends.
 */
package app.chat;

import app.diagnostics.AppLogger;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import java.util.Map;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

public final class ConversationTimestampLog extends SuspendLambda implements Function2<Object, Object, Object> {
   public final String sessionId;
   public final Map timestamps;

   public ConversationTimestampLog(String sessionId, Map timestamps, Continuation completion) {
      super(2, completion);
      this.sessionId = sessionId;
      this.timestamps = timestamps;
   }

   /**
    * Builds a copy for the given continuation and runs it immediately, returning Unit.
    */
   @Override
   public final Object invoke(Object scope, Object completion) {
      CoroutineScope coroutineScope = (CoroutineScope) scope;
      ConversationTimestampLog task = (ConversationTimestampLog) this.create(coroutineScope, (Continuation) completion);
      Unit unit = Unit.INSTANCE;
      task.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      // The same map reference is handed to the copy. The count therefore reflects the map's size
      // when the body runs, not when the task was made.
      return new ConversationTimestampLog(this.sessionId, this.timestamps, completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      int count = this.timestamps.size();
      // For session s1 with 3 entries, the line reads "conversation_timestamp_rows sid=s1
      // count=3". A null sessionId prints as "null".
      String message = "conversation_timestamp_rows sid=" + this.sessionId + " count=" + count;
      AppLogger.INSTANCE.infoState(message);
      return Unit.INSTANCE;
   }
}
