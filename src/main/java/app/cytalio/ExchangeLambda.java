/*
 * Deferred call to one of two composables, replayed each time Compose invokes it: kind 0 renders
 * an item bubble and any other kind renders a quick-start suggestion item. The two constructors
 * fill the same generic slots with different types, and invoke casts them back by kind, so a
 * slot's meaning depends on which constructor built the instance.
 */
package app.cytalio;

import androidx.compose.runtime.Composer;

import com.alnevio.mobile.features.qbot.QbotExchangeAnchor;
import com.alnevio.mobile.features.qbot.QbotItem;

import app.chat.QuickStartGuideItem;
import app.chat.AnimationStep;
import app.chat.TaskListUiKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ExchangeLambda implements Function2 {
    public final Object anchor;
    public final Function0 action;
    public final Object handler;
    public final Object target;
    public final int kind;
    /**
     * size and flags swap roles by kind: for kind 0 size is the changed mask and flags the
     * defaults mask, while for kind 1 size is the item's index and flags the changed mask.
     */
    public final int size;
    public final Object item;
    public final int flags;
    public final Object extra;

    /**
     * Kind 1: title goes to target, the State to handler, the AnimationStep to anchor and the
     * analytics function to extra.
     */
    public ExchangeLambda(QuickStartGuideItem item, String title, androidx.compose.runtime.State category, AnimationStep action, int index, kotlin.jvm.functions.Function4 analytics, Function0 onSelect, int flags) {
        this.kind = 1;
        this.item = item;
        this.target = title;
        this.handler = category;
        this.anchor = action;
        this.size = index;
        this.extra = analytics;
        this.action = onSelect;
        this.flags = flags;
    }

    public ExchangeLambda(QbotItem item, QbotPanelState state, Function1 onResponse, QbotExchangeAnchor anchor, BubbleCorners onRender, Function0 onClick, int size, int flags) {
        this.kind = 0;
        this.item = item;
        this.target = state;
        this.handler = onResponse;
        this.anchor = anchor;
        this.extra = onRender;
        this.action = onClick;
        this.size = size;
        this.flags = flags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object flagsArg) {
        switch (this.kind) {
            case 0:
                QbotItem item = (QbotItem) this.item;
                QbotPanelState qbotPanelState = (QbotPanelState) this.target;
                Function1 onResponse = (Function1) this.handler;
                QbotExchangeAnchor qbotExchangeAnchor = (QbotExchangeAnchor) this.anchor;
                BubbleCorners bubbleCorners = (BubbleCorners) this.extra;
                Composer composer = (Composer) composerArg;
                ((Number) flagsArg).intValue();
                // Bit 0 is set before updateChangedFlags, e.g. size 4 becomes 5.
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.size | 1);
                int defaults = this.flags;
                QbotMessageUi.ItemBubble(item, qbotPanelState, onResponse, qbotExchangeAnchor, bubbleCorners, this.action, composer, changed, defaults);
                break;
            // Reached by kind 1 and by any kind other than 0; SuggestionItem takes no defaults
            // mask, so only flags, with bit 0 set, goes in as the changed mask.
            default:
                QuickStartGuideItem guideItem = (QuickStartGuideItem) this.item;
                String title = (String) this.target;
                androidx.compose.runtime.State readableState = (androidx.compose.runtime.State) this.handler;
                AnimationStep animationStep = (AnimationStep) this.anchor;
                kotlin.jvm.functions.Function4 analyticsSink = (kotlin.jvm.functions.Function4) this.extra;
                Composer guideComposer = (Composer) composerArg;
                ((Number) flagsArg).intValue();
                TaskListUiKt.SuggestionItem(guideItem, title, readableState, animationStep, this.size, analyticsSink, this.action, guideComposer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
