package app.chat;

import app.account.SecondaryApi;
import app.model.ToolUseGroup;
import app.model.VmResourceRequest;
import app.ui3.ContentRouter;
import app.ui3.SwitchLambda;
import java.util.Set;

/**
 * Sheet body with two layouts chosen by variant: 0 for the tool-use level navigation, 1 for the
 * resource sheet.
 */
public final class ToolSheetContent implements jc.n_2 {
    public final int variant;
    public final Object config;
    public final Object request;
    public final jc.a_2 onDismiss;
    public final O0.a0_2 visibleState;
    public final Object navigation;
    public final boolean dismissable;
    public final Object onLevelChange;
    public final Object onHide;

    public ToolSheetContent(VmResourceSelection config, SecondaryApi request, jc.a_2 onDismiss, O0.a0_2 visibleState, Y0.s_2 navigation, boolean dismissable, jc.k_2 onLevelChange, jc.k_2 onHide) {
        // The field meaning depends on variant, so invoke casts each Object field by the same
        // variant.
        variant = 1;
        this.config = config;
        this.request = request;
        this.onDismiss = onDismiss;
        this.visibleState = visibleState;
        this.navigation = navigation;
        this.dismissable = dismissable;
        this.onLevelChange = onLevelChange;
        this.onHide = onHide;
    }

    public ToolSheetContent(r0.w_2 config, O0.a0_2 visibleState, j0.y0_2 navigation, ToolUseGroup onLevelChange, jc.a_2 onDismiss, boolean dismissable, Set onHide, O0.a0_2 request) {
        // Here config, navigation, onLevelChange, onHide and request hold the tool-use types cast
        // back in case 0.
        variant = 0;
        this.config = config;
        this.visibleState = visibleState;
        this.navigation = navigation;
        this.onLevelChange = onLevelChange;
        this.onDismiss = onDismiss;
        this.dismissable = dismissable;
        this.onHide = onHide;
        this.request = request;
    }

    @Override
    public final Object invoke(Object composerRef, Object changedBits) {
        int kind = this.variant;
        Vb.r_2 unit = Vb.r_2.a;
        Object onHide = this.onHide;
        Object request = this.request;
        Object config = this.config;
        O0.U_2 empty = O0.k_2.a;
        Object navigation = this.navigation;
        Object onLevelChange = this.onLevelChange;
        switch (kind) {
            case 0: {
                O0.p_2 composer = (O0.p_2) composerRef;
                // When the low two change bits equal 2 and the composer allows skipping, the whole
                // body is skipped.
                if ((((Number) changedBits).intValue() & 3) == 2 && composer.E()) {
                    composer.Y();
                } else {
                    float baseSpacing = ToolUseComposablesKt.baseSpacing;
                    O0.a0_2 visibleState = this.visibleState;
                    boolean hasItem = (ChatItem) visibleState.getValue() != null;
                    composer.e0(1651142168);
                    // The close action has no keys, so it is built once and reused across
                    // recompositions.
                    Object cached = composer.Q();
                    if (cached == empty) {
                        cached = new SheetActions(visibleState, 22);
                        composer.p0(cached);
                    }
                    jc.a_2 onClose = (jc.a_2) cached;
                    composer.q(false);
                    // hasItem is read before the state value below; both come from the same
                    // visibleState.
                    j5.c_2.a(hasItem, onClose, composer, 48, 0);
                    ChatItem value = (ChatItem) visibleState.getValue();
                    a1.r_2 modifier = ((r0.w_2) config).a(androidx.compose.foundation.layout.d_2.e(a1.o_2.a, 1.0f), false);
                    composer.e0(1651150705);
                    Object cached2 = composer.Q();
                    if (cached2 == empty) {
                        // The change callback is also keyless and cached on first composition.
                        cached2 = new MultiCaseLambda(7);
                        composer.p0(cached2);
                    }
                    jc.k_2 onChange = (jc.k_2) cached2;
                    composer.q(false);
                    j0.y0_2 navigationState = (j0.y0_2) navigation;
                    ToolUseGroup group = (ToolUseGroup) onLevelChange;
                    Set set = (Set) onHide;
                    O0.a0_2 requestState = (O0.a0_2) request;
                    jc.a_2 onDismissAction = this.onDismiss;
                    boolean dismissable = this.dismissable;
                    // The animated content is keyed by the current item, with the router supplying
                    // the body for each level.
                    androidx.compose.animation.a_2.b(value, modifier, onChange, null, "toolSheetLevelNav", null, W0.e_2.e(317378508, composer, new ContentRouter(navigationState, group, onDismissAction, dismissable, set, visibleState, requestState)), composer, 1597824, 40);
                }
                return unit;
            }
            default: {
                O0.p_2 composer = (O0.p_2) composerRef;
                int intValue = ((Number) changedBits).intValue();
                jc.k_2 onLevel = (jc.k_2) onLevelChange;
                Y0.s_2 changes = (Y0.s_2) navigation;
                if ((intValue & 3) == 2 && composer.E()) {
                    composer.Y();
                } else {
                    VmResourceSelection sheet = (VmResourceSelection) config;
                    VmResourceRequest vmRequest = sheet.request;
                    SecondaryApi api = (SecondaryApi) request;
                    String kindName = sheet.kind;
                    composer.e0(-2004666103);
                    O0.a0_2 visibleState = this.visibleState;
                    // Each callback is rebuilt only when one of its captured inputs changes or
                    // nothing is cached yet.
                    boolean changedState = composer.g(visibleState);
                    Object cached = composer.Q();
                    if (changedState || cached == empty) {
                        cached = new StateUpdater3(visibleState, 11);
                        composer.p0(cached);
                    }
                    jc.k_2 onVisibleChange = (jc.k_2) cached;
                    composer.q(false);
                    composer.e0(-2004664170);
                    boolean changedChanges = composer.g(changes);
                    Object cached2 = composer.Q();
                    if (changedChanges || cached2 == empty) {
                        cached2 = new DispatchLambda(0, changes);
                        composer.p0(cached2);
                    }
                    jc.n_2 dispatch = (jc.n_2) cached2;
                    composer.q(false);
                    composer.e0(-2004654955);
                    boolean dismissable = this.dismissable;
                    boolean changedDismissable = composer.h(dismissable);
                    jc.a_2 onDismiss = this.onDismiss;
                    // Bitwise or keeps every composer.g and composer.h call running, so each
                    // change check is recorded even when an earlier one is already true.
                    boolean changed = changedDismissable | composer.g(onDismiss) | composer.g(onLevel);
                    Object cached3 = composer.Q();
                    if (changed || cached3 == empty) {
                        cached3 = new SwitchLambda(dismissable, onDismiss, onLevel, 15);
                        composer.p0(cached3);
                    }
                    jc.k_2 onSwitch = (jc.k_2) cached3;
                    composer.q(false);
                    jc.k_2 onHideCallback = (jc.k_2) onHide;
                    composer.e0(-2004649338);
                    jc.k_2 onHideFinal;
                    // With no hide callback, null is passed on and no wrapper is cached.
                    if (onHideCallback == null) {
                        onHideFinal = null;
                    } else {
                        // The inner group is opened only on this path, so the outer group must
                        // still be closed after both branches.
                        composer.e0(2067777973);
                        boolean changedHide = composer.g(onDismiss) | composer.g(onHideCallback);
                        Object cached4 = composer.Q();
                        if (changedHide || cached4 == empty) {
                            cached4 = new ValueDispatcher(onDismiss, onHideCallback);
                            composer.p0(cached4);
                        }
                        onHideFinal = (jc.k_2) cached4;
                        composer.q(false);
                    }
                    composer.q(false);
                    // Callbacks are passed as cached instances so their identity stays stable
                    // while inputs are unchanged.
                    ResourceViewKt.ResourceContent(vmRequest, api, kindName, this.onDismiss, onVisibleChange, dispatch, onSwitch, this.dismissable, onHideFinal, composer, 0);
                }
                return unit;
            }
        }
    }
}
