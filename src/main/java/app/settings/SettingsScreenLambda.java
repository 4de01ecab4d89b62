/*
 * Composable content for the settings screen, selected by kind. The default kind provides the
 * given ViewModelStoreOwner as LocalViewModelStoreOwner and composes a kind 0 copy of itself
 * inside that provider. Kind 0 obtains a SettingsViewModel through a Hilt factory for that owner
 * and observes the lifecycle state. It starts two LaunchedEffects, ResumedStateCoroutine and
 * ProfileLoadCoroutine, and remembers three callbacks: closing the drawer, a MultiStateAction and
 * a kind 0 SettingsActionLambda. It then passes all of them to
 * MarkReadJobBody.SettingsScreenContent.
 */
package app.settings;

import androidx.hilt.navigation.compose.HiltViewModelKt;
import app.auth3.ReceiverActionFunction;
import app.navigation.NavigationLocals;
import app.ui.ComposerGroups;
import app.ui.MultiStateAction;
import app.ui.NavigationDrawerState;
import app.ui.StringPair;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KFunction;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.ProvidedValue;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.compose.LocalLifecycleOwnerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public final class SettingsScreenLambda implements Function2<Object, Object, Object> {
    /**
     * 0 selects the inner screen body; any other value selects the outer provider wrapper.
     */
    public final int kind;
    public final boolean signedIn;
    public final NavigationDrawerState authState;
    public final StringPair navigator;
    /**
     * Passed to ResumedStateCoroutine and MultiStateAction, and also used as a key for the first
     * effect.
     */
    public final PageViewTelemetry onSignOut;
    public final Function1 onSelect;
    /**
     * Invoked as composable content with changed flags 0; the Integer it returns is forwarded to
     * SettingsScreenContent unchanged.
     */
    public final Function2 scrollState;
    /**
     * Handed to the kind 0 SettingsActionLambda, which sets it to true. The effects observe a
     * separate lifecycle state, not this one.
     */
    public final MutableState lifecycleState;
    public final androidx.lifecycle.ViewModelStoreOwner owner;

    public SettingsScreenLambda(androidx.lifecycle.ViewModelStoreOwner viewModelStoreOwner, PageViewTelemetry pageViewTelemetry, boolean z, NavigationDrawerState navigationDrawerState, Function2 screenContentLambda, Function1 valueCallback2, StringPair stringPair, MutableState mutableState, int i) {
        this.kind = i;
        this.owner = viewModelStoreOwner;
        this.onSignOut = pageViewTelemetry;
        this.signedIn = z;
        this.authState = navigationDrawerState;
        this.scrollState = screenContentLambda;
        this.onSelect = valueCallback2;
        this.navigator = stringPair;
        this.lifecycleState = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                // Same skip rule as the drawer bodies: changed bits equal to 2 plus a skipping
                // composer skip the whole screen.
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Fixed-key groups surround the factory and viewModel calls, so their slots
                    // stay in place across recompositions. The two groups opened here are closed
                    // by the two endReplaceGroup calls below.
                    composer.startReplaceableGroup(1890788296);
                    HiltViewModelFactory createHiltViewModelFactory = (HiltViewModelFactory) HiltViewModelKt.createHiltViewModelFactory(this.owner, composer, 8);
                    composer.startReplaceableGroup(1729797275);
                    androidx.lifecycle.ViewModelStoreOwner viewModelStoreOwner = this.owner;
                    // An owner without a default provider factory falls back to empty
                    // CreationExtras.
                    CreationExtras defaultViewModelCreationExtras = viewModelStoreOwner instanceof androidx.lifecycle.HasDefaultViewModelProviderFactory ? ((androidx.lifecycle.HasDefaultViewModelProviderFactory) viewModelStoreOwner).getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
                    // For the same ViewModelStoreOwner this returns the stored SettingsViewModel,
                    // so every recomposition gets the same view model instance.
                    androidx.lifecycle.ViewModel viewModelOfClass = androidx.lifecycle.viewmodel.compose.ViewModelKt.viewModel(SettingsViewModel.class, viewModelStoreOwner, null, createHiltViewModelFactory, defaultViewModelCreationExtras, composer, 0, 0);
                    composer.endReplaceGroup();
                    composer.endReplaceGroup();
                    SettingsViewModel settingsViewModel = (SettingsViewModel) viewModelOfClass;
                    // The four LaunchedEffect keys are the telemetry object, signedIn, the
                    // LocalFlag value and the current lifecycle state; a change to any of them
                    // restarts the effect.
                    Object[] objArr = new Object[4];
                    androidx.lifecycle.Lifecycle lifecycle = ((androidx.lifecycle.LifecycleOwner) composer.consume(LocalLifecycleOwnerKt.getLocalLifecycleOwner())).getLifecycle();
                    MutableState observeLifecycleState = (MutableState) androidx.lifecycle.compose.LifecycleExtKt.currentStateAsState(lifecycle, composer, 0);
                    // The value is unboxed below with booleanValue, so LocalFlag must be provided
                    // with a non-null value.
                    Boolean bool = (Boolean) composer.consume(NavigationLocals.LocalFlag);
                    Boolean valueOf = Boolean.valueOf(this.signedIn);
                    // Reading the state value here subscribes this scope, so a lifecycle change
                    // recomposes it and changes the key array of the first effect.
                    androidx.lifecycle.Lifecycle.State currentLifecycleState = (androidx.lifecycle.Lifecycle.State) observeLifecycleState.getValue();
                    PageViewTelemetry pageViewTelemetry = this.onSignOut;
                    objArr[0] = pageViewTelemetry;
                    objArr[1] = valueOf;
                    objArr[2] = bool;
                    objArr[3] = currentLifecycleState;
                    composer.startReplaceGroup(-1545945674);
                    // The coroutine is rebuilt only when one of its inputs changes; otherwise the
                    // remembered instance is reused. The Empty marker means the slot was never
                    // filled, as on first composition.
                    boolean changed = composer.changed(this.signedIn) | composer.changed(bool.booleanValue()) | composer.changed(observeLifecycleState) | composer.changedInstance(pageViewTelemetry) | composer.changedInstance(settingsViewModel);
                    Object rememberedValue = composer.rememberedValue();
                    Object empty = Composer.Companion.getEmpty();
                    if (changed || rememberedValue == empty) {
                        rememberedValue = new ResumedStateCoroutine(this.signedIn, bool.booleanValue(), this.onSignOut, settingsViewModel, observeLifecycleState, null);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    composer.endReplaceGroup();
                    // Restarts depend on objArr, not on the remembered lambda. A new lambda alone
                    // does not relaunch the effect, but a lifecycle move such as STARTED to
                    // RESUMED changes the keys and runs it again.
                    EffectsKt.LaunchedEffect(objArr, (Function2) rememberedValue, composer, 0);
                    NavigationDrawerState navigationDrawerState = this.authState;
                    boolean isOpen = navigationDrawerState.isOpen();
                    composer.startReplaceGroup(-1545938171);
                    boolean changed2 = composer.changed(navigationDrawerState) | composer.changedInstance(settingsViewModel);
                    Object rememberedValue2 = composer.rememberedValue();
                    if (changed2 || rememberedValue2 == empty) {
                        rememberedValue2 = new ProfileLoadCoroutine(navigationDrawerState, settingsViewModel, null);
                        composer.updateRememberedValue(rememberedValue2);
                    }
                    composer.endReplaceGroup();
                    // Keyed on the view model and on isOpen, so opening or closing the drawer
                    // reruns the profile check.
                    EffectsKt.LaunchedEffect(settingsViewModel, Boolean.valueOf(isOpen), (Function2) rememberedValue2, composer, 0);
                    Function2 screenContentLambda = this.scrollState;
                    boolean isOpen2 = navigationDrawerState.isOpen();
                    Integer num = (Integer) screenContentLambda.invoke(composer, 0);
                    composer.startReplaceGroup(-1545930317);
                    boolean changed3 = composer.changed(navigationDrawerState);
                    Object rememberedValue3 = composer.rememberedValue();
                    if (changed3 || rememberedValue3 == empty) {
                        // A bound reference to NavigationDrawerState.close on this drawer state,
                        // remembered until the drawer state instance changes; it serves as the
                        // dismiss callback.
                        rememberedValue3 = new ReceiverActionFunction(0, navigationDrawerState, NavigationDrawerState.class, "close", "close()V", 0, 10);
                        composer.updateRememberedValue(rememberedValue3);
                    }
                    KFunction dismissAction = (KFunction) rememberedValue3;
                    composer.endReplaceGroup();
                    composer.startReplaceGroup(-1545929066);
                    // MultiStateAction captures six values, and a change in any of them builds a
                    // new one.
                    boolean changed4 = composer.changed(this.signedIn) | composer.changed(navigationDrawerState) | composer.changedInstance(this.navigator) | composer.changedInstance(lifecycle) | composer.changedInstance(this.onSignOut) | composer.changedInstance(settingsViewModel);
                    Object rememberedValue4 = composer.rememberedValue();
                    if (changed4 || rememberedValue4 == empty) {
                        rememberedValue4 = new MultiStateAction(this.signedIn, navigationDrawerState, this.navigator, lifecycle, this.onSignOut, settingsViewModel);
                        composer.updateRememberedValue(rememberedValue4);
                    }
                    Function1 multiStateAction = (Function1) rememberedValue4;
                    MutableState mutableState = this.lifecycleState;
                    // Together with the view-model check, this decides whether a new kind 0
                    // SettingsActionLambda is built for the current state object.
                    boolean rememberKeyed = ComposerGroups.nextGroupChanged(composer, false, -1545920705, mutableState) | composer.changedInstance(settingsViewModel);
                    Object rememberedValue5 = composer.rememberedValue();
                    if (rememberKeyed || rememberedValue5 == empty) {
                        rememberedValue5 = new SettingsActionLambda(settingsViewModel, mutableState, 0);
                        composer.updateRememberedValue(rememberedValue5);
                    }
                    composer.endReplaceGroup();
                    // The screen receives the view model, the drawer's open state read after the
                    // effects are set up, onSelect, the Integer from scrollState and the three
                    // remembered callbacks.
                    MarkReadJobBody.SettingsScreenContent(settingsViewModel, isOpen2, this.onSelect, num, multiStateAction, (Function0) rememberedValue5, (Function0) dismissAction, composer, 0);
                }
                return unit;
            default:
                Composer composer2 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    // Makes the captured owner the local ViewModelStoreOwner for the nested
                    // content, so the viewModel lookup in kind 0 resolves against it.
                    ProvidedValue viewModelStore = androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner.INSTANCE.provides(this.owner);
                    MutableState mutableState2 = this.lifecycleState;
                    // rememberComposableLambda keeps one lambda under key -207715394 across
                    // recompositions and refreshes its block with this new kind 0 instance, which
                    // carries the same captured values. 56 is passed as the changed flags.
                    CompositionLocalKt.CompositionLocalProvider(viewModelStore, (Function2) ComposableLambdaKt.rememberComposableLambda(-207715394, true, new SettingsScreenLambda(this.owner, this.onSignOut, this.signedIn, this.authState, this.scrollState, this.onSelect, this.navigator, mutableState2, 0), composer2, 54), composer2, 56);
                }
                return unit;
        }
    }
}
