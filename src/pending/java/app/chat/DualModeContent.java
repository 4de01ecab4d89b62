package app.chat;

import app.account.SecondaryApi;
import app.model.VmResourceRequest;

/**
 * One composable lambda with two layouts chosen by kind: 0 renders the session action sheet, 1
 * renders resource content. The fields are shared slots whose meaning depends on kind.
 */
public final class DualModeContent implements jc.n_2 {
    public final int kind;
    public final Object sheet;
    public final Object title;
    public final Object content;
    public final jc.a_2 onShow;
    public final boolean isVisible;

    public final Object subtitle;
    public final Vb.c_2 onConfirm;
    public final Vb.c_2 onDismiss;
    public final Vb.c_2 onCancel;

    public DualModeContent(VmResourceRequest resource, SecondaryApi sender,
                           String onResult, jc.a_2 onDismiss,
                           jc.k_2 onShow, jc.n_2 isVisible,
                           jc.k_2 delegate, boolean dispatcher,
                           jc.k_2 scope, int changed) {
        // In this variant the field names do not match their contents; invoke casts each slot back
        // in the same order, so both must change together.
        this.kind = 1;
        this.sheet = resource;
        this.title = sender;
        this.subtitle = onResult;
        this.onShow = onDismiss;
        this.onConfirm = onShow;
        this.onDismiss = isVisible;
        this.onCancel = delegate;
        this.isVisible = dispatcher;
        this.content = scope;
    }

    public DualModeContent(VoiceContextMenuState state, boolean isVisible,
                           jc.a_2 onShow, jc.a_2 title,
                           jc.a_2 subtitle, jc.a_2 onConfirm,
                           jc.a_2 onDismiss, jc.a_2 onCancel,
                           a1.r_2 content, int changed) {
        // Fields map directly to the action-sheet parameters.
        this.kind = 0;
        this.sheet = state;
        this.isVisible = isVisible;
        this.onShow = onShow;
        this.title = title;
        this.subtitle = subtitle;
        this.onConfirm = onConfirm;
        this.onDismiss = onDismiss;
        this.onCancel = onCancel;
        this.content = content;
    }

    public Object invoke(Object composer, Object changed) {
        O0.p_2 c = (O0.p_2) composer;
        ((Integer) changed).intValue();
        // Any kind other than 0 takes the resource path, so the casts there assume the first
        // constructor was used.
        switch (this.kind) {
            case 0: {
                VoiceContextMenuState state = (VoiceContextMenuState) this.sheet;
                boolean visible = this.isVisible;
                jc.a_2 onShow = this.onShow;
                jc.a_2 title = (jc.a_2) this.title;
                jc.a_2 subtitle = (jc.a_2) this.subtitle;
                jc.a_2 onConfirm = (jc.a_2) this.onConfirm;
                jc.a_2 onDismiss = (jc.a_2) this.onDismiss;
                jc.a_2 onCancel = (jc.a_2) this.onCancel;
                a1.r_2 content = (a1.r_2) this.content;
                // Fixed change flags for the action sheet, independent of the incoming mask.
                int y = O0.b_2.K(113246209);
                ArtifactComposablesKt.SessionActionSheet(state, visible, onShow, title, subtitle, onConfirm, onDismiss, onCancel, content, c, y);
                break;
            }
            default: {
                VmResourceRequest resource = (VmResourceRequest) this.sheet;
                SecondaryApi sender = (SecondaryApi) this.title;
                String onResult = (String) this.subtitle;
                jc.a_2 onDismiss = this.onShow;
                jc.k_2 onShow = (jc.k_2) this.onConfirm;
                jc.n_2 isVisible = (jc.n_2) this.onDismiss;
                jc.k_2 delegate = (jc.k_2) this.onCancel;
                boolean dispatcher = this.isVisible;
                jc.k_2 scope = (jc.k_2) this.content;
                int y = O0.b_2.K(1);
                ResourceViewKt.ResourceContent(resource, sender, onResult, onDismiss, onShow, isVisible, delegate, dispatcher, scope, c, y);
                break;
            }
        }
        return Vb.r_2.a;
    }
}
