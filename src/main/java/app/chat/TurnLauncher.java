/*
 * No-argument action with two shapes, chosen by constructor. The eleven-argument constructor fixes
 * kind 3; invoking it builds and returns a ConversationViewModel for a thread made from the two
 * texts, using the stored services, the IO dispatcher and the signed-in user's id if there is one.
 * With kind 0, 1 or 2 from the twelve-argument constructor, invoke forwards every stored value
 * plus that kind to AttachmentPicker.dispatchAttachmentPickerActions and returns Unit. Fields are
 * typed Object because each holds a different type per constructor, and invoke casts them back
 * according to kind.
 */
package app.chat;

import android.content.Context;
import androidx.activity.result.ActivityResultLauncher;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.platform.SoftwareKeyboardController;

public final class TurnLauncher implements Function0<Object> {

    public final int kind;

    public final String text;

    public final String secondText;

    /**
     * Session manager for kind 3; active-flag holder for kinds 0 to 2.
     */
    public final Object owner;

    /**
     * Account API for kind 3; software keyboard controller for kinds 0 to 2.
     */
    public final Object service;

    /**
     * Fetch policy for kind 3; message host for kinds 0 to 2.
     */
    public final Object controller;

    /**
     * Event tracker for kind 3; opaque payload passed through for kinds 0 to 2.
     */
    public final Object payload;

    /**
     * Suspend task for kind 3; first activity result launcher for kinds 0 to 2.
     */
    public final Object firstLauncher;

    /**
     * Connectivity monitor for kind 3; second activity result launcher for kinds 0 to 2.
     */
    public final Object secondLauncher;

    /**
     * Login callback for kind 3; first mutable state for kinds 0 to 2.
     */
    public final Object firstState;

    /**
     * Localization for kind 3, used to build the string resolver; second mutable state for kinds 0
     * to 2.
     */
    public final Object secondState;

    public final Context context;

    public TurnLauncher(String text, String secondText, app.auth3.AuthSessionManager sessionManager, app.account.AccountApi accountApi, app.feedback.FetchPolicy fetchPolicy, app.telemetry.EventTracker eventTracker, app.voice3.SuspendTask suspendTask, app.feedback.NetworkConnectivityMonitor connectivityMonitor, app.auth3.LoginCallback loginCallback, app.diagnostics.AppLocalization localization, Context context) {
        this.kind = 3;
        this.text = text;
        this.secondText = secondText;
        this.owner = sessionManager;
        this.service = accountApi;
        this.controller = fetchPolicy;
        this.payload = eventTracker;
        this.firstLauncher = suspendTask;
        this.secondLauncher = connectivityMonitor;
        this.firstState = loginCallback;
        this.secondState = localization;
        this.context = context;
    }

    public TurnLauncher(ActiveFlagHolder holder, SoftwareKeyboardController keyboardController, host.MessageHost navigationController, String text, Context context, Object payload, ActivityResultLauncher firstLauncher, ActivityResultLauncher secondLauncher, String secondText, MutableState firstState, MutableState secondState, int kind) {
        this.kind = kind;
        this.owner = holder;
        this.service = keyboardController;
        this.controller = navigationController;
        this.text = text;
        this.context = context;
        this.payload = payload;
        this.firstLauncher = firstLauncher;
        this.secondLauncher = secondLauncher;
        this.secondText = secondText;
        this.firstState = firstState;
        this.secondState = secondState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                AttachmentPicker.dispatchAttachmentPickerActions((ActiveFlagHolder) this.owner, (SoftwareKeyboardController) this.service, (host.MessageHost) this.controller, this.text, this.context, this.payload, (ActivityResultLauncher) this.firstLauncher, (ActivityResultLauncher) this.secondLauncher, this.secondText, (MutableState) this.firstState, (MutableState) this.secondState, 0);
                return Unit.INSTANCE;
            case 1:
                AttachmentPicker.dispatchAttachmentPickerActions((ActiveFlagHolder) this.owner, (SoftwareKeyboardController) this.service, (host.MessageHost) this.controller, this.text, this.context, this.payload, (ActivityResultLauncher) this.firstLauncher, (ActivityResultLauncher) this.secondLauncher, this.secondText, (MutableState) this.firstState, (MutableState) this.secondState, 1);
                return Unit.INSTANCE;
            case 2:
                AttachmentPicker.dispatchAttachmentPickerActions((ActiveFlagHolder) this.owner, (SoftwareKeyboardController) this.service, (host.MessageHost) this.controller, this.text, this.context, this.payload, (ActivityResultLauncher) this.firstLauncher, (ActivityResultLauncher) this.secondLauncher, this.secondText, (MutableState) this.firstState, (MutableState) this.secondState, 2);
                return Unit.INSTANCE;
            default:
                app.model.ConversationThread conversationThread = app.model.ConversationThreads.of(this.text, this.secondText);
                ChannelKind channelKind = ChannelKind.Voice;
                CoroutineDispatcher contextKey = Dispatchers.getDefault();
                CoroutineDispatcher ioDispatcher = Dispatchers.getIO();
                app.model.AuthenticatedUser user;
                // Stays null when there is no current session or the session has no user, and the
                // model is then built without a user id.
                String userId = null;
                app.model.AuthSession currentCredential = ((app.auth3.AuthSessionManager) this.owner).getCurrentSession();
                if (currentCredential != null && (user = currentCredential.getUser()) != null) {
                    userId = user.getId();
                }
                return new ConversationViewModel(conversationThread, (app.account.AccountApi) this.service, new ResourceStringResolver((app.diagnostics.AppLocalization) this.secondState, this.context, 2), (app.feedback.FetchPolicy) this.controller, (app.telemetry.EventTracker) this.payload, ioDispatcher, false, null, null, userId, (app.voice3.SuspendTask) this.firstLauncher, (app.feedback.NetworkConnectivityMonitor) this.secondLauncher, (app.auth3.LoginCallback) this.firstState, null, channelKind, null, null, false, null, null, null, null, null, null, 536223584);
        }
    }
}
