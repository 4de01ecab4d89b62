package app.cytalio;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine that resets the scroller to the given attempt unless refresh conditions all hold.
 */
public final class RefreshIfNeededAction extends SuspendLambda implements Function2<Object, Object, Object> {

  public RefreshIfNeededAction(boolean z, QbotSetupState environmentUiState, boolean z2, SpringScroller listSync, int i, Continuation<Object> continuation) {
    super(2, continuation);
    this.enabled = z;
    this.state = environmentUiState;
    this.flag = z2;
    this.controller = listSync;
    this.attempt = i;
  }

  public final Object invokeSuspend(Object obj) {
    // Reset happens when disabled, still loading, or flag is false; only enabled, not loading and
    // flag true together skip it.
    if (!(this.enabled == true && this.state.getLoading() == false && this.flag == true)) {
      this.controller.reset(this.attempt);
    }
    return Unit.INSTANCE;
  }

  /**
   * Copies all captured values into a new instance so each launch runs with its own continuation.
   */
  public final Continuation create(Object obj, Continuation<?> continuation) {
    return new RefreshIfNeededAction(this.enabled, this.state, this.flag, this.controller, this.attempt, (Continuation<Object>) continuation);
  }

  public final Object invoke(Object obj, Object obj2) {
    return ((RefreshIfNeededAction) create(obj, (Continuation<?>) obj2)).invokeSuspend(Unit.INSTANCE);
  }

  public final boolean enabled;

  public final QbotSetupState state;

  public final boolean flag;

  public final SpringScroller controller;

  public final int attempt;
}
