// Moved line for line from DrawerContent.java (session 17): variant 2 (one timeline item's conversation), its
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
