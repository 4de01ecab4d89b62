package app.settings;

import app.auth3.ComposeSupportKt;
import app.auth3.ReceiverActionFunction;
import app.bridge.StringFormatter;
import app.ui.ContentScope;
import app.ui.MultiStateAction;
import app.ui.NavigationDrawerState;
import app.ui.ScreenContentLambda;
import app.ui.StringPair;

/**
 * Settings screen composables: kind 0 builds the screen, any other kind provides the view model
 * store owner and then composes kind 0 inside it.
 */
public final class SettingsScreenLambda implements jc.n_2 {
    public final int kind;
    public final boolean signedIn;
    public final NavigationDrawerState authState;
    public final StringPair navigator;
    public final PageViewTelemetry onSignOut;
    public final jc.k_2 onSelect;
    public final ScreenContentLambda scrollState;
    public final O0.a0_2 lifecycleState;
    public final androidx.lifecycle.k0_2 owner;

    public SettingsScreenLambda(androidx.lifecycle.k0_2 viewModelStoreOwner, PageViewTelemetry pageViewTelemetry, boolean z, NavigationDrawerState navigationDrawerState, ScreenContentLambda screenContentLambda, jc.k_2 valueCallback2, StringPair stringPair, O0.a0_2 mutableState, int i) {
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
        Vb.r_2 unit = Vb.r_2.a;
        switch (this.kind) {
            case 0:
                O0.p_2 composer = (O0.p_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.E()) {
                    composer.Y();
                } else {
                    // Obtains the view model through the Hilt factory; owners without default
                    // extras fall back to empty creation extras.
                    composer.f0(1890788296);
                    Ga.e_2 createHiltViewModelFactory = ComposeSupportKt.createHiltViewModelFactory(this.owner, composer);
                    composer.f0(1729797275);
                    androidx.lifecycle.k0_2 viewModelStoreOwner = this.owner;
                    S2.b_2 defaultViewModelCreationExtras = viewModelStoreOwner instanceof androidx.lifecycle.j ? ((androidx.lifecycle.j) viewModelStoreOwner).getDefaultViewModelCreationExtras() : S2.a_2.b;
                    androidx.lifecycle.f0_2 viewModelOfClass = F.o_2.D(SettingsViewModel.class, viewModelStoreOwner, createHiltViewModelFactory, defaultViewModelCreationExtras, composer);
                    composer.q(false);
                    composer.q(false);
                    SettingsViewModel settingsViewModel = (SettingsViewModel) viewModelOfClass;
                    // These four values key the effect below, so it relaunches whenever telemetry,
                    // sign-in, the flag or the lifecycle state changes.
                    Object[] objArr = new Object[4];
                    androidx.lifecycle.q_2 lifecycle = ((androidx.lifecycle.x_2) composer.k(R2.e_2.a)).getLifecycle();
                    O0.a0_2 observeLifecycleState = j5.e_2.r(lifecycle, composer);
                    Boolean bool = (Boolean) composer.k(ContentScope.LocalFlag);
                    Boolean valueOf = Boolean.valueOf(this.signedIn);
                    androidx.lifecycle.p_2 currentLifecycleState = (androidx.lifecycle.p_2) observeLifecycleState.getValue();
                    PageViewTelemetry pageViewTelemetry = this.onSignOut;
                    objArr[0] = pageViewTelemetry;
                    objArr[1] = valueOf;
                    objArr[2] = bool;
                    objArr[3] = currentLifecycleState;
                    composer.e0(-1545945674);
                    // Each remembered object is rebuilt only when one of its inputs changed or
                    // nothing was remembered yet; otherwise the stored instance is reused so
                    // effects and callbacks stay stable.
                    boolean changed = composer.h(this.signedIn) | composer.h(bool.booleanValue()) | composer.g(observeLifecycleState) | composer.i(pageViewTelemetry) | composer.i(settingsViewModel);
                    Object rememberedValue = composer.Q();
                    O0.U_2 empty = O0.k_2.a;
                    if (changed || rememberedValue == empty) {
                        rememberedValue = new ResumedStateCoroutine(this.signedIn, bool.booleanValue(), this.onSignOut, settingsViewModel, observeLifecycleState, null);
                        composer.p0(rememberedValue);
                    }
                    composer.q(false);
                    O0.b_2.j(objArr, (jc.n_2) rememberedValue, composer);
                    NavigationDrawerState navigationDrawerState = this.authState;
                    boolean isOpen = navigationDrawerState.isOpen();
                    composer.e0(-1545938171);
                    boolean changed2 = composer.g(navigationDrawerState) | composer.i(settingsViewModel);
                    Object rememberedValue2 = composer.Q();
                    if (changed2 || rememberedValue2 == empty) {
                        rememberedValue2 = new ProfileLoadCoroutine(navigationDrawerState, settingsViewModel, null);
                        composer.p0(rememberedValue2);
                    }
                    composer.q(false);
                    // The profile effect is keyed on the view model and the drawer's open state,
                    // so it reruns each time the drawer opens or closes.
                    O0.b_2.i(settingsViewModel, Boolean.valueOf(isOpen), (jc.n_2) rememberedValue2, composer);
                    ScreenContentLambda screenContentLambda = this.scrollState;
                    boolean isOpen2 = navigationDrawerState.isOpen();
                    Integer num = (Integer) screenContentLambda.invoke(composer, 0);
                    composer.e0(-1545930317);
                    boolean changed3 = composer.g(navigationDrawerState);
                    Object rememberedValue3 = composer.Q();
                    if (changed3 || rememberedValue3 == empty) {
                        // Wraps the drawer's close() as the dismiss callback.
                        rememberedValue3 = new ReceiverActionFunction(0, navigationDrawerState, NavigationDrawerState.class, "close", "close()V", 0, 10);
                        composer.p0(rememberedValue3);
                    }
                    pc.g_2 dismissAction = (pc.g_2) rememberedValue3;
                    composer.q(false);
                    composer.e0(-1545929066);
                    boolean changed4 = composer.h(this.signedIn) | composer.g(navigationDrawerState) | composer.i(this.navigator) | composer.i(lifecycle) | composer.i(this.onSignOut) | composer.i(settingsViewModel);
                    Object rememberedValue4 = composer.Q();
                    if (changed4 || rememberedValue4 == empty) {
                        rememberedValue4 = new MultiStateAction(this.signedIn, navigationDrawerState, this.navigator, lifecycle, this.onSignOut, settingsViewModel);
                        composer.p0(rememberedValue4);
                    }
                    jc.k_2 multiStateAction = (jc.k_2) rememberedValue4;
                    O0.a0_2 mutableState = this.lifecycleState;
                    // The update action is remembered against the lifecycle state and the view
                    // model; it is kind 0 of SettingsActionLambda.
                    boolean rememberKeyed = StringFormatter.rememberKeyed(composer, false, -1545920705, mutableState) | composer.i(settingsViewModel);
                    Object rememberedValue5 = composer.Q();
                    if (rememberKeyed || rememberedValue5 == empty) {
                        rememberedValue5 = new SettingsActionLambda(settingsViewModel, mutableState, 0);
                        composer.p0(rememberedValue5);
                    }
                    composer.q(false);
                    MarkReadJobBody.SettingsScreenContent(settingsViewModel, isOpen2, this.onSelect, num, multiStateAction, (jc.a_2) rememberedValue5, (jc.a_2) dismissAction, composer, 0);
                }
                return unit;
            default:
                O0.p_2 composer2 = (O0.p_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.E()) {
                    composer2.Y();
                } else {
                    O0.A_2 cache = T2.b_2.a;
                    // Supplies the owner as the view model store for the nested content, so the
                    // view model lookup in kind 0 resolves against it.
                    O0.q0_2 viewModelStore = T2.b_2.b(this.owner);
                    O0.a0_2 mutableState2 = this.lifecycleState;
                    // The nested lambda is built with kind 0, which is what prevents this branch
                    // from recursing into itself.
                    O0.b_2.a(viewModelStore, W0.e_2.e(-207715394, composer2, new SettingsScreenLambda(this.owner, this.onSignOut, this.signedIn, this.authState, this.scrollState, this.onSelect, this.navigator, mutableState2, 0)), composer2, 56);
                }
                return unit;
        }
    }
}
