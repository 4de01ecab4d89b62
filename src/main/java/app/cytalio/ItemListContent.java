/*
 * Draws one chat item inside a timestamped section. invoke looks up the item's time by its id,
 * formats it with the supplied function, and passes the result with a remembered inner lambda to
 * ChatItemKt.ItemSection. The inner lambda carries the list, panel and conversation state, scroll
 * state, click handler and bubble corners, so the item body is drawn there and not in this class.
 */
package app.cytalio;

import java.time.Instant;
import java.util.List;
import java.util.Map;

import app.chat.ui.ChatItemKt;
import com.alnevio.mobile.features.qbot.QbotItem;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public final class ItemListContent implements Function2 {
    public final Map itemTimes;
    public final QbotItem item;
    public final Function1 formatter;
    public final List list;
    public final QbotPanelState callbacks;
    public final LazyListState state;
    public final Function1 onClick;
    public final QbotConversationState host;
    public final BubbleCorners theme;

    public ItemListContent(Map map, QbotItem qbotItem, Function1 formatter, List list, QbotPanelState panelState, LazyListState lazyKeyProvider, Function1 onClick, QbotConversationState conversationState, BubbleCorners bubbleCorners) {
        this.itemTimes = map;
        this.item = qbotItem;
        this.formatter = formatter;
        this.list = list;
        this.callbacks = panelState;
        this.state = lazyKeyProvider;
        this.onClick = onClick;
        this.host = conversationState;
        this.theme = bubbleCorners;
    }

    @Override
    public final Object invoke(Object a0, Object a1) {
        Composer composer = (Composer) a0;
        // The group is skipped only when the low two bits of the mask are exactly 2 and the
        // composer reports it may skip. Mask 6 (binary 110) qualifies; mask 3 does not.
        if ((((Number) a1).intValue() & 3) == 2) {
            if (composer.getSkipping()) {
                composer.skipToGroupEnd();
                return Unit.INSTANCE;
            }
        }
        Instant itemsInstant = (Instant) this.itemTimes.get(this.item.getItemId());
        // An item with no entry in the map gets a null timestamp, and the formatter is not called.
        String timestamp = itemsInstant != null ? (String) this.formatter.invoke(itemsInstant) : null;
        QbotItem item = this.item;
        // Because the key is fixed, rememberComposableLambda keeps one lambda instance in the
        // composition across recompositions.
        Function2 itemSection = ComposableLambdaKt.rememberComposableLambda(967738923, true, new QbotComposeLambda2(this.list, this.callbacks, this.state, item, this.onClick, this.host, this.theme, 0), composer, 54);

        // Only the timestamp and the inner lambda are supplied; the second parameter is passed as
        // null.
        ChatItemKt.ItemSection(timestamp, null, itemSection, composer, 384, 2);
        return Unit.INSTANCE;
    }
}
