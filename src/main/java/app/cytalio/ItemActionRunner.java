package app.cytalio;

import com.alnevio.mobile.features.qbot.QbotItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * One composable-lambda class shared by several item renderers, chosen by kind; position carries
 * the caller's change flags.
 */
public final class ItemActionRunner implements Function2 {

  public final int kind;

  public ItemActionRunner(QbotItem qbotItem, int n, int type) {
    this.item = qbotItem;
    this.kind = type;
    this.position = n;
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    int type = this.kind;
    Composer composer = (Composer) obj;

    switch (type) {
      case 0:

        // Setting bit 0 of the flags before forwarding; every branch does the same, so any
        // renderer receives identical flag handling.
        QbotMessageUi.renderItem(item, composer, RecomposeScopeImplKt.updateChangedFlags(position | 1));
        break;
      case 1:

        QbotMessageUi.ItemNotice(item, composer, RecomposeScopeImplKt.updateChangedFlags(position | 1));
        break;
      case 2:

        QbotMessageUi.ConnectorRow(item, composer, RecomposeScopeImplKt.updateChangedFlags(position | 1));
        break;
      case 3:

        QbotMessageUi.ComputerRow(item, composer, RecomposeScopeImplKt.updateChangedFlags(position | 1));
        break;
      // Every kind above 3, including negative values, falls through to the connector status view.
      default:

        QbotConnectorViews.ConnectorStatus(item, composer, RecomposeScopeImplKt.updateChangedFlags(position | 1));
        break;
    }
    return Unit.INSTANCE;
  }

  public final QbotItem item;

  public final int position;
}
