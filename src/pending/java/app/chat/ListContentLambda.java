package app.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.detail.DetailOptions;
import androidx.compose.foundation.lazy.LazyListState;
import app.model.ConversationThread;
import app.diagnostics.ResultHolder;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Re-invokes ListContent (kind 0) or stateContent (kind 1), with the arguments stored in shared
 * slots.
 */
public final class ListContentLambda implements Function2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final int number;
    public final Object fourth;
    public final Object fifth;
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final boolean thirdFlag;
    public final Object sixth;

    /**
     * In this constructor, number is a real argument passed through to stateContent, and changed
     * is dropped.
     */
    public ListContentLambda(ResultHolder resultHolder, ConversationThread conversationThread, ConversationDetailContainerActions conversationDetailContainerActions, int number, DetailContext detailContext, ConversationDetailContainerEvents conversationDetailContainerEvents, boolean firstFlag, boolean secondFlag, boolean thirdFlag, DetailOptions detailOptions, int changed) {
        this.kind = 1;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.thirdFlag = thirdFlag;
        this.first = resultHolder;
        this.second = conversationThread;
        this.third = conversationDetailContainerActions;
        this.number = number;
        this.fourth = detailContext;
        this.fifth = conversationDetailContainerEvents;
        this.sixth = detailOptions;
    }

    /**
     * In this constructor, number holds the caller's changed mask instead of a data value.
     */
    public ListContentLambda(List list, LazyListState resultHolderList, boolean firstFlag, boolean secondFlag, boolean thirdFlag, Function0 firstAction, Function0 secondAction, Function1 onValue, Map map, int changed) {
        this.kind = 0;
        this.first = list;
        this.second = resultHolderList;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.thirdFlag = thirdFlag;
        this.third = firstAction;
        this.fourth = secondAction;
        this.fifth = onValue;
        this.sixth = map;
        this.number = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changedObject) {
        switch (this.kind) {
            case 0: {
                List list = (List) this.first;
                LazyListState resultHolderList = (LazyListState) this.second;
                Function0 firstAction = (Function0) this.third;
                Function0 secondAction = (Function0) this.fourth;
                Function1 onValue = (Function1) this.fifth;
                Map map = (Map) this.sixth;
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                // The stored mask gets bit 0 set so ListContent runs its body again.
                ComposeRenderers.ListContent(list, resultHolderList, this.firstFlag, this.secondFlag, this.thirdFlag, firstAction, secondAction, onValue, map, composer, RecomposeScopeImplKt.updateChangedFlags(this.number | 1));
                return Unit.INSTANCE;
            }
            // Here number is forwarded as data, and the mask is a fixed constant instead of
            // anything stored.
            default: {
                ResultHolder resultHolder = (ResultHolder) this.first;
                ConversationThread conversationThread = (ConversationThread) this.second;
                ConversationDetailContainerActions conversationDetailContainerActions = (ConversationDetailContainerActions) this.third;
                DetailContext detailContext = (DetailContext) this.fourth;
                ConversationDetailContainerEvents conversationDetailContainerEvents = (ConversationDetailContainerEvents) this.fifth;
                DetailOptions detailOptions = (DetailOptions) this.sixth;
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).getClass();
                int flags = RecomposeScopeImplKt.updateChangedFlags(1073774593);
                ChatMessageUtilsKt.stateContent(resultHolder, conversationThread, conversationDetailContainerActions, this.number, detailContext, conversationDetailContainerEvents, this.firstFlag, this.secondFlag, this.thirdFlag, detailOptions, composer, flags);
                return Unit.INSTANCE;
            }
        }
    }
}
