package app.cytalio;

import app.dialog.Flows;
import app.settings.SettingsScreenKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * Dialog lambda whose kind is fixed by which constructor is used: argument order picks the confirm
 * dialog or the settings dialog.
 */
public final class DialogAction implements Function2 {

  public final int kind;

  /**
   * The trailing int is accepted but never stored, so it has no effect here.
   */
  public DialogAction(String string, String string2, Function0 actionCallback, boolean z, int i) {
    kind = 1;
    this.title = string;
    this.message = string2;
    this.onConfirm = actionCallback;
    this.dismissable = z;
  }

  public DialogAction(String string, String string2, boolean z, Function0 actionCallback, int i) {
    kind = 0;
    this.title = string;
    this.message = string2;
    this.dismissable = z;
    this.onConfirm = actionCallback;
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    int type = this.kind;
    Composer composer = (Composer) obj;

    switch (type) {
      case 0: {
        // The confirm dialog is always passed the fixed flag value 433 rather than anything
        // derived from this instance.
        Flows.showConfirmDialog(RecomposeScopeImplKt.updateChangedFlags(433), composer, this.title, this.message, this.onConfirm, this.dismissable);
        break;
      }
      default: {
        SettingsScreenKt.SettingsConfirmDialog(RecomposeScopeImplKt.updateChangedFlags(1), composer, this.title, this.message, this.onConfirm, this.dismissable);
        break;
      }
    }

    return Unit.INSTANCE;
  }

  public final String title;

  public final String message;

  public final Function0 onConfirm;

  public final boolean dismissable;
}
