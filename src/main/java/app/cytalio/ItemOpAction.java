package app.cytalio;

import com.alnevio.mobile.features.qbot.QbotItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * Composable lambda for item rows with a callback; kind 0 and 1 are fixed views, anything else
 * shows item details.
 */
public final class ItemOpAction implements Function2 {

  public final int kind;

  public ItemOpAction(QbotItem qbotItem, Function1 callback, int n, int type) {
    this.item = qbotItem;
    this.kind = type;
    this.callback = callback;
    this.position = n;
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    int type = this.kind;
    Composer composer = (Composer) obj;

    switch (type) {
      case 0:

        // Bit 0 is forced on the caller's flags before forwarding, the same in every branch.
        QbotMessageUi.ItemActionRow(item, callback, composer, RecomposeScopeImplKt.updateChangedFlags(position | 1));
        break;
      case 1:

        QbotMessageUi.UserMessage(item, callback, composer, RecomposeScopeImplKt.updateChangedFlags(position | 1));
        break;
      default:

        QbotItemDetailViews.ItemDetails(item, callback, composer, RecomposeScopeImplKt.updateChangedFlags(position | 1));
        break;
    }
    return Unit.INSTANCE;
  }

  public final QbotItem item;

  public final Function1 callback;

  public final int position;
}
