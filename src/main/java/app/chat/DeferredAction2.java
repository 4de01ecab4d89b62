/*
 * Bundles one deferred no-argument action with three behaviours, picked by the variant each
 * constructor fixes. Variant 0 forwards everything to ChatScreenKt.leaveComposerPage. Variant 1
 * leaves the home voice composer and returns to the list. Variant 2 sends a message, running a
 * repository-binding coroutine first when an Activity is at hand. The Object fields are shared
 * slots whose contents depend on the constructor, and invoke casts them back by variant, so a
 * field's name does not describe what it holds.
 */
package app.chat;

import android.app.Activity;
import android.content.Context;
import app.auth3.GitHubAuthManager;
import androidx.compose.ui.platform.SoftwareKeyboardController;
import app.diagnostics.AppLogger;
import app.diagnostics.LogLevel;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusManager;

public final class DeferredAction2 implements Function0<Object> {
   public final Object callback;
   public final Object context;
   public final Object title;
   /**
    * Set to 0, 1 or 2 by the constructor used; invoke treats any value other than 0 and 1 as
    * variant 2.
    */
   public final int variant;
   public final Object logger;
   public final Object navigator;
   public final MutableState onError;
   public final MutableState onExit;
   public final Object request;
   public final MutableState selectedItem;
   public final MutableState sendRequest;
   public final Object session;
   public final MutableState state;
   public final SessionController viewModel;
   public final MutableState isLoading;
   public final MutableState isVoiceActive;

   /**
    * Variant 0 stores what leaveComposerPage needs, with the focus manager in navigator and the
    * keyboard controller in logger.
    */
   public DeferredAction2(RecordingStateMachine context, SessionController viewModel, AttachmentPreparer title, ValueBox request, Object session, MutableState state, MutableState isVoiceActive, MutableState isLoading, MutableState selectedItem, MutableState sendRequest, MutableState onExit, MutableState onError, MutableState callback, FocusManager navigator, SoftwareKeyboardController logger) {
      this.variant = 0;
      this.context = context;
      this.viewModel = viewModel;
      this.title = title;
      this.request = request;
      this.session = session;
      this.state = state;
      this.isVoiceActive = isVoiceActive;
      this.isLoading = isLoading;
      this.selectedItem = selectedItem;
      this.sendRequest = sendRequest;
      this.onExit = onExit;
      this.onError = onError;
      this.callback = callback;
      this.navigator = navigator;
      this.logger = logger;
   }

   /**
    * Variant 2 holds the message text in title, the launch scope in request, the auth manager in
    * session and the repositories view model in callback.
    */
   public DeferredAction2(MutableState state, Context context, SessionController viewModel, String title, CoroutineScope request, GitHubAuthManager session, GitHubReposViewModel callback, EnvironmentViewModel navigator, SessionHolder logger, MutableState isVoiceActive, MutableState isLoading, MutableState selectedItem, MutableState sendRequest, MutableState onExit, MutableState onError) {
      this.variant = 2;
      this.session = session;
      this.context = context;
      this.title = title;
      this.viewModel = viewModel;
      this.request = request;
      this.callback = callback;
      this.navigator = navigator;
      this.logger = logger;
      this.isVoiceActive = isVoiceActive;
      this.isLoading = isLoading;
      this.selectedItem = selectedItem;
      this.sendRequest = sendRequest;
      this.onExit = onExit;
      this.onError = onError;
      this.state = state;
   }

   /**
    * Variant 1 puts an optional Function0 run after leaving in title and the host state in
    * request, and the two voice states cleared on exit go in callback and logger.
    */
   public DeferredAction2(ConversationDraftBindings context, Function0 title, MutableState state, MutableState isVoiceActive, ConversationComposerHostState request, MutableState isLoading, EnvironmentViewModel session, SessionHolder navigator, SessionController viewModel, MutableState selectedItem, MutableState sendRequest, MutableState onExit, MutableState onError, MutableState callback, MutableState logger) {
      this.variant = 1;
      this.context = context;
      this.title = title;
      this.state = state;
      this.isVoiceActive = isVoiceActive;
      this.request = request;
      this.isLoading = isLoading;
      this.session = session;
      this.navigator = navigator;
      this.viewModel = viewModel;
      this.selectedItem = selectedItem;
      this.sendRequest = sendRequest;
      this.onExit = onExit;
      this.onError = onError;
      this.callback = callback;
      this.logger = logger;
   }

   @Override
   public final Object invoke() {
      // The casts in each case hold only because each constructor sets variant together with the
      // types it stores in the shared fields.
      switch(this.variant) {
      case 0:
         RecordingStateMachine recorder = (RecordingStateMachine)this.context;
         AttachmentPreparer preparer = (AttachmentPreparer)this.title;
         ValueBox box = (ValueBox)this.request;
         MutableState callbackState = (MutableState)this.callback;
         FocusManager modifierHolder = (FocusManager)this.navigator;
         SoftwareKeyboardController focus = (SoftwareKeyboardController)this.logger;
         // All stored values pass through unchanged, and the final 98304 is passed as given.
         ChatScreenKt.leaveComposerPage(recorder, this.viewModel, preparer, box, this.session, this.state, this.isVoiceActive, this.isLoading, this.selectedItem, this.sendRequest, this.onExit, this.onError, callbackState, modifierHolder, focus, 98304);
         return Unit.INSTANCE;
      case 1:
         ConversationDraftBindings extras = (ConversationDraftBindings)this.context;
         Function0 afterExit = (Function0)this.title;
         ConversationComposerHostState hostState = (ConversationComposerHostState)this.request;
         EnvironmentViewModel environmentViewModel = (EnvironmentViewModel)this.session;
         SessionHolder sessionHolder = (SessionHolder)this.navigator;
         MutableState firstVoiceState = (MutableState)this.callback;
         MutableState secondVoiceState = (MutableState)this.logger;
         // These writes, plus disabling home composer editing and clearing the loading value, all
         // happen before the host's leave callback runs, so that callback sees the exited state.
         this.state.setValue(Boolean.FALSE);
         this.isVoiceActive.setValue(Boolean.TRUE);
         HomeComposerBinding homeComposer = extras.getHomeComposer();
         // The home composer may be absent; editing is switched off only when it exists.
         if (homeComposer != null) {
            homeComposer.getEditingState().enabled = false;
         }

         this.isLoading.setValue(null);
         hostState.getOnLeaveConversationPage().invoke();
         // Closes the environment picker with the selection and request states; the trailing true
         // is passed as given.
         ComposerScreenKt.closeEnvironmentPicker(environmentViewModel, sessionHolder, this.viewModel, this.selectedItem, this.sendRequest, this.onExit, this.onError, true);
         ComposerScreenKt.clearVoiceStates(firstVoiceState, secondVoiceState);
         AppLogger.INSTANCE.log(LogLevel.INFO, "Tandem.State", "home_voice_exit destination=list", null);
         // afterExit is optional and runs last, after the log entry is written.
         if (afterExit != null) {
            afterExit.invoke();
         }

         return Unit.INSTANCE;
      default:
         Context hostContext = (Context)this.context;
         String message = (String)this.title;
         CoroutineScope coroutineScope = (CoroutineScope)this.request;
         GitHubAuthManager authManager = (GitHubAuthManager)this.session;
         GitHubReposViewModel reposViewModel = (GitHubReposViewModel)this.callback;
         EnvironmentViewModel environments = (EnvironmentViewModel)this.navigator;
         SessionHolder holder = (SessionHolder)this.logger;
         // The state flag is cleared before either send path is taken.
         this.state.setValue(Boolean.FALSE);
         Activity activity;
         // Only an Activity context enables the binding flow; any other Context, such as an
         // application context, yields null here.
         if (hostContext instanceof Activity) {
            activity = (Activity)hostContext;
         } else {
            activity = null;
         }

         SessionController controller = this.viewModel;
         // without an activity the message is sent directly
         if (activity == null) {
            controller.sendMessage(message);
         } else {
            // RepoBindingFlow receives the message and controller along with the shared states;
            // invoke returns as soon as the launch is scheduled, without waiting for it.
            BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RepoBindingFlow(authManager, activity, reposViewModel, controller, message, environments, holder, this.isVoiceActive, this.isLoading, this.selectedItem, this.sendRequest, this.onExit, this.onError, null));
         }

         return Unit.INSTANCE;
      }
   }
}
