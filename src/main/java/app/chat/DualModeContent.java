/*
 * A restartable composable body that renders one of two screens from values captured at
 * construction. The constructor used sets kind: the VoiceContextMenuState one sets 0 and leads to
 * ArtifactComposablesKt.SessionActionSheet, and the VmResourceRequest one sets 1 and leads to
 * ResourceViewKt.ResourceContent. Both share the same untyped fields, so invoke casts each field
 * back to the type its constructor stored and passes the composer through with fresh changed
 * flags.
 */
package app.chat;

import app.account.SecondaryApi;
import app.model.VmResourceRequest;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class DualModeContent implements Function2<Object, Object, Object> {
    public final int kind;
    public final Object sheet;
    public final Object title;
    public final Object content;
    public final Function0 onShow;
    public final boolean isVisible;

    public final Object subtitle;
    public final Function onConfirm;
    public final Function onDismiss;
    public final Function onCancel;

    /**
     * Field names do not follow the contents in this mode. sheet holds the request, title the
     * SecondaryApi and subtitle the String. onShow holds the Function0 argument, onConfirm,
     * onDismiss and onCancel hold the Function1, Function2 and Function1 callbacks, isVisible
     * holds the boolean and content holds the last Function1. The changed argument is not kept.
     */
    public DualModeContent(VmResourceRequest resource, SecondaryApi sender,
                           String onResult, Function0 onDismiss,
                           Function1 onShow, Function2 isVisible,
                           Function1 delegate, boolean dispatcher,
                           Function1 scope, int changed) {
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

    /**
     * Here each argument lands in the field of its own name, and kind 0 selects the
     * SessionActionSheet branch of invoke.
     */
    public DualModeContent(VoiceContextMenuState state, boolean isVisible,
                           Function0 onShow, Function0 title,
                           Function0 subtitle, Function0 onConfirm,
                           Function0 onDismiss, Function0 onCancel,
                           Modifier content, int changed) {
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

    /**
     * The incoming changed value is unboxed but not used, and each branch computes its own flags.
     * Every cast must match what the kind's constructor stored, so moving an argument to another
     * field in one place without the other makes the cast throw ClassCastException.
     */
    public Object invoke(Object composer, Object changed) {
        Composer c = (Composer) composer;
        ((Integer) changed).intValue();
        switch (this.kind) {
            case 0: {
                VoiceContextMenuState state = (VoiceContextMenuState) this.sheet;
                boolean visible = this.isVisible;
                Function0 onShow = this.onShow;
                Function0 title = (Function0) this.title;
                Function0 subtitle = (Function0) this.subtitle;
                Function0 onConfirm = (Function0) this.onConfirm;
                Function0 onDismiss = (Function0) this.onDismiss;
                Function0 onCancel = (Function0) this.onCancel;
                Modifier content = (Modifier) this.content;
                int y = RecomposeScopeImplKt.updateChangedFlags(113246209);
                ArtifactComposablesKt.SessionActionSheet(state, visible, onShow, title, subtitle, onConfirm, onDismiss, onCancel, content, c, y);
                break;
            }
            // Any kind other than 0 lands here; only the second constructor produces one, with
            // kind 1.
            default: {
                VmResourceRequest resource = (VmResourceRequest) this.sheet;
                SecondaryApi sender = (SecondaryApi) this.title;
                String onResult = (String) this.subtitle;
                Function0 onDismiss = this.onShow;
                Function1 onShow = (Function1) this.onConfirm;
                Function2 isVisible = (Function2) this.onDismiss;
                Function1 delegate = (Function1) this.onCancel;
                boolean dispatcher = this.isVisible;
                Function1 scope = (Function1) this.content;
                int y = RecomposeScopeImplKt.updateChangedFlags(1);
                ResourceViewKt.ResourceContent(resource, sender, onResult, onDismiss, onShow, isVisible, delegate, dispatcher, scope, c, y);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
