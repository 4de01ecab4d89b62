package app.cytalio;

import app.diagnostics.AppLogger;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Kind-switched wrapper around one callback; most kinds tolerate null, some do not.
 */
public final class CallbackAction implements Function0 {

  public final int kind;

  public CallbackAction(int i, Function0 actionCallback) {
    this.kind = i;
    this.callback = actionCallback;
  }

  @Override
  public final Object invoke() {
    switch (kind) {
      case 0: {
        Function0 action = this.callback;
        if (action != null) {
          action.invoke();
        }
        return Unit.INSTANCE;
      }
      case 1: {
        Function0 action = this.callback;
        if (action != null) {
          action.invoke();
        }
        return Unit.INSTANCE;
      }
      case 2: {
        Function0 action = this.callback;
        if (action != null) {
          action.invoke();
        }
        return Unit.INSTANCE;
      }
      case 3: {
        Function0 action = this.callback;
        if (action != null) {
          action.invoke();
        }
        return Unit.INSTANCE;
      }
      case 4: {
        // Kinds 4, 6, 8, 10, 15 and 16 call without a null check and throw on a null callback.
        this.callback.invoke();
        return Unit.INSTANCE;
      }
      case 5: {
        Function0 action = this.callback;
        if (action != null) {
          action.invoke();
        }
        return Unit.INSTANCE;
      }
      case 6: {
        // The log line is written before the callback, so it appears even if the callback throws.
        AppLogger.INSTANCE.infoVoice("realtime_voice_first_use_guide action=dismiss");
        this.callback.invoke();
        return Unit.INSTANCE;
      }
      case 7: {
        // The callback must return a Number; the result is true only for a strictly positive
        // value, so zero or negative give false.
        if (((Number) this.callback.invoke()).floatValue() > 0.0F) {
          return Boolean.TRUE;
        }
        return Boolean.FALSE;
      }
      case 8: {
        this.callback.invoke();
        // Kind 8 discards the callback result and always reports true.
        return Boolean.TRUE;
      }
      case 9: {
        Function0 action = this.callback;
        if (action != null) {
          action.invoke();
        }
        return Unit.INSTANCE;
      }
      case 10: {
        this.callback.invoke();
        return Unit.INSTANCE;
      }
      case 11: {
        Function0 action = this.callback;
        if (action != null) {
          action.invoke();
        }
        return Unit.INSTANCE;
      }
      case 12: {
        Function0 action = this.callback;
        if (action != null) {
          action.invoke();
        }
        return Unit.INSTANCE;
      }
      case 13: {
        Function0 action = this.callback;
        if (action != null) {
          action.invoke();
        }
        return Unit.INSTANCE;
      }
      case 14: {
        Function0 action = this.callback;
        if (action != null) {
          action.invoke();
        }
        return Unit.INSTANCE;
      }
      case 15: {
        this.callback.invoke();
        return Unit.INSTANCE;
      }
      case 16: {
        this.callback.invoke();
        return Unit.INSTANCE;
      }
      case 17: {
        Function0 action = this.callback;
        if (action != null) {
          action.invoke();
        }
        return Unit.INSTANCE;
      }
      case 18: {
        Function0 action = this.callback;
        if (action != null) {
          action.invoke();
        }
        return Unit.INSTANCE;
      }
      default: {
        Function0 action = this.callback;
        if (action != null) {
          action.invoke();
        }
        return Unit.INSTANCE;
      }
    }
  }

  public final Function0 callback;
}
