/*
 * Captures the arguments of a ConversationDetailContainer call and replays it when Compose invokes
 * it with a composer and a changed value. invoke has a single default branch, so the stored kind
 * selects nothing. It casts the six Object slots back to the types the constructor stored and
 * passes them on, together with the stored number and the three flags, in the container's
 * parameter order.
 */
package app.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.session3.InitialUserMessageTarget;
import app.model.ConversationThread;
import app.session2.ConversationRepository;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Re-invokes ConversationDetailContainer (kind 1; kind 0 is in ListContentLambda_uncalled.java), with
 * the arguments stored in shared slots.
 */
public final class ListContentLambda implements Function2 {
    /**
     * Set to 1 by the only constructor; invoke never reads it, because every value reaches the
     * default branch.
     */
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
    /**
     * The slots first to sixth must keep the types the constructor assigns, or the matching cast
     * in invoke throws ClassCastException.
     */
    public final Object sixth;

    /**
     * In this constructor, number is a real argument passed through to ConversationDetailContainer, and changed
     * is dropped.
     */
    public ListContentLambda(ConversationRepository resultHolder, ConversationThread conversationThread, ConversationDetailContainerActions conversationDetailContainerActions, int number, ConversationDraftBindings detailContext, ConversationDetailContainerEvents conversationDetailContainerEvents, boolean firstFlag, boolean secondFlag, boolean thirdFlag, InitialUserMessageTarget detailOptions, int changed) {
        this.kind = 1;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.thirdFlag = thirdFlag;
        // first to sixth receive the repository, thread, actions, draft bindings, events and
        // options, in the positions invoke reads them from.
        this.first = resultHolder;
        this.second = conversationThread;
        this.third = conversationDetailContainerActions;
        this.number = number;
        this.fourth = detailContext;
        this.fifth = conversationDetailContainerEvents;
        this.sixth = detailOptions;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changedObject) {
        switch (this.kind) {
            default: {
                ConversationRepository resultHolder = (ConversationRepository) this.first;
                ConversationThread conversationThread = (ConversationThread) this.second;
                ConversationDetailContainerActions conversationDetailContainerActions = (ConversationDetailContainerActions) this.third;
                ConversationDraftBindings detailContext = (ConversationDraftBindings) this.fourth;
                ConversationDetailContainerEvents conversationDetailContainerEvents = (ConversationDetailContainerEvents) this.fifth;
                InitialUserMessageTarget detailOptions = (InitialUserMessageTarget) this.sixth;
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).getClass();
                // A fixed constant goes through updateChangedFlags; the incoming changed Integer
                // is only null-checked via getClass, and a null there throws NullPointerException
                // before the call.
                int flags = RecomposeScopeImplKt.updateChangedFlags(1073774593);
                // The number and the three flags sit between the typed slots exactly as the
                // container's parameter list expects, so reordering fields means reordering here
                // too.
                ConversationDetailContainerKt.ConversationDetailContainer(resultHolder, conversationThread, conversationDetailContainerActions, this.number, detailContext, conversationDetailContainerEvents, this.firstFlag, this.secondFlag, this.thirdFlag, detailOptions, composer, flags);
                return Unit.INSTANCE;
            }
        }
    }
}
