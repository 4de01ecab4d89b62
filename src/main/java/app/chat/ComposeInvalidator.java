/*
 * Re-invokes ScrollDefaults.showConversationDetail with a fixed set of captured arguments each
 * time Compose calls it with a Composer and an Integer. The constructor stores the thread,
 * actions, drafts, view events, status booleans and target exactly as given, and invoke forwards
 * them in the same order. Three int fields carry flag words: the first two go through
 * RecomposeScopeImplKt.updateChangedFlags before forwarding, and the third is passed unchanged.
 * Every kind value, including values other than 0 and 1, leads to the same call and returns Unit.
 */
package app.chat;

import app.model.ConversationThread;
import app.session3.InitialUserMessageTarget;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ComposeInvalidator implements Function2<Object, Object, Object> {
    public final ConversationThread thread;
    public final ConversationDetailActions actions;
    /**
     * Forwarded as is as the third argument of showConversationDetail; invoke does not treat it as
     * a Compose flag word.
     */
    public final int changedFlags;
    public final String deviceName;
    public final ConversationDraftBindings drafts;
    public final ComposerDraft composerDraft;
    public final ConversationDetailViewEvents viewEvents;
    public final boolean loading;
    public final boolean offline;
    public final boolean readOnly;
    public final InitialUserMessageTarget target;
    /**
     * Gets its lowest bit set and then has updateChangedFlags applied before it is passed on.
     */
    public final int bits1;
    /**
     * Passed through updateChangedFlags with no extra bits.
     */
    public final int bits2;
    /**
     * Forwarded unchanged as the last argument.
     */
    public final int bits3;
    public final int kind;

    public ComposeInvalidator(ConversationThread thread, ConversationDetailActions actions, int changedFlags, String deviceName,
            ConversationDraftBindings drafts, ComposerDraft composerDraft, ConversationDetailViewEvents viewEvents,
            boolean loading, boolean offline, boolean readOnly, InitialUserMessageTarget target,
            int bits1, int bits2, int bits3, int kind) {
        this.kind = kind;
        this.thread = thread;
        this.actions = actions;
        this.changedFlags = changedFlags;
        this.deviceName = deviceName;
        this.drafts = drafts;
        this.composerDraft = composerDraft;
        this.viewEvents = viewEvents;
        this.loading = loading;
        this.offline = offline;
        this.readOnly = readOnly;
        this.target = target;
        this.bits1 = bits1;
        this.bits2 = bits2;
        this.bits3 = bits3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0:
                // The Integer in the second argument is only unboxed; its value plays no part in
                // the call.
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int K = RecomposeScopeImplKt.updateChangedFlags(bits1 | 1);
                int K2 = RecomposeScopeImplKt.updateChangedFlags(bits2);
                ScrollDefaults.showConversationDetail(thread, actions, changedFlags, deviceName, drafts, composerDraft, viewEvents, loading, offline, readOnly, target, composer, K, K2, bits3);
                break;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                int K3 = RecomposeScopeImplKt.updateChangedFlags(bits1 | 1);
                int K4 = RecomposeScopeImplKt.updateChangedFlags(bits2);
                ScrollDefaults.showConversationDetail(thread, actions, changedFlags, deviceName, drafts, composerDraft, viewEvents, loading, offline, readOnly, target, composer2, K3, K4, bits3);
                break;
            default:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).intValue();
                int K5 = RecomposeScopeImplKt.updateChangedFlags(bits1 | 1);
                int K6 = RecomposeScopeImplKt.updateChangedFlags(bits2);
                ScrollDefaults.showConversationDetail(thread, actions, changedFlags, deviceName, drafts, composerDraft, viewEvents, loading, offline, readOnly, target, composer3, K5, K6, bits3);
                break;
        }
        return Unit.INSTANCE;
    }
}
