// Moved line for line from DrawerContent.java: variant 2 (one timeline item's conversation), its
// constructor and its body (the former default), with the imports only it used. No file builds variant 2 (grep
// "DrawerContent(": only ComposerEventHandler, with variant 1's eleven arguments). It was the only builder of
// app.chat.FilteredListCoroutine, itself the only builder of the copy-page task that builds ContinuationDispatcher
// variant 29; those moved out too. The default of DrawerContent now throws. Kept in a comment, with no class
// header, so that this piece declares no class.
/*
import app.auth3.AuthState;
import app.diagnostics.AppLocalization;
import app.chat.ConversationComponents;
import app.chat.ErrorMessageHandler;
import app.chat.FilteredListCoroutine;
import app.chat.KeyedItem;
import app.chat.LikeAction;
import app.chat.RepositoryHost;
import app.chat.SessionController;
import app.chat.TextInputHandler;
import app.model.TimelineConfig;
import app.model.VmTimelineItem;
import java.util.List;
import java.util.Map;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;

    /**
     * Variant 2: one timeline item's conversation. keyedItem and otherKeyedItem are accepted but
     * never stored, so they do not reach invoke.
     */
    public DrawerContent(Map target, VmTimelineItem item, SessionController controller, KeyedItem keyedItem,
            KeyedItem otherKeyedItem, ClipboardManager handler, String text, RepositoryHost source, String secondaryText,
            TimelineConfig selection, AppLocalization callbacks, String label, String extra) {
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

            default:
                {
                    String secondary = (String) secondaryText;
                    Composer composer = (Composer) composerArg;
                    int changed = ((Number) changedArg).intValue();
                    String extraText = (String) extra;
                    String labelText = (String) label;
                    String primaryText = (String) text;
                    ClipboardManager platformHandler = (ClipboardManager) handler;
                    Map itemsByKey = (Map) target;
                    SessionController session = (SessionController) controller;
                    VmTimelineItem timelineItem = (VmTimelineItem) item;
                    if ((changed & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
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
                        composer.startReplaceGroup(-1513905912);
                        // Like and dislike each get their own group and action, built from the
                        // same session and item but with a different mode (0 and 1).
                        boolean likeChanged = composer.changedInstance(session) | composer.changedInstance(timelineItem);
                        Object rememberedLike = composer.rememberedValue();
                        if (likeChanged || rememberedLike == empty) {
                            rememberedLike = new LikeAction(session, timelineItem, 0);
                            composer.updateRememberedValue(rememberedLike);
                        }
                        Function0 onLike = (Function0) rememberedLike;
                        composer.endReplaceGroup();
                        composer.startReplaceGroup(-1513902037);
                        boolean dislikeChanged = composer.changedInstance(session) | composer.changedInstance(timelineItem);
                        Object rememberedDislike = composer.rememberedValue();
                        if (dislikeChanged || rememberedDislike == empty) {
                            rememberedDislike = new LikeAction(session, timelineItem, 1);
                            composer.updateRememberedValue(rememberedDislike);
                        }
                        Function0 onDislike = (Function0) rememberedDislike;
                        composer.endReplaceGroup();
                        composer.startReplaceGroup(-1513897843);
                        boolean inputChanged = composer.changedInstance(platformHandler) | composer.changedInstance(session)
                                | composer.changedInstance(timelineItem) | composer.changed(primaryText);
                        Object rememberedInput = composer.rememberedValue();
                        if (inputChanged || rememberedInput == empty) {
                            rememberedInput = new TextInputHandler(platformHandler, session, timelineItem, primaryText);
                            composer.updateRememberedValue(rememberedInput);
                        }
                        Function1 onTextInput = (Function1) rememberedInput;
                        composer.endReplaceGroup();
                        composer.startReplaceGroup(-1513883631);
                        // The load coroutine is rebuilt whenever the repository, item, map, filter
                        // text, config or callbacks change, so a new input restarts loading with
                        // fresh captures.
                        boolean loadChanged = composer.changedInstance((RepositoryHost) source) | composer.changedInstance(timelineItem)
                                | composer.changedInstance(itemsByKey) | composer.changed(secondary)
                                | composer.changed((TimelineConfig) selection) | composer.changedInstance((AppLocalization) callbacks);
                        RepositoryHost repository = (RepositoryHost) source;
                        Map itemsMap = (Map) target;
                        TimelineConfig config = (TimelineConfig) selection;
                        AppLocalization clickCallbacks = (AppLocalization) callbacks;
                        Object rememberedLoad = composer.rememberedValue();
                        if (loadChanged || rememberedLoad == empty) {
                            rememberedLoad = new FilteredListCoroutine(repository, timelineItem, itemsMap, secondary,
                                    config, clickCallbacks, null);
                            composer.updateRememberedValue(rememberedLoad);
                        }
                        Function2 loadEntries = (Function2) rememberedLoad;
                        composer.endReplaceGroup();
                        composer.startReplaceGroup(-1513870378);
                        boolean errorChanged = composer.changedInstance(session) | composer.changed(labelText) | composer.changed(extraText);
                        Object rememberedError = composer.rememberedValue();
                        if (errorChanged || rememberedError == empty) {
                            rememberedError = new ErrorMessageHandler(session, labelText, extraText);
                            composer.updateRememberedValue(rememberedError);
                        }
                        Function1 onError = (Function1) rememberedError;
                        composer.endReplaceGroup();
                        ConversationComponents.Content(timelineItem, entries, liked, disliked, onLike, onDislike,
                                onTextInput, loadEntries, onError, composer, 0);
                    }
                    return unit;
                }
*/

// Moved line for line from DrawerContent.java: its variant 1, the message menu over a
// message's anchor (app.cytalio.MessageMenuTarget, QbotContentLambda and the R8 popup ce.b_2, which no file holds;
// ActionLambda and CallbackTask of other shapes), with its constructor and the imports only it uses; its one
// builder is the bots part's pending app/cytalio/ComposerEventHandler.kt. Kept in a comment, with no class header, so that this piece declares no class.
/*
import app.feedback2.ActionLambda;
import app.navigation.NavigationController;
import app.cytalio.MessageMenuTarget;
import app.cytalio.QbotContentLambda;
import app.cytalio.QbotUiActions;
import app.session.CallbackTask;
import com.alnevio.mobile.features.qbot.QbotItem;
import androidx.compose.ui.platform.ClipboardManager;
import androidx.compose.ui.geometry.Rect;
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
*/
