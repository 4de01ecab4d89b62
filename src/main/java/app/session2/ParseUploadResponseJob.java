/*
 * Coroutine body that parses a JSON string into a CMAFileUploadResponse with the repository's
 * Moshi instance. A null parse result becomes InvalidFileUploadResponseError. The body never
 * suspends; invoke makes a copy through create and runs it with Unit.
 */
package app.session2;

import com.alnevio.mobile.data.repositories.CMAFileUploadResponse;
import com.alnevio.mobile.data.repositories.RemoteSessionRepository;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Parses the file upload response JSON into a {@link CMAFileUploadResponse}.
 */
public final class ParseUploadResponseJob extends SuspendLambda implements Function2<Object, Object, Object> {
   public final RemoteSessionRepository this$0;
   public final String json;

   public ParseUploadResponseJob(final RemoteSessionRepository repository, final String json, final Continuation completion) {
      super(2, completion);
      this.this$0 = repository;
      this.json = json;
   }

   @Override
   public final Object invoke(final Object scope, final Object completion) {
      CoroutineScope coroutineScope = (CoroutineScope) scope;
      return ((ParseUploadResponseJob) this.create(coroutineScope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Continuation create(final Object value, final Continuation completion) {
      // The copy keeps the same repository and JSON text, so each run parses identical input.
      return new ParseUploadResponseJob(this.this$0, this.json, completion);
   }

   @Override
   public final Object invokeSuspend(final Object outcome) {
      try {
         ResultKt.throwOnFailure(outcome);
         // Moshi returns null for a JSON null literal and throws on malformed or mismatched input.
         // Those exceptions pass through the catch unchanged.
         CMAFileUploadResponse response = (CMAFileUploadResponse) this.this$0.getMoshi().adapter(CMAFileUploadResponse.class).fromJson(this.json);
         if (response == null) {
            // The shared singleton error is thrown instead of a new instance.
            throw InvalidFileUploadResponseError.INSTANCE;
         }
         return response;
      } catch (Throwable thrown) {
         // Routing the throwable through rethrow lets checked exceptions, such as an IOException
         // from Moshi, leave with their original type and no throws clause.
         throw rethrow(thrown);
      }
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast is erased at runtime, so the original throwable is thrown unchanged. The
      // RuntimeException return type only lets callers write throw in front of the call.
      throw (T) thrown;
   }
}
