package app.chat;

/**
 * Reacts to a shown/hidden change and always clears the current index afterwards.
 */
public final class ConditionalAction implements jc.k_2 {
   public final O0.a0_2 fallback;
   public final O0.a0_2 current;
   public final boolean visible;
   public final Bd.B_2 stateNine;
   public final O0.a0_2 stateSix;
   public final Bd.B_2 onSelect;
   public final O0.a0_2 stateEight;
   public final O0.a0_2 pending;
   public final O0.a0_2 stateThree;
   public final O0.a0_2 stateTen;
   public final O0.a0_2 stateFour;
   public final boolean enabled;
   public final O0.a0_2 stateFive;
   public final O0.a0_2 stateSeven;
   public final O0.a0_2 stateTwo;
   public final O0.a0_2 scope;
   public final O0.a0_2 expected;
   public final O0.a0_2 extraState;

   public ConditionalAction(O0.a0_2 current, O0.a0_2 expected, O0.a0_2 pending, boolean enabled, boolean visible, Bd.B_2 onSelect, O0.a0_2 stateTwo, O0.a0_2 stateThree, O0.a0_2 stateFour, O0.a0_2 stateFive, O0.a0_2 stateSix, O0.a0_2 stateSeven, O0.a0_2 stateEight, O0.a0_2 scope, Bd.B_2 stateNine, O0.a0_2 stateTen, O0.a0_2 extraState, O0.a0_2 fallback) {
      this.current = current;
      this.expected = expected;
      this.pending = pending;
      this.enabled = enabled;
      this.visible = visible;
      this.onSelect = onSelect;
      this.stateTwo = stateTwo;
      this.stateThree = stateThree;
      this.stateFour = stateFour;
      this.stateFive = stateFive;
      this.stateSix = stateSix;
      this.stateSeven = stateSeven;
      this.stateEight = stateEight;
      this.scope = scope;
      this.stateNine = stateNine;
      this.stateTen = stateTen;
      this.extraState = extraState;
      this.fallback = fallback;
   }

   @Override
   public final Object invoke(Object value) {
      boolean shown = (Boolean)value;
      O0.a0_2 currentState = this.current;
      if (shown) {
         Integer currentIndex = (Integer)currentState.getValue();
         int expectedIndex = ((Number)this.expected.getValue()).intValue();
         // only the expected entry launches the pending action
         if (currentIndex != null && currentIndex == expectedIndex) {
            Object handler = this.pending.getValue();
            LaunchAction launchAction = new LaunchAction(this.enabled, this.visible, this.onSelect, this.stateTwo, this.stateThree, this.stateFour, this.stateFive, this.stateSix, this.stateSeven, this.stateEight, this.scope, this.stateNine, this.stateTen, this.extraState, 0);
            ((jc.k_2)handler).invoke(launchAction);
            // Cleared and returned early so the fallback below cannot also run.
            currentState.setValue(null);
            return Vb.r_2.a;
         }
      }

      // When hidden with a selection still pending, the fallback callback runs before the index is
      // cleared.
      if (!shown) {
         if ((Integer)currentState.getValue() != null) {
            ((jc.a_2)this.fallback.getValue()).invoke();
         }
      }

      // Reached when shown without a match too, so a mismatched index is dropped silently.
      currentState.setValue(null);
      return Vb.r_2.a;
   }
}
