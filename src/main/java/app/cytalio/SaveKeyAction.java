package app.cytalio;

import app.navigation.NavigationController;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine body that applies a non-null key as the title on the store, then fires the completion
 * callback; a null key does nothing.
 */
public final class SaveKeyAction extends SuspendLambda implements Function2<Object, Object, Object> {

  public final String key;

  public final NavigationController store;

  public final Function0 onDone;

  public SaveKeyAction(String key, NavigationController mailAction, Function0 actionCallback,
      Continuation<Object> continuation) {
    super(2, continuation);
    this.key = key;
    this.store = mailAction;
    this.onDone = actionCallback;
  }

  public final Object invokeSuspend(Object obj) {
    String key = this.key;
    // A null key skips both the title update and onDone, so the callback runs only after a title
    // was set.
    if (key != null) {
      store.setTitle(key);
      onDone.invoke();
    }
    return Unit.INSTANCE;
  }

  /**
   * Builds a fresh instance per call so each coroutine run gets its own continuation while sharing
   * the captured key, store and callback.
   */
  public final Continuation create(Object obj, Continuation<?> continuation) {
    return new SaveKeyAction(key, store, onDone, (Continuation<Object>) continuation);
  }

  /**
   * Second argument is the continuation; the first is ignored because only captured fields are
   * used.
   */
  public final Object invoke(Object obj, Object obj2) {
    return ((SaveKeyAction) create(obj, (Continuation<?>) obj2)).invokeSuspend(Unit.INSTANCE);
  }
}
