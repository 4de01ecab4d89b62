package app.cytalio;

import app.chat.ApprovalCards;
import app.chat.ComposerModelGroups;
import app.chat.ConversationAttachmentPreparationState;
import app.chat.ConversationTimelineKt;
import app.chat.ByteImageComposable;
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
import layout.BoxLayout;
import view.ViewState;

import java.util.List;

/**
 * Composable lambda that defers one of nine calls; kind selects the target and which field holds
 * which argument.
 */
public final class DeferredCallDispatcher implements jc.n_2 {
    public final int kind;
    public final boolean flag;
    /**
     * Field use differs per kind: each constructor fixes the mapping, and dispatch must cast the
     * same fields back, so both sides change together.
     */
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;
    public final Object quaternary;
    public final Object callback;

    private final Object dispatch(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                ViewState viewState = (ViewState) this.primary;
                jc.a_2 onNavigateBack = (jc.a_2) this.callback;
                jc.a_2 viewModel = (jc.a_2) this.secondary;
                jc.a_2 onSettingsClick = (jc.a_2) this.tertiary;
                W0.d_2 content = (W0.d_2) this.quaternary;
                O0.p_2 composer = (O0.p_2) obj;
                ((Integer) obj2).getClass();
                // Kinds 0 and 4 pass 24577 as the changed mask, kind 7 passes 55 and the rest 1;
                // each goes through K so the flags match what the target expects.
                int changed0 = O0.b_2.K(24577);
                BoxLayout.Frame(viewState, onNavigateBack, viewModel, onSettingsClick, content, this.flag, composer, changed0);
                break;
            case 1:
                String str = (String) this.primary;
                String str2 = (String) this.tertiary;
                jc.a_2 toolbarGroups = (jc.a_2) this.callback;
                String str3 = (String) this.quaternary;
                jc.a_2 closeUrl = (jc.a_2) this.secondary;
                O0.p_2 composer1 = (O0.p_2) obj;
                ((Integer) obj2).getClass();
                int changed1 = O0.b_2.K(1);
                MarkdownViews.ContentPanel(str, str2, toolbarGroups, str3, this.flag, closeUrl, composer1, changed1);
                break;
            case 2:
                List list = (List) this.primary;
                jc.k_2 valueCallback2 = (jc.k_2) this.callback;
                a1.r_2 modifier2 = (a1.r_2) this.secondary;
                ConversationAttachmentPreparationState conversationAttachmentPreparationState = (ConversationAttachmentPreparationState) this.tertiary;
                jc.k_2 valueCallback22 = (jc.k_2) this.quaternary;
                O0.p_2 composer2 = (O0.p_2) obj;
                ((Integer) obj2).getClass();
                int changed2 = O0.b_2.K(1);
                DraftListKt.DraftList(list, valueCallback2, modifier2, this.flag, conversationAttachmentPreparationState, valueCallback22, composer2, changed2);
                break;
            case 3:
                ComposerModelGroups composerModelGroups = (ComposerModelGroups) this.primary;
                AvailableModel availableModel = (AvailableModel) this.secondary;
                jc.k_2 valueCallback23 = (jc.k_2) this.tertiary;
                a1.r_2 modifier22 = (a1.r_2) this.quaternary;
                jc.a_2 onSelect = (jc.a_2) this.callback;
                O0.p_2 composer3 = (O0.p_2) obj;
                ((Integer) obj2).getClass();
                int changed3 = O0.b_2.K(1);
                ByteImageComposable.ModelPicker(composerModelGroups, availableModel, this.flag, valueCallback23, modifier22, onSelect, composer3, changed3);
                break;
            case 4:
                Approval approval = (Approval) this.primary;
                OwnerLookup accountSession = (OwnerLookup) this.secondary;
                jc.n_2 onOpenPackage = (jc.n_2) this.tertiary;
                a1.r_2 onApprovalLoaded = (a1.r_2) this.quaternary;
                jc.a_2 onOpenRules = (jc.a_2) this.callback;
                O0.p_2 composer4 = (O0.p_2) obj;
                ((Integer) obj2).getClass();
                int changed4 = O0.b_2.K(24577);
                ApprovalCards.ApprovalCard(approval, accountSession, onOpenPackage, this.flag, onApprovalLoaded, onOpenRules, composer4, changed4);
                break;
            case 5:
                // Kind 5 keeps its String in callback and the file list in primary, unlike the
                // other kinds.
                String str4 = (String) this.callback;
                jc.k_2 valueCallback24 = (jc.k_2) this.secondary;
                jc.k_2 valueCallback25 = (jc.k_2) this.tertiary;
                List list2 = (List) this.quaternary;
                O0.p_2 composer5 = (O0.p_2) obj;
                ((Integer) obj2).getClass();
                int changed5 = O0.b_2.K(1);
                ConversationTimelineKt.renderFileList((List) this.primary, str4, valueCallback24, valueCallback25, this.flag, list2, composer5, changed5);
                break;
            case 6:
                VmResourceSelection vmResourceSelection = (VmResourceSelection) this.primary;
                SecondaryApi vmGate = (SecondaryApi) this.secondary;
                jc.a_2 onAction = (jc.a_2) this.callback;
                jc.k_2 valueCallback26 = (jc.k_2) this.tertiary;
                jc.k_2 onDownload = (jc.k_2) this.quaternary;
                O0.p_2 composer6 = (O0.p_2) obj;
                ((Integer) obj2).getClass();
                int changed6 = O0.b_2.K(1);
                ResourceViewKt.ResourceSheet(vmResourceSelection, vmGate, onAction, valueCallback26, this.flag, onDownload, composer6, changed6);
                break;
            case 7:
                String str5 = (String) this.primary;
                String str6 = (String) this.secondary;
                String str7 = (String) this.tertiary;
                String str8 = (String) this.quaternary;
                jc.a_2 on = (jc.a_2) this.callback;
                O0.p_2 composer7 = (O0.p_2) obj;
                ((Integer) obj2).getClass();
                int changed7 = O0.b_2.K(55);
                SettingsScreenKt.DrawerToggleRow(str5, str6, str7, str8, this.flag, on, composer7, changed7);
                break;
            default:
                PresentationHandle presentationHandle = (PresentationHandle) this.primary;
                String str9 = (String) this.secondary;
                jc.a_2 actionCallback = (jc.a_2) this.callback;
                jc.k_2 valueCallback27 = (jc.k_2) this.tertiary;
                ActiveKeyGate capabilities = (ActiveKeyGate) this.quaternary;
                O0.p_2 composer8 = (O0.p_2) obj;
                ((Integer) obj2).getClass();
                int changed8 = O0.b_2.K(1);
                V6.g_2.a(presentationHandle, str9, actionCallback, valueCallback27, capabilities, this.flag, composer8, changed8);
                break;
        }
        return Vb.r_2.a;
    }

    /**
     * Constructors are told apart by parameter types; the trailing int is accepted but not stored.
     */
    public DeferredCallDispatcher(PresentationHandle presentationHandle, String str, jc.a_2 actionCallback, jc.k_2 valueCallback2, ActiveKeyGate activeKeyGate, boolean flag, int i) {
        this.kind = 8;
        this.primary = presentationHandle;
        this.secondary = str;
        this.callback = actionCallback;
        this.tertiary = valueCallback2;
        this.quaternary = activeKeyGate;
        this.flag = flag;
    }

    public DeferredCallDispatcher(String str, String str2, String str3, String str4, boolean z, jc.a_2 actionCallback, int i) {
        this.kind = 7;
        this.primary = str;
        this.secondary = str2;
        this.tertiary = str3;
        this.quaternary = str4;
        this.flag = z;
        this.callback = actionCallback;
    }

    /**
     * For kind 0 the back callback goes into callback, not secondary.
     */
    public DeferredCallDispatcher(ViewState viewState, jc.a_2 actionCallback, jc.a_2 actionCallback2, jc.a_2 actionCallback3, W0.d_2 contentSlot, boolean z, int i) {
        this.kind = 0;
        this.primary = viewState;
        this.callback = actionCallback;
        this.secondary = actionCallback2;
        this.tertiary = actionCallback3;
        this.quaternary = contentSlot;
        this.flag = z;
    }

    /**
     * Kind 1 stores the second String in tertiary and the close callback in secondary.
     */
    public DeferredCallDispatcher(String str, String str2, jc.a_2 actionCallback, String str3, boolean z, jc.a_2 actionCallback2, int i) {
        this.kind = 1;
        this.primary = str;
        this.tertiary = str2;
        this.callback = actionCallback;
        this.quaternary = str3;
        this.flag = z;
        this.secondary = actionCallback2;
    }

    /**
     * Kind 5 stores the String in callback although it is not a function.
     */
    public DeferredCallDispatcher(List list, String str, jc.k_2 valueCallback2, jc.k_2 valueCallback22, boolean z, List list2, int i) {
        this.kind = 5;
        this.primary = list;
        this.callback = str;
        this.secondary = valueCallback2;
        this.tertiary = valueCallback22;
        this.flag = z;
        this.quaternary = list2;
    }

    public DeferredCallDispatcher(List list, jc.k_2 valueCallback2, a1.r_2 modifier2, boolean z, ConversationAttachmentPreparationState conversationAttachmentPreparationState, jc.k_2 valueCallback22, int i) {
        this.kind = 2;
        this.primary = list;
        this.callback = valueCallback2;
        this.secondary = modifier2;
        this.flag = z;
        this.tertiary = conversationAttachmentPreparationState;
        this.quaternary = valueCallback22;
    }

    public DeferredCallDispatcher(ComposerModelGroups composerModelGroups, AvailableModel availableModel, boolean z, jc.k_2 valueCallback2, a1.r_2 modifier2, jc.a_2 actionCallback, int i) {
        this.kind = 3;
        this.primary = composerModelGroups;
        this.secondary = availableModel;
        this.flag = z;
        this.tertiary = valueCallback2;
        this.quaternary = modifier2;
        this.callback = actionCallback;
    }

    public DeferredCallDispatcher(VmResourceSelection vmResourceSelection, SecondaryApi vmGate, jc.a_2 actionCallback, jc.k_2 valueCallback2, boolean z, jc.k_2 valueCallback22, int i) {
        this.kind = 6;
        this.primary = vmResourceSelection;
        this.secondary = vmGate;
        this.callback = actionCallback;
        this.tertiary = valueCallback2;
        this.flag = z;
        this.quaternary = valueCallback22;
    }

    public DeferredCallDispatcher(Approval approval, OwnerLookup ownerLookup, jc.n_2 function2, boolean z, a1.r_2 modifier2, jc.a_2 actionCallback, int i) {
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
        return dispatch(obj, obj2);
    }
}
