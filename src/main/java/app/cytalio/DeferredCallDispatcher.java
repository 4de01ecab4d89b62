/*
 * Packs the arguments of one of several composable calls into five untyped slots plus a boolean,
 * so one two-argument callback class can replay the call later with a Composer. Each constructor
 * fixes kind and decides which argument goes in which slot. dispatch reads kind, casts the slots
 * back to the types that constructor stored, and calls the matching composable with the Composer
 * from its first argument. Slot order differs from kind to kind, so a constructor and its dispatch
 * branch must change together.
 */
package app.cytalio;

import app.chat.ApprovalCards;
import app.chat.ComposerModelGroups;
import app.chat.ConversationAttachmentPreparationState;
import app.chat.DraftListKt;
import app.chat.MarkdownViews;
import app.chat.ResourceViewKt;
import app.chat.VmResourceSelection;
import app.model.Approval;
import app.model.AvailableModel;
import app.model.OwnerLookup;
import app.account.SecondaryApi;
import app.voice3.ActiveKeyGate;
import app.voice4.SettingsScreenKt;
import app.notification.ViewState;

import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;

public final class DeferredCallDispatcher implements Function2<Object, Object, Object> {
    /**
     * Set only by the constructors; it selects the dispatch branch and therefore the meaning of
     * every slot.
     */
    public final int kind;
    /**
     * Passed to each composable in its boolean position; its meaning depends on the kind.
     */
    public final boolean flag;
    /**
     * The slot names give storage order only. For kind 1, for example, secondary holds the
     * closeUrl callback and tertiary holds the second string.
     */
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;
    public final Object quaternary;
    public final Object callback;

    private final Object dispatch(Object obj, Object obj2) {
        switch (this.kind) {
            case 1:
                String str = (String) this.primary;
                String str2 = (String) this.tertiary;
                Function0 toolbarGroups = (Function0) this.callback;
                String str3 = (String) this.quaternary;
                Function0 closeUrl = (Function0) this.secondary;
                Composer composer1 = (Composer) obj;
                ((Integer) obj2).getClass();
                // Each branch passes a fixed changed-flags input: 1 for kinds 1, 2 and 6, 24577
                // for kind 4, and 55 for kind 7.
                int changed1 = RecomposeScopeImplKt.updateChangedFlags(1);
                MarkdownViews.ContentPanel(str, str2, toolbarGroups, str3, this.flag, closeUrl, composer1, changed1);
                break;
            case 2:
                List list = (List) this.primary;
                Function1 valueCallback2 = (Function1) this.callback;
                Modifier modifier2 = (Modifier) this.secondary;
                ConversationAttachmentPreparationState conversationAttachmentPreparationState = (ConversationAttachmentPreparationState) this.tertiary;
                Function1 valueCallback22 = (Function1) this.quaternary;
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                int changed2 = RecomposeScopeImplKt.updateChangedFlags(1);
                // DraftList takes two trailing ints, the changed flags and then a literal 0.
                DraftListKt.DraftList(list, valueCallback2, modifier2, this.flag, conversationAttachmentPreparationState, valueCallback22, composer2, changed2, 0);
                break;
            case 4:
                Approval approval = (Approval) this.primary;
                OwnerLookup accountSession = (OwnerLookup) this.secondary;
                Function2 onOpenPackage = (Function2) this.tertiary;
                // Kind 4's quaternary slot holds a Modifier, even though the local is named
                // onApprovalLoaded, and it is passed in ApprovalCard's fifth position.
                Modifier onApprovalLoaded = (Modifier) this.quaternary;
                Function0 onOpenRules = (Function0) this.callback;
                Composer composer4 = (Composer) obj;
                ((Integer) obj2).getClass();
                int changed4 = RecomposeScopeImplKt.updateChangedFlags(24577);
                ApprovalCards.ApprovalCard(approval, accountSession, onOpenPackage, this.flag, onApprovalLoaded, onOpenRules, composer4, changed4);
                break;
            case 6:
                VmResourceSelection vmResourceSelection = (VmResourceSelection) this.primary;
                SecondaryApi vmGate = (SecondaryApi) this.secondary;
                Function0 onAction = (Function0) this.callback;
                Function1 valueCallback26 = (Function1) this.tertiary;
                Function1 onDownload = (Function1) this.quaternary;
                Composer composer6 = (Composer) obj;
                ((Integer) obj2).getClass();
                int changed6 = RecomposeScopeImplKt.updateChangedFlags(1);
                // Passes callback third and tertiary fourth, matching the kind 6 constructor,
                // which stored the Function0 in callback and the first Function1 in tertiary.
                ResourceViewKt.ResourceSheet(vmResourceSelection, vmGate, onAction, valueCallback26, this.flag, onDownload, composer6, changed6);
                break;
            case 7:
                String str5 = (String) this.primary;
                String str6 = (String) this.secondary;
                String str7 = (String) this.tertiary;
                String str8 = (String) this.quaternary;
                Function0 on = (Function0) this.callback;
                Composer composer7 = (Composer) obj;
                ((Integer) obj2).getClass();
                int changed7 = RecomposeScopeImplKt.updateChangedFlags(55);
                SettingsScreenKt.DrawerToggleRow(str5, str6, str7, str8, this.flag, on, composer7, changed7);
                break;
            default:
                // Kinds 0, 3, 5, default are in DeferredCallDispatcher_uncalled.java (their callees are not built).
                throw new IllegalStateException("DeferredCallDispatcher kind " + this.kind);
        }
        return Unit.INSTANCE;
    }

    /**
     * Kind 8 stores the handle in primary, the string in secondary, the Function0 in callback, the
     * Function1 in tertiary and the gate in quaternary.
     */
    public DeferredCallDispatcher(PresentationHandle presentationHandle, String str, Function0 actionCallback, Function1 valueCallback2, ActiveKeyGate activeKeyGate, boolean flag, int i) {
        this.kind = 8;
        this.primary = presentationHandle;
        this.secondary = str;
        this.callback = actionCallback;
        this.tertiary = valueCallback2;
        this.quaternary = activeKeyGate;
        this.flag = flag;
    }

    /**
     * Kind 7 puts the four strings in primary through quaternary in order and the Function0 in
     * callback; dispatch passes them to DrawerToggleRow in that same order.
     */
    public DeferredCallDispatcher(String str, String str2, String str3, String str4, boolean z, Function0 actionCallback, int i) {
        this.kind = 7;
        this.primary = str;
        this.secondary = str2;
        this.tertiary = str3;
        this.quaternary = str4;
        this.flag = z;
        this.callback = actionCallback;
    }

    /**
     * Kind 0 puts the view state in primary, the three actions in callback, secondary and
     * tertiary, and the content slot in quaternary.
     */
    public DeferredCallDispatcher(ViewState viewState, Function0 actionCallback, Function0 actionCallback2, Function0 actionCallback3, ComposableLambdaImpl contentSlot, boolean z, int i) {
        this.kind = 0;
        this.primary = viewState;
        this.callback = actionCallback;
        this.secondary = actionCallback2;
        this.tertiary = actionCallback3;
        this.quaternary = contentSlot;
        this.flag = z;
    }

    /**
     * Kind 1 puts the second string in tertiary and the second Function0 in secondary, which
     * dispatch reads back as ContentPanel's closeUrl argument.
     */
    public DeferredCallDispatcher(String str, String str2, Function0 actionCallback, String str3, boolean z, Function0 actionCallback2, int i) {
        this.kind = 1;
        this.primary = str;
        this.tertiary = str2;
        this.callback = actionCallback;
        this.quaternary = str3;
        this.flag = z;
        this.secondary = actionCallback2;
    }

    /**
     * Kind 5 puts the String in callback, the slot that every other kind uses for a function.
     */
    public DeferredCallDispatcher(List list, String str, Function1 valueCallback2, Function1 valueCallback22, boolean z, List list2, int i) {
        this.kind = 5;
        this.primary = list;
        this.callback = str;
        this.secondary = valueCallback2;
        this.tertiary = valueCallback22;
        this.flag = z;
        this.quaternary = list2;
    }

    /**
     * Kind 2 puts the first Function1 in callback, the Modifier in secondary, the preparation
     * state in tertiary and the second Function1 in quaternary.
     */
    public DeferredCallDispatcher(List list, Function1 valueCallback2, Modifier modifier2, boolean z, ConversationAttachmentPreparationState conversationAttachmentPreparationState, Function1 valueCallback22, int i) {
        this.kind = 2;
        this.primary = list;
        this.callback = valueCallback2;
        this.secondary = modifier2;
        this.flag = z;
        this.tertiary = conversationAttachmentPreparationState;
        this.quaternary = valueCallback22;
    }

    /**
     * Kind 3 puts the model groups in primary, the model in secondary, the Function1 in tertiary,
     * the Modifier in quaternary and the action in callback.
     */
    public DeferredCallDispatcher(ComposerModelGroups composerModelGroups, AvailableModel availableModel, boolean z, Function1 valueCallback2, Modifier modifier2, Function0 actionCallback, int i) {
        this.kind = 3;
        this.primary = composerModelGroups;
        this.secondary = availableModel;
        this.flag = z;
        this.tertiary = valueCallback2;
        this.quaternary = modifier2;
        this.callback = actionCallback;
    }

    /**
     * Kind 6 puts the selection in primary, the gate in secondary, the action in callback, the
     * first Function1 in tertiary and the second in quaternary.
     */
    public DeferredCallDispatcher(VmResourceSelection vmResourceSelection, SecondaryApi vmGate, Function0 actionCallback, Function1 valueCallback2, boolean z, Function1 valueCallback22, int i) {
        this.kind = 6;
        this.primary = vmResourceSelection;
        this.secondary = vmGate;
        this.callback = actionCallback;
        this.tertiary = valueCallback2;
        this.flag = z;
        this.quaternary = valueCallback22;
    }

    /**
     * Kind 4 puts the approval in primary, the owner lookup in secondary, the Function2 in
     * tertiary, the Modifier in quaternary and the action in callback.
     */
    public DeferredCallDispatcher(Approval approval, OwnerLookup ownerLookup, Function2 function2, boolean z, Modifier modifier2, Function0 actionCallback, int i) {
        this.kind = 4;
        this.primary = approval;
        this.secondary = ownerLookup;
        this.tertiary = function2;
        this.flag = z;
        this.quaternary = modifier2;
        this.callback = actionCallback;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Every call goes through dispatch, which returns Unit for each kind it handles.
        return dispatch(obj, obj2);
    }
}
