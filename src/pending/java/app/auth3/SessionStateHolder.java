package app.auth3;

/**
 * The state starts as null until a first value is stored.
 */
public final class SessionStateHolder {
   public final Ed.C0_2 stateFlow;
   public final Ed.k0_2 stateStore;

   public SessionStateHolder() {
      Ed.C0_2 flow = Ed.x_2.c(null);
      this.stateFlow = flow;
      this.stateStore = new Ed.k0_2(flow);
   }
}
