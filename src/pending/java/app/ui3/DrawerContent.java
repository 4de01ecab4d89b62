package app.ui3;

import app.auth3.AuthState;
import app.auth3.NavigationRouter;
import app.bridge.ClickCallbacks;
import app.chat.ChatViewModel;
import app.chat.ConversationComponents;
import app.chat.ErrorMessageHandler;
import app.chat.FilteredListCoroutine;
import app.chat.KeyedItem;
import app.chat.LikeAction;
import app.chat.RepositoryHost;
import app.chat.SessionController;
import app.chat.TextInputHandler;
import app.feedback2.ActionLambda;
import app.model.TimelineConfig;
import app.model.VmTimelineItem;
import app.navigation.NavigationController;
import app.navigation.NavigationEntry;
import app.cytalio.MessageMenuTarget;
import app.cytalio.QbotContentLambda;
import app.cytalio.QbotUiActions;
import app.session.CallbackTask;

import com.alnevio.mobile.features.qbot.QbotItem;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KFunction;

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
    public DrawerContent(MessageMenuTarget target, O0.a0_2 selection, O0.a0_2 callbacks, O0.a0_2 label,
            O0.a0_2 item, O0.a0_2 controller, A1.K0_2 handler, String text, NavigationController source,
            String secondaryText, O0.a0_2 extra) {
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
     * Variant 2: one timeline item's conversation. keyedItem and otherKeyedItem are accepted but
     * never stored, so they do not reach invoke.
     */
    public DrawerContent(Map target, VmTimelineItem item, SessionController controller, KeyedItem keyedItem,
            KeyedItem otherKeyedItem, A1.K0_2 handler, String text, RepositoryHost source, String secondaryText,
            TimelineConfig selection, ClickCallbacks callbacks, String label, String extra) {
        variant = 2;
        this.target = target;
        this.item = item;
        this.controller = controller;
        this.handler = handler;
        this.text = text;
        this.source = source;
        this.secondaryText = secondaryText;
        this.selection = selection;
        this.callbacks = callbacks;
        this.label = label;
        this.extra = extra;
    }

    /**
     * Variant 0: the home content. The field for each argument differs from the other
     * constructors, so invoke must cast by this mapping, not by field name.
     */
    public DrawerContent(Function0 target, a1.r_2 item, NavigationEntry controller, ChatViewModel handler,
            NavigationRouter text, Function2 source, O0.g0_2 secondaryText, O0.a0_2 selection, O0.b1_2 extra,
            O0.a0_2 callbacks, O0.a0_2 label) {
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
        O0.U_2 empty = O0.k_2.a;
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
                    O0.p_2 composer = (O0.p_2) composerArg;
                    int changed = ((Number) changedArg).intValue();
                    NavigationEntry entry = (NavigationEntry) controller;
                    // Low two bits equal to 2 means no inputs changed; when the composer reports
                    // it may skip, the whole body is skipped and remembered values are kept.
                    if ((changed & 3) == 2 && composer.E()) {
                        composer.Y();
                    } else {
                        // Runs before RenderContent so the one-time effect is registered ahead of
                        // the content it serves.
                        HomeScreenKt.ExecuteOnceEffect(0, composer, (Function0) target);
                        a1.r_2 modifier = (a1.r_2) item;
                        composer.e0(-1873990712);
                        boolean entryChanged = composer.i(entry);
                        Object remembered = composer.Q();
                        // The remembered reference is rebuilt only when the entry changes or
                        // nothing is stored yet; otherwise the same instance is reused across
                        // recompositions.
                        if (entryChanged || remembered == empty) {
                            remembered = new DisplayMode(entry, 1);
                            composer.p0(remembered);
                        }
                        KFunction reference = (KFunction) remembered;
                        composer.q(false);
                        HomeScreenKt.RenderContent(modifier, (Function0) reference,
                                W0.e_2.e(1747708766, composer,
                                new StorageManager((ChatViewModel) handler, (NavigationEntry) controller,
                                (NavigationRouter) text, (Function2) source, (a1.r_2) item, (O0.g0_2) secondaryText,
                                (O0.a0_2) selection, (O0.b1_2) extra, (O0.a0_2) callbacks, (O0.a0_2) label)),
                                composer, 384, 0);
                    }
                    return unit;
                }
            case 1:
                {
                    O0.a0_2 controllerState = (O0.a0_2) controller;
                    O0.p_2 composer = (O0.p_2) composerArg;
                    int changed = ((Number) changedArg).intValue();
                    O0.a0_2 itemState = (O0.a0_2) item;
                    O0.a0_2 labelState = (O0.a0_2) label;
                    O0.a0_2 callbacksState = (O0.a0_2) callbacks;
                    O0.a0_2 selectionState = (O0.a0_2) selection;
                    if ((changed & 3) == 2 && composer.E()) {
                        composer.Y();
                    } else {
                        g1.c_2 anchor = ((MessageMenuTarget) target).anchor;
                        composer.e0(-2081031281);
                        composer.q(false);
                        // The selected item is read before the actions are built so this body
                        // recomposes when the selection changes.
                        QbotItem selectedItem = (QbotItem) selectionState.getValue();
                        composer.e0(-2081058991);
                        boolean callbacksChanged = composer.g(callbacksState);
                        Object remembered = composer.Q();
                        if (callbacksChanged || remembered == empty) {
                            remembered = new QbotUiActions(callbacksState, 3);
                            composer.p0(remembered);
                        }
                        Function0 firstAction = (Function0) remembered;
                        // Each remember key set must list every captured state; leaving one out
                        // would keep an action holding a stale capture.
                        boolean secondChanged = A1.a0_2.B(composer, false, -2081057336, selectionState)
                                | composer.g(labelState) | composer.g(itemState) | composer.g(callbacksState);
                        Object rememberedSecond = composer.Q();
                        if (secondChanged || rememberedSecond == empty) {
                            rememberedSecond = new ActionLambda(selectionState, labelState, itemState,
                                    callbacksState, 20);
                            composer.p0(rememberedSecond);
                        }
                        Function0 secondAction = (Function0) rememberedSecond;
                        // Handler and navigation controller are compared by identity (i), while
                        // the strings and states are compared by equality (g).
                        boolean thirdChanged = A1.a0_2.B(composer, false, -2081049359, selectionState)
                                | composer.g(controllerState) | composer.i((A1.K0_2) handler)
                                | composer.g((String) text) | composer.i((NavigationController) source)
                                | composer.g((String) secondaryText) | composer.g(callbacksState);
                        A1.K0_2 platformHandler = (A1.K0_2) handler;
                        NavigationController navigationController = (NavigationController) source;
                        String secondary = (String) secondaryText;
                        String primary = (String) text;
                        Object rememberedThird = composer.Q();
                        if (thirdChanged || rememberedThird == empty) {
                            CallbackTask task = new CallbackTask(selectionState, platformHandler,
                                    navigationController, secondary, controllerState, primary, callbacksState);
                            composer.p0(task);
                            rememberedThird = task;
                        }
                        Function0 thirdAction = (Function0) rememberedThird;
                        composer.q(false);
                        // The trailing int carries the composer change flags for this call; it
                        // must stay consistent with the argument list.
                        ce.b_2.c(anchor, firstAction, secondAction, thirdAction,
                                W0.e_2.e(1307966947, composer,
                                new QbotContentLambda(selectionState, (O0.a0_2) extra, 0)),
                                false, composer, 24576);
                    }
                    return unit;
                }
            default:
                {
                    String secondary = (String) secondaryText;
                    O0.p_2 composer = (O0.p_2) composerArg;
                    int changed = ((Number) changedArg).intValue();
                    String extraText = (String) extra;
                    String labelText = (String) label;
                    String primaryText = (String) text;
                    A1.K0_2 platformHandler = (A1.K0_2) handler;
                    Map itemsByKey = (Map) target;
                    SessionController session = (SessionController) controller;
                    VmTimelineItem timelineItem = (VmTimelineItem) item;
                    if ((changed & 3) == 2 && composer.E()) {
                        composer.Y();
                    } else {
                        // A missing key yields an empty list, so Content never receives null
                        // entries.
                        List list = (List) itemsByKey.get(timelineItem.getId());
                        List entries = list == null ? EmptyList.INSTANCE : list;
                        boolean liked = session.isLiked(timelineItem.getId());
                        boolean disliked = session.isDisliked(timelineItem.getId());
                        AuthState authState = AuthState.INSTANCE;
                        // The result is discarded; only the call itself takes place here.
                        AuthState.current();
                        composer.e0(-1513905912);
                        // Like and dislike each get their own group and action, built from the
                        // same session and item but with a different mode (0 and 1).
                        boolean likeChanged = composer.i(session) | composer.i(timelineItem);
                        Object rememberedLike = composer.Q();
                        if (likeChanged || rememberedLike == empty) {
                            rememberedLike = new LikeAction(session, timelineItem, 0);
                            composer.p0(rememberedLike);
                        }
                        Function0 onLike = (Function0) rememberedLike;
                        composer.q(false);
                        composer.e0(-1513902037);
                        boolean dislikeChanged = composer.i(session) | composer.i(timelineItem);
                        Object rememberedDislike = composer.Q();
                        if (dislikeChanged || rememberedDislike == empty) {
                            rememberedDislike = new LikeAction(session, timelineItem, 1);
                            composer.p0(rememberedDislike);
                        }
                        Function0 onDislike = (Function0) rememberedDislike;
                        composer.q(false);
                        composer.e0(-1513897843);
                        boolean inputChanged = composer.i(platformHandler) | composer.i(session)
                                | composer.i(timelineItem) | composer.g(primaryText);
                        Object rememberedInput = composer.Q();
                        if (inputChanged || rememberedInput == empty) {
                            rememberedInput = new TextInputHandler(platformHandler, session, timelineItem, primaryText);
                            composer.p0(rememberedInput);
                        }
                        Function1 onTextInput = (Function1) rememberedInput;
                        composer.q(false);
                        composer.e0(-1513883631);
                        // The load coroutine is rebuilt whenever the repository, item, map, filter
                        // text, config or callbacks change, so a new input restarts loading with
                        // fresh captures.
                        boolean loadChanged = composer.i((RepositoryHost) source) | composer.i(timelineItem)
                                | composer.i(itemsByKey) | composer.g(secondary)
                                | composer.g((TimelineConfig) selection) | composer.i((ClickCallbacks) callbacks);
                        RepositoryHost repository = (RepositoryHost) source;
                        Map itemsMap = (Map) target;
                        TimelineConfig config = (TimelineConfig) selection;
                        ClickCallbacks clickCallbacks = (ClickCallbacks) callbacks;
                        Object rememberedLoad = composer.Q();
                        if (loadChanged || rememberedLoad == empty) {
                            rememberedLoad = new FilteredListCoroutine(repository, timelineItem, itemsMap, secondary,
                                    config, clickCallbacks, null);
                            composer.p0(rememberedLoad);
                        }
                        Function2 loadEntries = (Function2) rememberedLoad;
                        composer.q(false);
                        composer.e0(-1513870378);
                        boolean errorChanged = composer.i(session) | composer.g(labelText) | composer.g(extraText);
                        Object rememberedError = composer.Q();
                        if (errorChanged || rememberedError == empty) {
                            rememberedError = new ErrorMessageHandler(session, labelText, extraText);
                            composer.p0(rememberedError);
                        }
                        Function1 onError = (Function1) rememberedError;
                        composer.q(false);
                        ConversationComponents.Content(timelineItem, entries, liked, disliked, onLike, onDislike,
                                onTextInput, loadEntries, onError, composer, 0);
                    }
                    return unit;
                }
        }
    }
}
