// Kind 3 of the launcher bag beside this file (app/chat/TurnLauncher.java): only its first constructor sets it, and no
// file calls that constructor (PanelContent builds kinds 0 to 2); it reads Y9.ConversationThreads.of, which no file
// holds. Moved line for line, out of the build.
package app.chat;

public final class TurnLauncher implements Function0<Object> {
    public final Object invoke() {
        switch (this.kind) {
            default:
                app.model.ConversationThread conversationThread = Y9.ConversationThreads.of(this.text, this.secondText);
                ChannelKind channelKind = ChannelKind.Voice;
                CoroutineDispatcher contextKey = Dispatchers.getDefault();
                CoroutineDispatcher ioDispatcher = Dispatchers.getIO();
                app.model.AuthenticatedUser user;
                // Stays null when there is no current credential or it carries no user, so the
                // view model is built with no user id.
                String userId = null;
                app.model.AuthSession currentCredential = ((app.auth3.AuthSessionManager) this.owner).getCurrentSession();
                if (currentCredential != null && (user = currentCredential.getUser()) != null) {
                    userId = user.getId();
                }
                // The trailing number is a bit mask of the defaulted arguments; adding or moving a
                // parameter must keep it in step.
                return new ConversationViewModel(conversationThread, (app.account.AccountApi) this.service, new ResourceStringResolver((app.diagnostics.AppLocalization) this.secondState, this.context, 2), (app.feedback.FetchPolicy) this.controller, (app.telemetry.EventTracker) this.payload, ioDispatcher, false, null, null, userId, (app.voice3.SuspendTask) this.firstLauncher, (app.feedback.NetworkConnectivityMonitor) this.secondLauncher, (app.auth3.LoginCallback) this.firstState, null, channelKind, null, null, false, null, null, null, null, null, null, 536223584);
        }
    }
}
