/*
 * Suspend predicate that reports whether the value it was created with is non-null.
 */
package app.auth3;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SsoEnabledPredicate extends SuspendLambda implements Function2<Object, Object, Object> {
   public Object value;

   public SsoEnabledPredicate(int arity, Continuation completion) {
      super(arity, completion);
   }

   public final Object invoke(Object valueArg, Object completion) {
      Boolean flag = (Boolean)valueArg;
      // invoke casts its argument to Boolean, so a value of another type fails here; create then
      // stores it in value on a fresh copy.
      return ((SsoEnabledPredicate)this.create(flag, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   public final Continuation create(Object value, Continuation completion) {
      SsoEnabledPredicate predicate = new SsoEnabledPredicate(2, completion);
      predicate.value = value;
      return predicate;
   }

   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      boolean present;
      // Only nullness counts: Boolean.FALSE still gives true, and only a null argument gives
      // false.
      if (value != null) {
         present = true;
      } else {
         present = false;
      }

      return Boolean.valueOf(present);
   }
}
