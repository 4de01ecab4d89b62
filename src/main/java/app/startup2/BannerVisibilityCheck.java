/*
 * Decides whether a banner shows, from the lifecycle, session, access and install states passed
 * in. Each invoke copies its four values into a fresh instance and runs invokeSuspend, which never
 * suspends and returns a boxed Boolean.
 */
package app.startup2;

import app.artifact.MobileAccessState;
import app.auth3.EndpointConfig;
import app.auth3.SessionState;
import app.auth3.SignedIn;
import app.update.InstallState;
import app.model.AppUpdateInfo;
import app.session2.CommonUtils;
import app.update.AppUpdateChecker;
import app.update.InstallStateInfoKt;
import com.alnevio.mobile.MainActivity;

import java.io.Serializable;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function5;

public final class BannerVisibilityCheck extends SuspendLambda
        implements Function5<Object, Object, Object, Object, Object, Object> {
    /**
     * Set only on the copies that invoke creates, right before invokeSuspend reads them.
     */
    public androidx.lifecycle.Lifecycle.State lifecycleState;
    public SessionState navState;
    public MobileAccessState settings;
    public InstallState config;
    public final MainActivity activity;

    public BannerVisibilityCheck(MainActivity activity, Continuation continuation) {
        super(5, continuation);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3, Object p4, Object p5) {
        // The casts throw ClassCastException if the arguments come in another order or type; p5 is
        // the continuation the new instance completes to.
        androidx.lifecycle.Lifecycle.State a = (androidx.lifecycle.Lifecycle.State) p1;
        SessionState b = (SessionState) p2;
        MobileAccessState c = (MobileAccessState) p3;
        InstallState d = (InstallState) p4;
        Continuation continuation = (Continuation) p5;
        BannerVisibilityCheck bannerVisibilityCheck = new BannerVisibilityCheck(activity, continuation);
        bannerVisibilityCheck.lifecycleState = a;
        bannerVisibilityCheck.navState = b;
        bannerVisibilityCheck.settings = c;
        bannerVisibilityCheck.config = d;
        return bannerVisibilityCheck.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        androidx.lifecycle.Lifecycle.State lifecycle = lifecycleState;
        SessionState draftParams = navState;
        MobileAccessState params = settings;
        InstallState install = config;
        boolean visible;
        // Any of these ends the check with false: a state other than RESUMED (e.g. STARTED), a
        // session other than SignedIn, or access state for which CommonUtils.isInactive is false.
        if (lifecycle != androidx.lifecycle.Lifecycle.State.RESUMED || !(draftParams instanceof SignedIn) || !CommonUtils.isInactive(params)) {
            visible = false;
        } else {
            AppUpdateChecker updateChecker = activity.getUpdateManager();
            EndpointConfig endpointConfig = EndpointConfig.INSTANCE;
            // When the update checker does not match the current API base URL, the banner shows
            // without looking at the install state.
            boolean matchesCurrentBackend = updateChecker.matchesEndpoint(EndpointConfig.INSTANCE.getApiBaseUrl());
            if (!matchesCurrentBackend) {
                visible = true;
            } else {
                AppUpdateInfo updateInfo = InstallStateInfoKt.asAppUpdateInfo(install);
                // Null update info or forceUpdate == false -> true; forceUpdate == true -> false
                visible = updateInfo == null || !updateInfo.getForceUpdate();
            }
        }
        return visible;
    }
}
