package app.cytalio;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Error reporter whose kind picks the string resource passed to reportError; kinds 1 and 2 share a
 * message.
 */
public final class ErrorToast implements Function0 {

  public final int kind;

  public ErrorToast(QbotConnectorViewModel qbotConnectorViewModel, String string, Exception exception, int n2) {
    this.kind = n2;
    this.owner = qbotConnectorViewModel;
    this.message = string;
    this.cause = exception;
  }

  @Override
  public final Object invoke() {
    switch (this.kind) {
      case 0: {
        QbotConnectorViewModel.reportError(owner, message, cause, 2131887449);
        break;
      }
      case 1: {
        QbotConnectorViewModel.reportError(owner, message, cause, 2131887401);
        break;
      }
      case 2: {
        QbotConnectorViewModel.reportError(owner, message, cause, 2131887401);
        break;
      }
      // Any kind above 2 uses the default message.
      default: {
        QbotConnectorViewModel.reportError(owner, message, cause, 2131887427);
        break;
      }
    }

    return Unit.INSTANCE;
  }

  public final QbotConnectorViewModel owner;

  public final String message;

  public final Exception cause;
}
