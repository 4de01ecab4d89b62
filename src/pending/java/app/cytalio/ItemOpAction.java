package app.cytalio;

import com.alnevio.mobile.features.qbot.QbotItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Composable lambda for item rows with a callback; kind 0 and 1 are fixed views, anything else
 * shows item details.
 */
public final class ItemOpAction implements Function2 {

  public final int kind;

  public ItemOpAction(QbotItem qbotItem, jc.k_2 callback, int n, int type) {
    this.item = qbotItem;
    this.kind = type;
    this.callback = callback;
    this.position = n;
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    int type = this.kind;
    O0.p_2 composer = (O0.p_2) obj;

    switch (type) {
      case 0:

        // Bit 0 is forced on the caller's flags before forwarding, the same in every branch.
        QbotMessageUi.ItemActionRow(item, callback, composer, O0.b_2.K(position | 1));
        break;
      case 1:

        QbotMessageUi.UserMessage(item, callback, composer, O0.b_2.K(position | 1));
        break;
      default:

        QbotItemDetailViews.ItemDetails(item, callback, composer, O0.b_2.K(position | 1));
        break;
    }
    return Unit.INSTANCE;
  }

  public final QbotItem item;

  public final jc.k_2 callback;

  public final int position;
}
