package app.cytalio;

import app.chat.ArtifactComposablesKt;
import app.chat.ChatMessageUtilsKt;
import app.chat.DeviceScreens;
import app.chat.MenuComponentsKt;
import app.chat.VoiceComponents;
import app.settings.SettingsScreenKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import network.protocol.Navigation;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * Shared clickable-row lambda. The two-int constructors fix kind to 0 or 2; the five-argument one
 * takes kind from its caller.
 */
public final class ActionRunner implements Function2 {

  public final int kind;

  /**
   * The last int is ignored; position comes from the first argument.
   */
  public ActionRunner(int n, String string, Function0 actionCallback, int i) {
    kind = 0;
    this.position = n;
    this.label = string;
    this.onClick = actionCallback;
  }

  /**
   * Here the last argument, not the third, becomes position.
   */
  public ActionRunner(String string, Function0 actionCallback, int i, int n) {
    kind = 2;
    this.label = string;
    this.onClick = actionCallback;
    this.position = n;
  }

  public ActionRunner(String string, Function0 actionCallback, int n, int type, byte b) {
    this.kind = type;
    this.label = string;
    this.onClick = actionCallback;
    this.position = n;
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    int type = this.kind;
    Composer composer = (Composer) obj;
    switch (type) {
      case 0:

        // Kinds 0 and 2 pass position as a plain argument with fixed flags; the other kinds put it
        // into the flags with bit 0 set.
        Navigation.NavigationRow(this.position, RecomposeScopeImplKt.updateChangedFlags(49), composer, this.label, this.onClick);
        break;
      case 1:

        MenuComponentsKt.SelectableItem(this.label, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.position | 1));
        break;
      case 2:

        ChatMessageUtilsKt.MessageAction(RecomposeScopeImplKt.updateChangedFlags(1), this.position, composer, this.label, this.onClick);
        break;
      case 3:

        DeviceScreens.DeviceRow(this.label, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.position | 1));
        break;
      case 4:

        ArtifactComposablesKt.TitleBar(this.label, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.position | 1));
        break;
      case 5:

        VoiceComponents.VoiceButton(this.label, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.position | 1));
        break;
      // Kind 6 and any unknown value render a settings row.
      default:

        SettingsScreenKt.SettingsRow(this.label, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.position | 1));
        break;
    }

    return Unit.INSTANCE;
  }

  public final String label;

  public final Function0 onClick;

  public final int position;
}
