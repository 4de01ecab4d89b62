/*
 * Effect body that reports a page view through PageViewTelemetry when signedIn and resumed are
 * both true and the observed lifecycle state is RESUMED. It never suspends. In
 * SettingsScreenLambda, resumed receives the value of NavigationLocals.LocalFlag.
 */
package app.settings;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;

public final class ResumedStateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean resumed;
    public final boolean signedIn;
    public final SettingsViewModel host;
    public final MutableState lifecycleState;
    /**
     * May be null; when it is null, reporting is skipped even if every condition holds.
     */
    public final PageViewTelemetry onResumed;

    public ResumedStateCoroutine(boolean z, boolean z2, PageViewTelemetry pageViewTelemetry, SettingsViewModel settingsViewModel, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.signedIn = z;
        this.resumed = z2;
        this.onResumed = pageViewTelemetry;
        this.host = settingsViewModel;
        this.lifecycleState = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        ResumedStateCoroutine resumedStateCoroutine = (ResumedStateCoroutine) create(coroutineScope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        resumedStateCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each new launch gets a copy holding the same captured values; the scope argument is
        // ignored.
        return new ResumedStateCoroutine(this.signedIn, this.resumed, this.onResumed, this.host, this.lifecycleState, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // All three conditions must hold. The lifecycle state is read when the effect runs, so if
        // it is STARTED at that moment, no page view is sent even when signedIn and resumed are
        // both true.
        if (this.signedIn && this.resumed && ((androidx.lifecycle.Lifecycle.State) this.lifecycleState.getValue()) == androidx.lifecycle.Lifecycle.State.RESUMED) {
            PageViewTelemetry pageViewTelemetry = this.onResumed;
            if (pageViewTelemetry != null) {
                // The host view model's telemetry object is passed as the destination for the page
                // view.
                pageViewTelemetry.trackPageView(this.host.telemetry);
            }
        }
        return Unit.INSTANCE;
    }
}
