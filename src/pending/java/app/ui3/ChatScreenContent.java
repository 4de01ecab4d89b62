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
import app.widgets.UserPromptCard;

// Mode 0 provides the chat screen's composition locals around its body; mode 1 renders one user prompt card.
public final class ChatScreenContent implements jc.n_2 {
    /**
     * Field meanings depend on mode: each constructor stores different objects in the same slots,
     * so every read must cast by the mode that was set.
     */
    public final int mode;
    public final Object subject;
    public final Object host;
    public final Object settings;
    public final Object options;
    public final O0.a0_2 sharedState;
    public final Object environment;
    public final Object holder;
    public final String text;
    public final Object source;
    public final Object items;
    public final Object session;
    public final Object actions;
    public final Object helper;
    public final Object extraState;
    public final Vb.c_2 callback;
    public final O0.a0_2 trackedState;

    /**
     * Mode 0 constructor. The screen's collaborators are kept here and handed on to the body and
     * its composition locals.
     */
    public ChatScreenContent(app.chat.ChatController controller, ViewModelOwner owner, ScreenSettings settings,
            ScreenOptions options, O0.a0_2 sharedState, ChatViewModel viewModel, X0.c_2 stateHolder, String text,
            app.conversation.ConversationData data, Set items, app.data.AppSession session,
            app.chat.ChatActions actions, app.core.ScreenHelper helper, app.state.ScreenPreferences preferences,
            jc.a_2 callback, O0.g0_2 trackedState) {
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
     * Mode 1 constructor. The slots hold prompt-card dependencies; for example, items holds the
     * key and helper holds the label.
     */
    public ChatScreenContent(app.conversation.UserPrompt prompt, O0.a0_2 sharedState, Bd.B_2 scope,
            PromptService service, app.services.PromptHelper promptHelper, String text, Context context,
            String holderText, app.conversation.ConversationStore store, String key, PromptFormatter formatter,
            A1.K0_2 platformController, String label, O0.a0_2 overlayState, jc.k_2 callback,
            O0.a0_2 trackedState) {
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

    @Override
    public final Object invoke(Object o1, Object o2) {
        // All fields are copied into locals before the switch, so each branch casts only the slots
        // it uses.
        int mode = this.mode;
        Vb.r_2 unit = Vb.r_2.a;
        O0.a0_2 trackedState = this.trackedState;
        O0.U_2 empty = O0.k_2.a;
        O0.a0_2 sharedState = this.sharedState;
        Object settings = this.settings;
        Object items = this.items;
        Object environment = this.environment;
        Object extraState = this.extraState;
        Vb.c_2 callback = this.callback;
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
                    O0.p_2 composer = (O0.p_2) o1;
                    int changed = ((Number) o2).intValue();
                    app.chat.ChatController controller = (app.chat.ChatController) subject;
                    // When the changed bits equal 2 and the composer allows skipping, nothing is
                    // recomposed and the previous output stays.
                    if ((changed & 3) == 2 && composer.E()) {
                        composer.Y();
                    } else {
                        composer.e0(701251541);
                        Object messageSlot = composer.Q();
                        // The message state is created only on first composition, so a message set
                        // by showMessage survives recomposition.
                        if (messageSlot == empty) {
                            messageSlot = O0.b_2.y(null);
                            composer.p0(messageSlot);
                        }
                        O0.a0_2 messageState = (O0.a0_2) messageSlot;
                        // The show-message callback depends only on messageState, which is itself
                        // remembered, so it is never rebuilt.
                        Object showSlot = i.p_2.h(701254837, composer, false);
                        if (showSlot == empty) {
                            showSlot = new app.callbacks.StateConsumer(messageState, 6);
                            composer.p0(showSlot);
                        }
                        jc.k_2 showMessage = (jc.k_2) showSlot;
                        composer.q(false);
                        composer.e0(701272358);
                        // Each controller-based callback is rebuilt whenever the controller
                        // instance changes, so a callback never points at an old controller.
                        boolean secondaryChanged = composer.i(controller);
                        Object secondarySlot = composer.Q();
                        if (secondaryChanged || secondarySlot == empty) {
                            secondarySlot = new app.handlers.ControllerCallback(1, controller);
                            composer.p0(secondarySlot);
                        }
                        jc.p_2 secondaryAction = (jc.p_2) secondarySlot;
                        composer.q(false);
                        composer.e0(701301969);
                        boolean menuChanged = composer.i(controller);
                        // The display state is read further down, when values[9] is built, so the
                        // local sees the current DisplayState on each recomposition.
                        O0.b1_2 displayState = sharedState;
                        Object menuSlot = composer.Q();
                        if (menuChanged || menuSlot == empty) {
                            menuSlot = new Bd.k_2(3, controller);
                            composer.p0(menuSlot);
                        }
                        jc.o_2 menuAction = (jc.o_2) menuSlot;
                        composer.q(false);
                        O0.q0_2 showMessageValue = ChatCallbackLocals.showMessageLocal.a(showMessage);
                        O0.c1_2 pairLocal = ChatCallbackLocals.pairActionLocal;
                        composer.e0(701325950);
                        boolean pairChanged = composer.i(controller);
                        Object pairSlot = composer.Q();
                        if (pairChanged || pairSlot == empty) {
                            // The 0 and 1 arguments to these callback classes select the
                            // behaviour; the primary and detail actions share a class but differ
                            // by that argument.
                            pairSlot = new ControllerPairCallback(controller, 0);
                            composer.p0(pairSlot);
                        }
                        jc.n_2 pairAction = (jc.n_2) pairSlot;
                        composer.q(false);
                        O0.q0_2 pairValue = pairLocal.a(pairAction);
                        O0.c1_2 primaryLocal = PrimaryActionLocal.local;
                        composer.e0(701337602);
                        boolean primaryChanged = composer.i(controller);
                        Object primarySlot = composer.Q();
                        if (primaryChanged || primarySlot == empty) {
                            primarySlot = new ControllerItemCallback(controller, 0);
                            composer.p0(primarySlot);
                        }
                        jc.k_2 primaryAction = (jc.k_2) primarySlot;
                        composer.q(false);
                        O0.q0_2 primaryValue = primaryLocal.a(primaryAction);
                        O0.q0_2 secondaryValue = SecondaryActionLocal.local.a(secondaryAction);
                        O0.q0_2 menuValue = MenuActionLocal.local.a(menuAction);
                        O0.c1_2 detailLocal = DetailActionLocal.local;
                        composer.e0(701353162);
                        boolean detailChanged = composer.i(controller);
                        Object detailSlot = composer.Q();
                        if (detailChanged || detailSlot == empty) {
                            detailSlot = new ControllerItemCallback(controller, 1);
                            composer.p0(detailSlot);
                        }
                        // The array needs exactly ten entries, one for each local provided to the
                        // body; adding a local means growing this array.
                        O0.q0_2[] values = new O0.q0_2[10];
                        values[0] = showMessageValue;
                        values[1] = pairValue;
                        values[2] = primaryValue;
                        values[3] = secondaryValue;
                        values[4] = menuValue;
                        jc.k_2 detailAction = (jc.k_2) detailSlot;
                        // This group is closed only after detailSlot has been read, which keeps
                        // the start and end calls balanced.
                        composer.q(false);
                        values[5] = detailLocal.a(detailAction);
                        O0.A_2 ownerLocal = T2.b_2.a;
                        values[6] = T2.b_2.b(owner);
                        values[7] = ScreenSettingsLocal.local.a((ScreenSettings) settings);
                        values[8] = ScreenOptionsLocal.local.a((ScreenOptions) options);
                        O0.c1_2 displayLocal = DisplayStateLocal.local;
                        float spacing = ChatScreenUtils.spacing;
                        values[9] = displayLocal.a((DisplayState) displayState.getValue());
                        ChatViewModel viewModel = (ChatViewModel) environment;
                        X0.c_2 stateHolder = (X0.c_2) holder;
                        app.conversation.ConversationData data = (app.conversation.ConversationData) source;
                        Set set = (Set) items;
                        app.chat.ChatController chatController = (app.chat.ChatController) subject;
                        app.data.AppSession appSession = (app.data.AppSession) session;
                        app.chat.ChatActions chatActions = (app.chat.ChatActions) actions;
                        app.core.ScreenHelper screenHelper = (app.core.ScreenHelper) helper;
                        app.state.ScreenPreferences preferences = (app.state.ScreenPreferences) extraState;
                        jc.a_2 onCallback = (jc.a_2) callback;
                        O0.g0_2 counter = (O0.g0_2) trackedState;
                        String text = this.text;
                        // The body composes inside these provided values, so every local above is
                        // visible to ChatScreenBody and its children.
                        O0.b_2.b(values,
                                W0.e_2.e(1991988472, composer,
                                new ChatScreenBody(viewModel, owner, stateHolder, text, data, set, chatController,
                                        appSession, chatActions, screenHelper, preferences, onCallback, counter)),
                                composer, 56);
                        // The dialog is composed after the body, and only while a message is set.
                        // Dismissing it through the remembered callback removes it again.
                        String value = (String) messageState.getValue();
                        if (value != null) {
                            composer.e0(1224281362);
                            Object dismissSlot = composer.Q();
                            if (dismissSlot == empty) {
                                dismissSlot = new app.callbacks.StateCallback(messageState, 8);
                                composer.p0(dismissSlot);
                            }
                            jc.a_2 dismiss = (jc.a_2) dismissSlot;
                            composer.q(false);
                            MessageDialog.show(value, dismiss, composer, 48);
                        }
                    }
                    return unit;
                }
            default:
                {
                    O0.a0_2 overlayState = (O0.a0_2) extraState;
                    Context context = (Context) environment;
                    O0.p_2 composer = (O0.p_2) o1;
                    int changed = ((Number) o2).intValue();
                    String key = (String) items;
                    app.conversation.ConversationStore store = (app.conversation.ConversationStore) source;
                    PromptService service = (PromptService) settings;
                    app.conversation.UserPrompt prompt = (app.conversation.UserPrompt) subject;
                    if ((changed & 3) == 2 && composer.E()) {
                        composer.Y();
                    } else {
                        // The test tag includes the prompt id, so each prompt card has a distinct
                        // tag.
                        String tag = "conversation.userPrompt." + prompt.id;
                        a1.r_2 modifier = androidx.compose.ui.platform.a_2.a(a1.o_2.a, tag);
                        composer.e0(2050097483);
                        // sharedState is compared with g rather than i, and a new updater is built
                        // whenever it changes.
                        boolean stateChanged = composer.g(sharedState);
                        Object updaterSlot = composer.Q();
                        if (stateChanged || updaterSlot == empty) {
                            updaterSlot = new StateUpdater(sharedState, 1);
                            composer.p0(updaterSlot);
                        }
                        jc.n_2 updater = (jc.n_2) updaterSlot;
                        composer.q(false);
                        composer.e0(2050105920);
                        // Bitwise or is used instead of ||, so every change check runs and the
                        // composer's slot bookkeeping stays in step.
                        boolean actionChanged = composer.i((Bd.B_2) host) | composer.i(service)
                                | composer.i((app.services.PromptHelper) options) | composer.g(text)
                                | composer.i(context) | composer.g((String) holder);
                        Bd.B_2 scope = (Bd.B_2) host;
                        String holderText = (String) holder;
                        app.services.PromptHelper promptHelper = (app.services.PromptHelper) options;
                        Object actionSlot = composer.Q();
                        if (actionChanged || actionSlot == empty) {
                            String text = this.text;
                            actionSlot = new PromptActionHandler(scope, service, text, context, holderText,
                                    promptHelper, 1);
                            composer.p0(actionSlot);
                        }
                        pc.g_2 actionFunction = (pc.g_2) actionSlot;
                        composer.q(false);
                        jc.k_2 onAction = (jc.k_2) actionFunction;
                        composer.e0(2050109424);
                        // The edit handler is rebuilt if any of its seven captured values changes,
                        // so it never acts on an old prompt or key.
                        boolean editChanged = composer.g(store) | composer.g(key) | composer.g(prompt)
                                | composer.i((PromptFormatter) session) | composer.i((A1.K0_2) actions)
                                | composer.i(service) | composer.g((String) helper);
                        app.conversation.ConversationStore editStore = (app.conversation.ConversationStore) source;
                        PromptFormatter formatter = (PromptFormatter) session;
                        A1.K0_2 platformController = (A1.K0_2) actions;
                        String label = (String) helper;
                        Object editSlot = composer.Q();
                        if (editChanged || editSlot == empty) {
                            editSlot = new app.callbacks.PromptEditHandler(editStore, key, prompt, formatter,
                                    platformController, service, label);
                            composer.p0(editSlot);
                        }
                        jc.k_2 onEdit = (jc.k_2) editSlot;
                        composer.q(false);
                        composer.e0(2050136324);
                        boolean overlayChanged = composer.g(overlayState);
                        // The overlay check is computed first and then combined; trackedState is
                        // also compared, because the callback captures it.
                        boolean callbackChanged = composer.g(store) | overlayChanged | composer.g(key)
                                | composer.g(prompt) | composer.g((jc.k_2) callback) | composer.g(trackedState);
                        app.conversation.ConversationStore callbackStore = (app.conversation.ConversationStore) source;
                        jc.k_2 onResult = (jc.k_2) callback;
                        Object callbackSlot = composer.Q();
                        if (callbackChanged || callbackSlot == empty) {
                            O0.a0_2 tracked = this.trackedState;
                            callbackSlot = new PromptCallback(callbackStore, key, prompt, onResult, overlayState,
                                    tracked, 4);
                            composer.p0(callbackSlot);
                        }
                        jc.k_2 onPromptCallback = (jc.k_2) callbackSlot;
                        composer.q(false);
                        // Both trailing zeros are passed as flags, so the card applies its own
                        // defaults to every parameter.
                        UserPromptCard.render(prompt, updater, onAction, onEdit, onPromptCallback, modifier,
                                composer, 0, 0);
                    }
                    return unit;
                }
        }
    }
}
