/*
 * Composable body with two variants chosen by the constructor. Variant 0 shows a tool sheet whose
 * level changes are animated by AnimatedContent, and a back press closes it while an item is
 * selected. Variant 1 shows a resource view and passes it callbacks that are remembered across
 * recompositions. The fields are typed Object so both constructors can share them, and invoke
 * casts each one back to the type its variant stored. In variant 0 the remembered lambdas are
 * built once; in variant 1 each is rebuilt whenever composer.changed reports a new value for
 * something it captures.
 */
package app.chat;

import app.account.SecondaryApi;
import app.model.ToolUseGroup;
import app.model.VmResourceRequest;
import app.ui3.ContentRouterKt;
import app.ui3.SwitchLambda;
import java.util.Set;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.ScrollState;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public final class ToolSheetContent implements Function2<Object, Object, Object> {
    /**
     * 0 for the ColumnScope constructor and 1 for the VmResourceSelection one; invoke picks its
     * branch from this value.
     */
    public final int variant;
    public final Object config;
    public final Object request;
    public final Function0 onDismiss;
    public final MutableState visibleState;
    public final Object navigation;
    public final boolean dismissable;
    public final Object onLevelChange;
    public final Object onHide;

    /**
     * Variant 1: the fields hold the selection, the API, the navigation list, and the level and
     * hide callbacks.
     */
    public ToolSheetContent(VmResourceSelection config, SecondaryApi request, Function0 onDismiss, MutableState visibleState, SnapshotStateList navigation, boolean dismissable, Function1 onLevelChange, Function1 onHide) {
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

    /**
     * Variant 0: config gets the column scope, navigation a scroll state, onLevelChange a tool
     * group, onHide a set and request a state, so the casts in branch 0 must match these types.
     */
    public ToolSheetContent(ColumnScope config, MutableState visibleState, ScrollState navigation, ToolUseGroup onLevelChange, Function0 onDismiss, boolean dismissable, Set onHide, MutableState request) {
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
        Unit unit = Unit.INSTANCE;
        Object onHide = this.onHide;
        Object request = this.request;
        Object config = this.config;
        // The sentinel that rememberedValue returns for a slot that has not been written yet; the
        // checks below compare against it to detect the first composition.
        Object empty = Composer.Companion.getEmpty();
        Object navigation = this.navigation;
        Object onLevelChange = this.onLevelChange;
        switch (kind) {
            case 0: {
                Composer composer = (Composer) composerRef;
                // When the low two bits of the changed mask equal 2 and the composer reports
                // skipping, the group's previous output is kept and nothing below runs.
                if ((((Number) changedBits).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    float baseSpacing = ToolUseComposablesKt.baseSpacing;
                    MutableState visibleState = this.visibleState;
                    // A back press is intercepted only while visibleState holds an item; with null
                    // the handler is disabled and the press goes elsewhere.
                    boolean hasItem = (ChatItem) visibleState.getValue() != null;
                    composer.startReplaceGroup(1651142168);
                    Object cached = composer.rememberedValue();
                    // There is no change check here, so the first SheetActions built in this group
                    // is reused on every later recomposition.
                    if (cached == empty) {
                        cached = new SheetActions(visibleState, 22);
                        composer.updateRememberedValue(cached);
                    }
                    Function0 onClose = (Function0) cached;
                    composer.endReplaceGroup();
                    androidx.activity.compose.BackHandlerKt.BackHandler(hasItem, onClose, composer, 48, 0);
                    ChatItem value = (ChatItem) visibleState.getValue();
                    // The content fills the width and takes one weighted share of the column's
                    // height, with fill false so it is not forced to use all of that share.
                    Modifier modifier = ((ColumnScope) config).weight(androidx.compose.foundation.layout.SizeKt.fillMaxWidth(Modifier.Companion, 1.0f), 1.0f, false);
                    composer.startReplaceGroup(1651150705);
                    Object cached2 = composer.rememberedValue();
                    if (cached2 == empty) {
                        // Passed to AnimatedContent as its transition spec, and likewise built
                        // once and never rebuilt.
                        cached2 = new MultiCaseLambda(7);
                        composer.updateRememberedValue(cached2);
                    }
                    Function1 onChange = (Function1) cached2;
                    composer.endReplaceGroup();
                    ScrollState navigationState = (ScrollState) navigation;
                    ToolUseGroup group = (ToolUseGroup) onLevelChange;
                    Set set = (Set) onHide;
                    MutableState requestState = (MutableState) request;
                    Function0 onDismissAction = this.onDismiss;
                    boolean dismissable = this.dismissable;
                    // Animates between the values held in visibleState, including changes between
                    // null and an item; the content lambda is remembered under a fixed key and
                    // comes from toolStepContent built from the captured states.
                    androidx.compose.animation.AnimatedContentKt.AnimatedContent(value, modifier, onChange, null, "toolSheetLevelNav", null, (kotlin.jvm.functions.Function4) ComposableLambdaKt.rememberComposableLambda(317378508, true, ContentRouterKt.toolStepContent(navigationState, group, onDismissAction, dismissable, set, visibleState, requestState), composer, 54), composer, 1597824, 40);
                }
                return unit;
            }
            default: {
                Composer composer = (Composer) composerRef;
                int intValue = ((Number) changedBits).intValue();
                Function1 onLevel = (Function1) onLevelChange;
                SnapshotStateList changes = (SnapshotStateList) navigation;
                // The same skip rule as in variant 0 applies to this branch.
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    VmResourceSelection sheet = (VmResourceSelection) config;
                    VmResourceRequest vmRequest = sheet.getRequest();
                    SecondaryApi api = (SecondaryApi) request;
                    String kindName = sheet.getKind();
                    composer.startReplaceGroup(-2004666103);
                    MutableState visibleState = this.visibleState;
                    // The updater is rebuilt when a different visibleState object arrives, so it
                    // never writes to an old state.
                    boolean changedState = composer.changed(visibleState);
                    Object cached = composer.rememberedValue();
                    if (changedState || cached == empty) {
                        cached = new StateUpdater3(visibleState, 11);
                        composer.updateRememberedValue(cached);
                    }
                    Function1 onVisibleChange = (Function1) cached;
                    composer.endReplaceGroup();
                    composer.startReplaceGroup(-2004664170);
                    boolean changedChanges = composer.changed(changes);
                    Object cached2 = composer.rememberedValue();
                    // DispatchLambda is rebuilt the same way whenever the navigation list object
                    // changes.
                    if (changedChanges || cached2 == empty) {
                        cached2 = new DispatchLambda(0, changes);
                        composer.updateRememberedValue(cached2);
                    }
                    Function2 dispatch = (Function2) cached2;
                    composer.endReplaceGroup();
                    composer.startReplaceGroup(-2004654955);
                    boolean dismissable = this.dismissable;
                    boolean changedDismissable = composer.changed(dismissable);
                    Function0 onDismiss = this.onDismiss;
                    // The three checks are joined with | rather than ||, so every changed call
                    // runs and the composer's slot reads stay in the same order each time. A
                    // change to any one of the values yields a new SwitchLambda.
                    boolean changed = changedDismissable | composer.changed(onDismiss) | composer.changed(onLevel);
                    Object cached3 = composer.rememberedValue();
                    if (changed || cached3 == empty) {
                        cached3 = new SwitchLambda(dismissable, onDismiss, onLevel, 15);
                        composer.updateRememberedValue(cached3);
                    }
                    Function1 onSwitch = (Function1) cached3;
                    composer.endReplaceGroup();
                    Function1 onHideCallback = (Function1) onHide;
                    // This outer group is opened on both paths, so the slot layout has the same
                    // shape whether or not onHide is null.
                    composer.startReplaceGroup(-2004649338);
                    Function1 onHideFinal;
                    // A null hide callback passes null on to the resource view; otherwise a
                    // ValueDispatcher combining onDismiss and onHide is remembered in its own
                    // nested group.
                    if (onHideCallback == null) {
                        onHideFinal = null;
                    } else {
                        composer.startReplaceGroup(2067777973);
                        boolean changedHide = composer.changed(onDismiss) | composer.changed(onHideCallback);
                        Object cached4 = composer.rememberedValue();
                        if (changedHide || cached4 == empty) {
                            cached4 = new ValueDispatcher(onDismiss, onHideCallback);
                            composer.updateRememberedValue(cached4);
                        }
                        onHideFinal = (Function1) cached4;
                        composer.endReplaceGroup();
                    }
                    composer.endReplaceGroup();
                    // onDismiss and dismissable are read from the fields again here; they are the
                    // same values captured by the lambdas above.
                    ResourceViewKt.ResourceContent(vmRequest, api, kindName, this.onDismiss, onVisibleChange, dispatch, onSwitch, this.dismissable, onHideFinal, composer, 0);
                }
                return unit;
            }
        }
    }
}
