/*
 * Coroutine body that logs one conversation_offline_empty state line for any presentation except
 * Hidden. The line reports the thread's id, falling back to the given session id when there is no
 * thread or the thread's id is null. It also reports the thread's environment type and the
 * presentation.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class OfflineEmptyLogger extends SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public final String sessionId;
   public final app.model.ConversationThread thread;
   public final ViewMode presentation;

   public OfflineEmptyLogger(ViewMode presentation, app.model.ConversationThread thread, String sessionId, Continuation continuation) {
      super(2, continuation);
      this.presentation = presentation;
      this.thread = thread;
      this.sessionId = sessionId;
   }

   public final Continuation create(Object value, Continuation continuation) {
      return new OfflineEmptyLogger(this.presentation, this.thread, this.sessionId, continuation);
   }

   /**
    * Builds a fresh copy through create, which keeps only the three captured values, then runs its
    * body and returns Unit.
    */
   public final Object invoke(Object scopeArg, Object continuationArg) {
      CoroutineScope scope = (CoroutineScope)scopeArg;
      OfflineEmptyLogger logger = (OfflineEmptyLogger)this.create(scope, (Continuation)continuationArg);
      kotlin.Unit done = kotlin.Unit.INSTANCE;
      logger.invokeSuspend(done);
      return done;
   }

   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      ViewMode hidden = ViewMode.Hidden;
      ViewMode current = this.presentation;
      // Hidden skips logging altogether; the method returns Unit in either case.
      if(current != hidden) {
         app.model.ConversationThread conversation = this.thread;
         Object threadId;
         if(conversation != null) {
            threadId = conversation.getId();
         } else {
            threadId = null;
         }

         // Example: a thread whose id is null, with sessionId "s1", logs sid=s1; with no thread at
         // all, type also prints as null.
         String knownId = (String)threadId;
         String sid = knownId;
         if(knownId == null) {
            sid = this.sessionId;
         }

         Object environmentType;
         if(conversation != null) {
            environmentType = conversation.getEnvironmentType();
         } else {
            environmentType = null;
         }

         app.diagnostics.AppLogger.INSTANCE.infoState("conversation_offline_empty show sid=" + sid + " type=" + String.valueOf(environmentType) + " presentation=" + current);
      }

      return kotlin.Unit.INSTANCE;
   }
}
