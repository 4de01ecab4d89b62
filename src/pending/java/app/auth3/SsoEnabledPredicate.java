package app.auth3;

/**
 * Yields true when the value it receives is not null. Both true and false count as present.
 */
public final class SsoEnabledPredicate extends bc.i_2 implements jc.n_2 {
   public Object value;

   public SsoEnabledPredicate(int arity, Zb.d_2 completion) {
      super(arity, completion);
   }

   public final Object invoke(Object valueArg, Object completion) {
      Boolean flag = (Boolean)valueArg;
      return ((SsoEnabledPredicate)this.k((Zb.d_2)completion, flag)).n(Vb.r_2.a);
   }

   public final Zb.d_2 k(Zb.d_2 completion, Object value) {
      // The copy always has arity 2, whatever arity this instance was built with.
      SsoEnabledPredicate predicate = new SsoEnabledPredicate(2, completion);
      predicate.value = value;
      return predicate;
   }

   public final Object n(Object result) {
      V6.g_2.H(result);
      boolean present;
      // Only a null value gives false.
      if (value != null) {
         present = true;
      } else {
         present = false;
      }

      return Boolean.valueOf(present);
   }
}
