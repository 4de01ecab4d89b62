/*
 * Coroutine body used as a Compose effect keyed on the view model and on whether the drawer is
 * open; it finishes without suspending. When the drawer is open and the current session's user has
 * a null or blank name, it launches SetEnabledAction in viewModelScope. The updateCheckStarted
 * flag on the view model acts as a one-shot guard, so this launch happens at most once per view
 * model.
 */
package app.settings;

import app.model.AuthSession;
import app.ui.NavigationDrawerState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class ProfileLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SettingsViewModel host;
    public final NavigationDrawerState profileState;

    public ProfileLoadCoroutine(NavigationDrawerState navigationDrawerState, SettingsViewModel settingsViewModel, Continuation continuation) {
        super(2, continuation);
        this.profileState = navigationDrawerState;
        this.host = settingsViewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        // create copies the captured drawer state and view model into a fresh instance bound to
        // the given continuation, and ignores the scope argument.
        ProfileLoadCoroutine profileLoadCoroutine = (ProfileLoadCoroutine) create(coroutineScope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // invokeSuspend never suspends, so its result is discarded and Unit is returned directly.
        profileLoadCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ProfileLoadCoroutine(this.profileState, this.host, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows when the resume value is a failed Result, following the Kotlin coroutine
        // convention.
        ResultKt.throwOnFailure(obj);
        Unit unit = Unit.INSTANCE;
        if (this.profileState.isOpen()) {
            SettingsViewModel settingsViewModel = this.host;
            AuthSession session = settingsViewModel.authSessionStore.currentSession();
            if (session != null) {
                String str = session.getUser().getName();
                // A null name counts as blank: both null and "  " pass this check, while a name
                // such as "Ann" stops the launch.
                if ((str == null || kotlin.text.StringsKt.isBlank(str)) && !settingsViewModel.updateCheckStarted) {
                    // The flag is set before launching, so a later run, for example after the
                    // drawer reopens, sees true and does not launch a second time.
                    settingsViewModel.updateCheckStarted = true;
                    BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(settingsViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new SetEnabledAction(settingsViewModel).invoke(scope, continuation));
                }
            }
        }
        return unit;
    }
}
