package app.cytalio;

import app.bot.JsonUtil;
import app.chat.ChatSettingsToggles;
import app.chat.EnvironmentScreensKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * Toggle lambda: kind 0 and 1 fixed views, anything else the chat settings toggle; changed feeds
 * the flags.
 */
public final class ToggleAction2 implements Function2 {

  public final int kind;

  public ToggleAction2(int i, int i2, boolean z) {
    kind = i2;
    this.enabled = z;
    this.changed = i;
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    int type = this.kind;
    Composer composer = (Composer) obj;

    switch (type) {
      case 0: {
        // Bit 0 is forced on the stored flags in every branch.
        JsonUtil.showToggle(this.enabled, composer, RecomposeScopeImplKt.updateChangedFlags(1 | this.changed));
        break;
      }
      case 1: {
        EnvironmentScreensKt.SelectionIndicator(this.enabled, composer, RecomposeScopeImplKt.updateChangedFlags(1 | this.changed));
        break;
      }
      default: {
        ChatSettingsToggles.renderToggle(this.enabled, composer, RecomposeScopeImplKt.updateChangedFlags(1 | this.changed));
        break;
      }
    }

    return Unit.INSTANCE;
  }

  public final boolean enabled;

  public final int changed;
}
