package app.bridge;

import app.weakcache.LookupKey;

/**
 * R8's merged per-thread holder: {@code kind} picks what each thread's first {@link #get()} creates. Kind 11 is
 * the weak identity map's reusable lookup key (app.weakcache.AbstractWeakIdentityMap.cache); no built file uses
 * another kind.
 */
public final class CreditsContext extends ThreadLocal {
   public final int kind;

   public CreditsContext(int kind) {
      this.kind = kind;
   }

   @Override
   protected Object initialValue() {
      switch (this.kind) {
         case 11:
            return new LookupKey();
         default:
            return null;
      }
   }
}
