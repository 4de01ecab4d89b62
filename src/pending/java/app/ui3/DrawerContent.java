package app.ui3;

import app.auth3.NavigationRouter;
import app.chat.ChatViewModel;
import app.feedback2.ActionLambda;
import app.navigation.NavigationController;
import app.navigation.NavigationEntry;
import app.cytalio.MessageMenuTarget;
import app.cytalio.QbotContentLambda;
import app.cytalio.QbotUiActions;
import app.session.CallbackTask;

import com.alnevio.mobile.features.qbot.QbotItem;


import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KFunction;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.platform.ClipboardManager;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.geometry.Rect;

/**
 * One composable lambda class shared by three call sites; the int variant chosen by the
 * constructor decides which body invoke runs, and each body casts the untyped fields back to the
 * types its own constructor stored.
 */
public final class DrawerContent implements Function2 {
    // Selects which composable body invoke renders; each constructor sets its own variant.
    public final int variant;
    public final Object target;
    public final Object selection;
    public final Object callbacks;
    public final Object label;
    public final Object item;
    public final Object controller;
    public final Object handler;
    public final Object text;
    public final Object source;
    public final Object secondaryText;
    public final Object extra;

    /**
     * Variant 1: the message menu. Every field is filled, and handler, text, source and
     * secondaryText keep their declared types so the casts in invoke succeed.
     */
    public DrawerContent(MessageMenuTarget target, MutableState selection, MutableState callbacks, MutableState label,
            MutableState item, MutableState controller, ClipboardManager handler, String text, NavigationController source,
            String secondaryText, MutableState extra) {
        variant = 1;
        this.target = target;
        this.selection = selection;
        this.callbacks = callbacks;
        this.label = label;
        this.item = item;
        this.controller = controller;
        this.handler = handler;
        this.text = text;
        this.source = source;
        this.secondaryText = secondaryText;
        this.extra = extra;
    }

    /**
     * Variant 0: the home content. The field for each argument differs from the other
     * constructors, so invoke must cast by this mapping, not by field name.
     */
    public DrawerContent(Function0 target, Modifier item, NavigationEntry controller, ChatViewModel handler,
            NavigationRouter text, Function2 source, MutableIntState secondaryText, MutableState selection, State extra,
            MutableState callbacks, MutableState label) {
        variant = 0;
        this.target = target;
        this.item = item;
        this.controller = controller;
        this.handler = handler;
        this.text = text;
        this.source = source;
        this.secondaryText = secondaryText;
        this.selection = selection;
        this.extra = extra;
        this.callbacks = callbacks;
        this.label = label;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Fields are copied into locals once so each branch can cast them independently.
        int variant = this.variant;
        Unit unit = Unit.INSTANCE;
        Object empty = Composer.Companion.getEmpty();
        Object label = this.label;
        Object extra = this.extra;
        Object callbacks = this.callbacks;
        Object selection = this.selection;
        Object item = this.item;
        Object controller = this.controller;
        Object target = this.target;
        Object handler = this.handler;
        Object text = this.text;
        Object secondaryText = this.secondaryText;
        Object source = this.source;
        switch (variant) {
            case 0:
                {
                    Composer composer = (Composer) composerArg;
                    int changed = ((Number) changedArg).intValue();
                    NavigationEntry entry = (NavigationEntry) controller;
                    // Low two bits equal to 2 means no inputs changed; when the composer reports
                    // it may skip, the whole body is skipped and remembered values are kept.
                    if ((changed & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        // Runs before RenderContent so the one-time effect is registered ahead of
                        // the content it serves.
                        HomeScreenKt.ExecuteOnceEffect((Function0) target, composer, 0);
                        Modifier modifier = (Modifier) item;
                        composer.startReplaceGroup(-1873990712);
                        boolean entryChanged = composer.changedInstance(entry);
                        Object remembered = composer.rememberedValue();
                        // The remembered reference is rebuilt only when the entry changes or
                        // nothing is stored yet; otherwise the same instance is reused across
                        // recompositions.
                        if (entryChanged || remembered == empty) {
                            remembered = new DisplayMode(entry, 1);
                            composer.updateRememberedValue(remembered);
                        }
                        KFunction reference = (KFunction) remembered;
                        composer.endReplaceGroup();
                        HomeScreenKt.RenderContent(modifier, (Function0) reference,
                                ComposableLambdaKt.rememberComposableLambda(1747708766, true, new StorageManager((ChatViewModel) handler, (NavigationEntry) controller,
                                (NavigationRouter) text, (Function2) source, (Modifier) item, (MutableIntState) secondaryText,
                                (MutableState) selection, (State) extra, (MutableState) callbacks, (MutableState) label), composer, 54),
                                composer, 384, 0);
                    }
                    return unit;
                }
            case 1:
                {
                    MutableState controllerState = (MutableState) controller;
                    Composer composer = (Composer) composerArg;
                    int changed = ((Number) changedArg).intValue();
                    MutableState itemState = (MutableState) item;
                    MutableState labelState = (MutableState) label;
                    MutableState callbacksState = (MutableState) callbacks;
                    MutableState selectionState = (MutableState) selection;
                    if ((changed & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        Rect anchor = ((MessageMenuTarget) target).anchor;
                        composer.startReplaceGroup(-2081031281);
                        composer.endReplaceGroup();
                        // The selected item is read before the actions are built so this body
                        // recomposes when the selection changes.
                        QbotItem selectedItem = (QbotItem) selectionState.getValue();
                        composer.startReplaceGroup(-2081058991);
                        boolean callbacksChanged = composer.changed(callbacksState);
                        Object remembered = composer.rememberedValue();
                        if (callbacksChanged || remembered == empty) {
                            remembered = new QbotUiActions(callbacksState, 3);
                            composer.updateRememberedValue(remembered);
                        }
                        Function0 firstAction = (Function0) remembered;
                        // Each remember key set must list every captured state; leaving one out
                        // would keep an action holding a stale capture.
                        boolean secondChanged = A1.a0_2.B(composer, false, -2081057336, selectionState)
                                | composer.changed(labelState) | composer.changed(itemState) | composer.changed(callbacksState);
                        Object rememberedSecond = composer.rememberedValue();
                        if (secondChanged || rememberedSecond == empty) {
                            rememberedSecond = new ActionLambda(selectionState, labelState, itemState,
                                    callbacksState, 20);
                            composer.updateRememberedValue(rememberedSecond);
                        }
                        Function0 secondAction = (Function0) rememberedSecond;
                        // Handler and navigation controller are compared by identity (i), while
                        // the strings and states are compared by equality (g).
                        boolean thirdChanged = A1.a0_2.B(composer, false, -2081049359, selectionState)
                                | composer.changed(controllerState) | composer.changedInstance((ClipboardManager) handler)
                                | composer.changed((String) text) | composer.changedInstance((NavigationController) source)
                                | composer.changed((String) secondaryText) | composer.changed(callbacksState);
                        ClipboardManager platformHandler = (ClipboardManager) handler;
                        NavigationController navigationController = (NavigationController) source;
                        String secondary = (String) secondaryText;
                        String primary = (String) text;
                        Object rememberedThird = composer.rememberedValue();
                        if (thirdChanged || rememberedThird == empty) {
                            CallbackTask task = new CallbackTask(selectionState, platformHandler,
                                    navigationController, secondary, controllerState, primary, callbacksState);
                            composer.updateRememberedValue(task);
                            rememberedThird = task;
                        }
                        Function0 thirdAction = (Function0) rememberedThird;
                        composer.endReplaceGroup();
                        // The trailing int carries the composer change flags for this call; it
                        // must stay consistent with the argument list.
                        ce.b_2.c(anchor, firstAction, secondAction, thirdAction,
                                ComposableLambdaKt.rememberComposableLambda(1307966947, true, new QbotContentLambda(selectionState, (MutableState) extra, 0), composer, 54),
                                false, composer, 24576);
                    }
                    return unit;
                }
            default:
                throw new IllegalArgumentException("DrawerContent variant " + variant);
        }
    }
}
