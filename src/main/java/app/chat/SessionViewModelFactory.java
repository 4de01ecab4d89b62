// The quick-start view model's factory: constructed only by the suggestion panel (app/chat/SuggestionsKt_uncalled.kt),
// which no built or constructed code calls. In the build, built by nothing.
package app.chat;

import android.content.Context;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import app.auth3.AuthSessionManager;
import app.session.SessionManager;
import app.startup2.AppComponent;
import app.telemetry.EventTracker;

/**
 * ViewModelProvider factory that builds only SessionViewModel, pulling its dependencies from the
 * component on each create call.
 */
public final class SessionViewModelFactory implements ViewModelProvider.Factory {
    public final ChatComponent $component;
    public final Context $context;

    public SessionViewModelFactory(ChatComponent chatComponent, Context context) {
        this.$component = chatComponent;
        this.$context = context;
    }

    @Override
    public final ViewModel create(Class modelClass) {
        // Any other requested class fails with IllegalArgumentException. Since equals is used, a
        // subclass is rejected too.
        if (!modelClass.equals(SessionViewModel.class)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        // The cast requires the component to be an AppComponent; any other ChatComponent throws
        // ClassCastException here.
        AppComponent appComponent = (AppComponent) this.$component;
        AuthSessionManager settings = appComponent.getSettings();
        // Both providers are queried on every create, so each view model gets whatever they return
        // at that moment.
        SessionManager sessionManager = (SessionManager) appComponent.sessionManagerProvider.get();
        EventTracker eventTracker = (EventTracker) appComponent.eventTrackerProvider.get();
        Context context = this.$context;
        return new SessionViewModel(settings, sessionManager, context, eventTracker);
    }
}
