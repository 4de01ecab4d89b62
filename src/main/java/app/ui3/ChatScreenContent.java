/*
 * Builds two kinds of Compose content in one class: the constructor used fixes which one runs.
 * Both constructors store their arguments in the same generic fields, so a field's type depends on
 * the mode; for example, holder is a SaveableStateHolder in mode 0 but a String in mode 1. Mode 0
 * remembers a nullable message state and a set of controller-bound callbacks. It publishes them,
 * with the view-model owner, settings, options and current display state, as ten composition
 * locals, renders ChatScreenBody inside them, and then shows a MessageDialog whenever the message
 * state holds text. Mode 1 tags a user prompt card with its id, remembers four callbacks that are
 * rebuilt only when the values they capture change, and passes them to UserPromptCard.render.
 * invoke expects the Composer and the changed-flags integer as its two arguments and always
 * returns Unit.
 */
package app.ui3;

import android.content.Context;

import java.util.Set;

import app.widgets.ChatCallbackLocals;
import app.chat.ChatViewModel;
import app.widgets.DetailActionLocal;
import app.widgets.DisplayState;
import app.widgets.DisplayStateLocal;
import app.widgets.MenuActionLocal;
import app.widgets.MessageDialog;
import app.widgets.PrimaryActionLocal;
import app.widgets.PromptActionHandler;
import app.widgets.PromptFormatter;
import app.widgets.PromptService;
import app.widgets.ScreenOptions;
import app.widgets.ScreenOptionsLocal;
import app.widgets.ScreenSettings;
import app.widgets.ScreenSettingsLocal;
import app.widgets.SecondaryActionLocal;
import app.ui.StateUpdater;
import app.settings.ViewModelOwner;
import app.widgets.UserPromptCard;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.reflect.KFunction;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;
import androidx.compose.runtime.saveable.SaveableStateHolder;
import androidx.compose.ui.platform.ClipboardManager;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;

// Mode 0 provides the chat screen's composition locals around its body; mode 1 renders one user prompt card.
public final class ChatScreenContent implements Function2<Object, Object, Object> {
    /**
     * Set only by the constructors, to 0 or 1; invoke runs the screen wrapper for 0 and the prompt
     * card for every other value.
     */
    public final int mode;
    /**
     * ChatController in mode 0, where every screen callback is bound to it; UserPrompt in mode 1.
     */
    public final Object subject;
    /**
     * ViewModelOwner in mode 0, provided as LocalViewModelStoreOwner; CoroutineScope in mode 1,
     * captured by the prompt action handler.
     */
    public final Object host;
    /**
     * ScreenSettings in mode 0, PromptService in mode 1.
     */
    public final Object settings;
    /**
     * ScreenOptions in mode 0, PromptHelper in mode 1.
     */
    public final Object options;
    /**
     * Mode 0 reads its value as a DisplayState for DisplayStateLocal; mode 1 wraps it in a
     * StateUpdater for the card.
     */
    public final MutableState sharedState;
    /**
     * ChatViewModel in mode 0, Android Context in mode 1.
     */
    public final Object environment;
    /**
     * SaveableStateHolder in mode 0; in mode 1, a String passed to the prompt action handler.
     */
    public final Object holder;
    public final String text;
    /**
     * ConversationData in mode 0; ConversationStore in mode 1, captured by both the edit handler
     * and the result callback.
     */
    public final Object source;
    /**
     * A Set in mode 0; in mode 1, a String key passed to the edit handler and the result callback.
     */
    public final Object items;
    /**
     * AppSession in mode 0, PromptFormatter in mode 1.
     */
    public final Object session;
    /**
     * ChatActions in mode 0, ClipboardManager in mode 1.
     */
    public final Object actions;
    /**
     * ScreenHelper in mode 0; in mode 1, a String label for the edit handler.
     */
    public final Object helper;
    /**
     * ScreenPreferences in mode 0; in mode 1, the overlay MutableState that keys and feeds the
     * result callback.
     */
    public final Object extraState;
    /**
     * Function0 in mode 0, Function1 in mode 1; invoke casts it to match the mode, so a function
     * of the wrong arity fails with a ClassCastException.
     */
    public final Function callback;
    /**
     * Holds a MutableIntState in mode 0, which is cast back to that type for ChatScreenBody, and
     * any MutableState in mode 1.
     */
    public final MutableState trackedState;

    /**
     * Screen-wrapper constructor: fixes mode 0 and spreads the sixteen screen dependencies over
     * the shared fields, storing the controller as subject and the preferences as extraState.
     */
    public ChatScreenContent(app.chat.ChatController controller, ViewModelOwner owner, ScreenSettings settings,
            ScreenOptions options, MutableState sharedState, ChatViewModel viewModel, SaveableStateHolder stateHolder, String text,
            app.conversation.ConversationData data, Set items, app.data.AppSession session,
            app.chat.ChatActions actions, app.core.ScreenHelper helper, app.state.ScreenPreferences preferences,
            Function0 callback, MutableIntState trackedState) {
        mode = 0;
        this.subject = controller;
        this.host = owner;
        this.settings = settings;
        this.options = options;
        this.sharedState = sharedState;
        this.environment = viewModel;
        this.holder = stateHolder;
        this.text = text;
        this.source = data;
        this.items = items;
        this.session = session;
        this.actions = actions;
        this.helper = helper;
        extraState = preferences;
        this.callback = callback;
        this.trackedState = trackedState;
    }

    /**
     * Prompt-card constructor: fixes mode 1 and fills the same sixteen slots with card
     * dependencies; for example, the CoroutineScope goes into host and the clipboard into actions.
     */
    public ChatScreenContent(app.conversation.UserPrompt prompt, MutableState sharedState, CoroutineScope scope,
            PromptService service, app.services.PromptHelper promptHelper, String text, Context context,
            String holderText, app.conversation.ConversationStore store, String key, PromptFormatter formatter,
            ClipboardManager platformController, String label, MutableState overlayState, Function1 callback,
            MutableState trackedState) {
        mode = 1;
        this.subject = prompt;
        this.sharedState = sharedState;
        this.host = scope;
        this.settings = service;
        this.options = promptHelper;
        this.text = text;
        this.environment = context;
        this.holder = holderText;
        this.source = store;
        this.items = key;
        this.session = formatter;
        this.actions = platformController;
        this.helper = label;
        extraState = overlayState;
        this.callback = callback;
        this.trackedState = trackedState;
    }

    /**
     * Called by Compose with the Composer and the changed flags. It copies every field into a
     * local, dispatches on mode, and returns Unit on every path, including when the group is
     * skipped.
     */
    @Override
    public final Object invoke(Object o1, Object o2) {
        int mode = this.mode;
        Unit unit = Unit.INSTANCE;
        MutableState trackedState = this.trackedState;
        // Marker that rememberedValue returns for a slot that was never written; each remembered
        // block compares against it so its value is built on the first composition only.
        Object empty = Composer.Companion.getEmpty();
        MutableState sharedState = this.sharedState;
        Object settings = this.settings;
        Object items = this.items;
        Object environment = this.environment;
        Object extraState = this.extraState;
        Function callback = this.callback;
        Object helper = this.helper;
        Object actions = this.actions;
        Object session = this.session;
        Object holder = this.holder;
        Object options = this.options;
        Object host = this.host;
        Object subject = this.subject;
        Object source = this.source;
        switch (mode) {
            case 0:
                {
                    ViewModelOwner owner = (ViewModelOwner) host;
                    Composer composer = (Composer) o1;
                    int changed = ((Number) o2).intValue();
                    app.chat.ChatController controller = (app.chat.ChatController) subject;
                    // When the low two bits of the flags equal 2 and the composer allows skipping,
                    // the whole group is skipped: no locals are re-provided and the previous
                    // output stays in place.
                    if ((changed & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        composer.startReplaceGroup(701251541);
                        Object messageSlot = composer.rememberedValue();
                        if (messageSlot == empty) {
                            // The message starts as null and uses structural equality, so writing
                            // an equal string does not trigger recomposition; the dialog below
                            // appears only while the value is non-null.
                            messageSlot = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
                            composer.updateRememberedValue(messageSlot);
                        }
                        MutableState messageState = (MutableState) messageSlot;
                        composer.endReplaceGroup(); composer.startReplaceGroup(701254837); Object showSlot = composer.rememberedValue();
                        if (showSlot == empty) {
                            // Captures only the remembered message state, so it is built once and
                            // keeps a stable identity for every reader of showMessageLocal.
                            showSlot = new app.callbacks.StateConsumer(messageState, 6);
                            composer.updateRememberedValue(showSlot);
                        }
                        Function1 showMessage = (Function1) showSlot;
                        composer.endReplaceGroup();
                        composer.startReplaceGroup(701272358);
                        // Controller-bound callbacks are rebuilt only when changedInstance reports
                        // a different controller object; otherwise the cached instance is reused,
                        // so readers of these locals get the same reference across recompositions.
                        boolean secondaryChanged = composer.changedInstance(controller);
                        Object secondarySlot = composer.rememberedValue();
                        if (secondaryChanged || secondarySlot == empty) {
                            secondarySlot = new app.handlers.ControllerCallback(1, controller);
                            composer.updateRememberedValue(secondarySlot);
                        }
                        Function4 secondaryAction = (Function4) secondarySlot;
                        composer.endReplaceGroup();
                        composer.startReplaceGroup(701301969);
                        boolean menuChanged = composer.changedInstance(controller);
                        State displayState = sharedState;
                        Object menuSlot = composer.rememberedValue();
                        if (menuChanged || menuSlot == empty) {
                            menuSlot = new app.handlers.ControllerCallback(3, controller);
                            composer.updateRememberedValue(menuSlot);
                        }
                        Function3 menuAction = (Function3) menuSlot;
                        composer.endReplaceGroup();
                        ProvidedValue showMessageValue = ChatCallbackLocals.showMessageLocal.provides(showMessage);
                        ProvidableCompositionLocal pairLocal = ChatCallbackLocals.pairActionLocal;
                        composer.startReplaceGroup(701325950);
                        boolean pairChanged = composer.changedInstance(controller);
                        Object pairSlot = composer.rememberedValue();
                        if (pairChanged || pairSlot == empty) {
                            pairSlot = new ControllerPairCallback(controller, 0);
                            composer.updateRememberedValue(pairSlot);
                        }
                        Function2 pairAction = (Function2) pairSlot;
                        composer.endReplaceGroup();
                        ProvidedValue pairValue = pairLocal.provides(pairAction);
                        ProvidableCompositionLocal primaryLocal = PrimaryActionLocal.local;
                        composer.startReplaceGroup(701337602);
                        boolean primaryChanged = composer.changedInstance(controller);
                        Object primarySlot = composer.rememberedValue();
                        if (primaryChanged || primarySlot == empty) {
                            primarySlot = new ControllerItemCallback(controller, 0);
                            composer.updateRememberedValue(primarySlot);
                        }
                        Function1 primaryAction = (Function1) primarySlot;
                        composer.endReplaceGroup();
                        ProvidedValue primaryValue = primaryLocal.provides(primaryAction);
                        ProvidedValue secondaryValue = SecondaryActionLocal.local.provides(secondaryAction);
                        ProvidedValue menuValue = MenuActionLocal.local.provides(menuAction);
                        ProvidableCompositionLocal detailLocal = DetailActionLocal.local;
                        composer.startReplaceGroup(701353162);
                        boolean detailChanged = composer.changedInstance(controller);
                        Object detailSlot = composer.rememberedValue();
                        if (detailChanged || detailSlot == empty) {
                            detailSlot = new ControllerItemCallback(controller, 1);
                            composer.updateRememberedValue(detailSlot);
                        }
                        // Exactly ten entries, indexes 0 to 9, are filled before the array reaches
                        // CompositionLocalProvider; adding a local means growing this size too,
                        // since an unfilled slot would stay null.
                        ProvidedValue[] values = new ProvidedValue[10];
                        values[0] = showMessageValue;
                        values[1] = pairValue;
                        values[2] = primaryValue;
                        values[3] = secondaryValue;
                        values[4] = menuValue;
                        Function1 detailAction = (Function1) detailSlot;
                        composer.endReplaceGroup();
                        values[5] = detailLocal.provides(detailAction);
                        // Makes owner the ViewModelStoreOwner for everything inside the body, so
                        // view models obtained there are scoped to it rather than to an outer
                        // owner.
                        values[6] = androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner.INSTANCE.provides(owner);
                        values[7] = ScreenSettingsLocal.local.provides((ScreenSettings) settings);
                        values[8] = ScreenOptionsLocal.local.provides((ScreenOptions) options);
                        ProvidableCompositionLocal displayLocal = DisplayStateLocal.local;
                        float spacing = ChatScreenUtils.spacing;
                        // Reading the value during composition subscribes this content to
                        // sharedState, so a new DisplayState causes recomposition and the updated
                        // value is provided.
                        values[9] = displayLocal.provides((DisplayState) displayState.getValue());
                        ChatViewModel viewModel = (ChatViewModel) environment;
                        SaveableStateHolder stateHolder = (SaveableStateHolder) holder;
                        app.conversation.ConversationData data = (app.conversation.ConversationData) source;
                        Set set = (Set) items;
                        // Same object as controller, cast again only to hand it to ChatScreenBody.
                        app.chat.ChatController chatController = (app.chat.ChatController) subject;
                        app.data.AppSession appSession = (app.data.AppSession) session;
                        app.chat.ChatActions chatActions = (app.chat.ChatActions) actions;
                        app.core.ScreenHelper screenHelper = (app.core.ScreenHelper) helper;
                        app.state.ScreenPreferences preferences = (app.state.ScreenPreferences) extraState;
                        Function0 onCallback = (Function0) callback;
                        MutableIntState counter = (MutableIntState) trackedState;
                        String text = this.text;
                        // The body lambda is remembered through rememberComposableLambda and runs
                        // inside the provider, so every composable in ChatScreenBody sees the ten
                        // locals above.
                        CompositionLocalKt.CompositionLocalProvider(values, (Function2) ComposableLambdaKt.rememberComposableLambda(1991988472, true, new ChatScreenBody(viewModel, owner, stateHolder, text, data, set, chatController,
                                        appSession, chatActions, screenHelper, preferences, onCallback, counter), composer, 54), composer, 56);
                        // Read after the provider, so the dialog is composed outside the provided
                        // locals. Reading it here also subscribes this content, so a message set
                        // through showMessage makes the dialog appear on the next recomposition.
                        String value = (String) messageState.getValue();
                        if (value != null) {
                            composer.startReplaceGroup(1224281362);
                            Object dismissSlot = composer.rememberedValue();
                            if (dismissSlot == empty) {
                                // Built once from the remembered message state and given to
                                // MessageDialog.show as its dismiss callback.
                                dismissSlot = new app.callbacks.StateCallback(messageState, 8);
                                composer.updateRememberedValue(dismissSlot);
                            }
                            Function0 dismiss = (Function0) dismissSlot;
                            composer.endReplaceGroup();
                            MessageDialog.show(value, dismiss, composer, 48);
                        }
                    }
                    return unit;
                }
            default:
                {
                    MutableState overlayState = (MutableState) extraState;
                    Context context = (Context) environment;
                    Composer composer = (Composer) o1;
                    int changed = ((Number) o2).intValue();
                    String key = (String) items;
                    app.conversation.ConversationStore store = (app.conversation.ConversationStore) source;
                    PromptService service = (PromptService) settings;
                    app.conversation.UserPrompt prompt = (app.conversation.UserPrompt) subject;
                    if ((changed & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        // Test tag built from the prompt id and applied to the card's modifier;
                        // for example, id 42 gives "conversation.userPrompt.42".
                        String tag = "conversation.userPrompt." + prompt.id;
                        Modifier modifier = androidx.compose.ui.platform.TestTagKt.testTag(Modifier.Companion, tag);
                        composer.startReplaceGroup(2050097483);
                        // composer.changed compares with equals, so the updater is rebuilt when a
                        // different sharedState object arrives.
                        boolean stateChanged = composer.changed(sharedState);
                        Object updaterSlot = composer.rememberedValue();
                        if (stateChanged || updaterSlot == empty) {
                            updaterSlot = new StateUpdater(sharedState, 1);
                            composer.updateRememberedValue(updaterSlot);
                        }
                        Function2 updater = (Function2) updaterSlot;
                        composer.endReplaceGroup();
                        composer.startReplaceGroup(2050105920);
                        // Non-short-circuit | is required because each changed or changedInstance
                        // call also records its argument in the slot table. All six calls must run
                        // on every composition in the same order, and || would skip later calls
                        // and misalign the slots.
                        boolean actionChanged = composer.changedInstance((CoroutineScope) host) | composer.changedInstance(service)
                                | composer.changedInstance((app.services.PromptHelper) options) | composer.changed(text)
                                | composer.changedInstance(context) | composer.changed((String) holder);
                        CoroutineScope scope = (CoroutineScope) host;
                        String holderText = (String) holder;
                        app.services.PromptHelper promptHelper = (app.services.PromptHelper) options;
                        Object actionSlot = composer.rememberedValue();
                        if (actionChanged || actionSlot == empty) {
                            String text = this.text;
                            // Captures the same six values checked above, so the cached handler
                            // never holds values older than its key.
                            actionSlot = new PromptActionHandler(scope, service, text, context, holderText,
                                    promptHelper, 1);
                            composer.updateRememberedValue(actionSlot);
                        }
                        KFunction actionFunction = (KFunction) actionSlot;
                        composer.endReplaceGroup();
                        Function1 onAction = (Function1) actionFunction;
                        composer.startReplaceGroup(2050109424);
                        // Seven inputs key the edit handler, again joined with | so every check
                        // runs. A new store, key, prompt, formatter, clipboard, service or label
                        // rebuilds it.
                        boolean editChanged = composer.changed(store) | composer.changed(key) | composer.changed(prompt)
                                | composer.changedInstance((PromptFormatter) session) | composer.changedInstance((ClipboardManager) actions)
                                | composer.changedInstance(service) | composer.changed((String) helper);
                        app.conversation.ConversationStore editStore = (app.conversation.ConversationStore) source;
                        PromptFormatter formatter = (PromptFormatter) session;
                        ClipboardManager platformController = (ClipboardManager) actions;
                        String label = (String) helper;
                        Object editSlot = composer.rememberedValue();
                        if (editChanged || editSlot == empty) {
                            editSlot = new app.callbacks.PromptEditHandler(editStore, key, prompt, formatter,
                                    platformController, service, label);
                            composer.updateRememberedValue(editSlot);
                        }
                        Function1 onEdit = (Function1) editSlot;
                        composer.endReplaceGroup();
                        composer.startReplaceGroup(2050136324);
                        // overlayState is checked before the other five inputs; this call order
                        // must stay the same on every composition.
                        boolean overlayChanged = composer.changed(overlayState);
                        boolean callbackChanged = composer.changed(store) | overlayChanged | composer.changed(key)
                                | composer.changed(prompt) | composer.changed((Function1) callback) | composer.changed(trackedState);
                        app.conversation.ConversationStore callbackStore = (app.conversation.ConversationStore) source;
                        Function1 onResult = (Function1) callback;
                        Object callbackSlot = composer.rememberedValue();
                        if (callbackChanged || callbackSlot == empty) {
                            MutableState tracked = this.trackedState;
                            // Captures this.trackedState as read at build time, together with the
                            // store, key, prompt, result function and overlay state it is keyed
                            // on.
                            callbackSlot = new PromptCallback(callbackStore, key, prompt, onResult, overlayState,
                                    tracked, 4);
                            composer.updateRememberedValue(callbackSlot);
                        }
                        Function1 onPromptCallback = (Function1) callbackSlot;
                        composer.endReplaceGroup();
                        // The card receives the updater, action, edit and result callbacks along
                        // with the tagged modifier.
                        UserPromptCard.render(prompt, updater, onAction, onEdit, onPromptCallback, modifier,
                                composer, 0, 0);
                    }
                    return unit;
                }
        }
    }
}
