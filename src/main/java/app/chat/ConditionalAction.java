/*
 * Handles a yes/no outcome for an indexed entry held in Compose state. A true value runs the
 * pending handler only when the stored index matches the expected one. A false value runs the
 * fallback when an index is stored. In every case the stored index is cleared afterwards, so one
 * stored index triggers at most one action. The remaining state and scope fields pass unchanged
 * into the LaunchAction handed to the handler.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;

public final class ConditionalAction implements Function1<Object, Object> {
   public final MutableState fallback;
   /**
    * Holds an Integer index or null, where null means nothing is waiting; invoke resets it to null
    * on every call.
    */
   public final MutableState current;
   public final boolean visible;
   public final CoroutineScope stateNine;
   public final MutableState stateSix;
   public final CoroutineScope onSelect;
   public final MutableState stateEight;
   /**
    * Holds a Function1 that receives the LaunchAction built in invoke.
    */
   public final MutableState pending;
   public final MutableState stateThree;
   public final MutableState stateTen;
   public final MutableState stateFour;
   public final boolean enabled;
   public final MutableState stateFive;
   public final MutableState stateSeven;
   public final MutableState stateTwo;
   public final MutableState scope;
   public final MutableState expected;
   public final MutableState extraState;

   public ConditionalAction(MutableState current, MutableState expected, MutableState pending, boolean enabled, boolean visible, CoroutineScope onSelect, MutableState stateTwo, MutableState stateThree, MutableState stateFour, MutableState stateFive, MutableState stateSix, MutableState stateSeven, MutableState stateEight, MutableState scope, CoroutineScope stateNine, MutableState stateTen, MutableState extraState, MutableState fallback) {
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
      // The argument must be a Boolean, or the cast fails.
      boolean shown = (Boolean)value;
      MutableState currentState = this.current;
      if (shown) {
         Integer currentIndex = (Integer)currentState.getValue();
         int expectedIndex = ((Number)this.expected.getValue()).intValue();
         // only the expected entry launches the pending action
         if (currentIndex != null && currentIndex == expectedIndex) {
            Object handler = this.pending.getValue();
            // Every carried field goes into the action unchanged, and the trailing 0 is passed as
            // given.
            LaunchAction launchAction = new LaunchAction(this.enabled, this.visible, this.onSelect, this.stateTwo, this.stateThree, this.stateFour, this.stateFive, this.stateSix, this.stateSeven, this.stateEight, this.scope, this.stateNine, this.stateTen, this.extraState, 0);
            ((Function1)handler).invoke(launchAction);
            // Clearing before the early return keeps the same match from firing again on a later
            // call.
            currentState.setValue(null);
            return Unit.INSTANCE;
         }
      }

      // A false value with a stored index runs the fallback Function0 once; with no index stored
      // it does nothing.
      if (!shown) {
         if ((Integer)currentState.getValue() != null) {
            ((Function0)this.fallback.getValue()).invoke();
         }
      }

      // A true value that did not match also ends here, for example stored 2 against expected 3:
      // nothing runs, but the index is still cleared.
      currentState.setValue(null);
      return Unit.INSTANCE;
   }
}
