package app.startup2;

import app.artifact.MobileAccessState;
import app.auth3.EndpointConfig;
import app.auth3.SessionState;
import app.auth3.SignedInState;
import app.install.InstallState;
import app.model.AppUpdateInfo;
import app.session2.CommonUtils;
import app.update.AppUpdateChecker;
import app.util5.BackgroundDrawer;
import com.alnevio.mobile.MainActivity;

import java.io.Serializable;

public final class BannerVisibilityCheck extends bc.i_2
        implements jc.q_2 {
    public androidx.lifecycle.p_2 lifecycleState;
    public SessionState navState;
    public MobileAccessState settings;
    public InstallState config;
    public final MainActivity activity;

    public BannerVisibilityCheck(MainActivity activity, Zb.d_2 continuation) {
        super(5, continuation);
        this.activity = activity;
    }

    @Override
    public final Object d(Object p1, Object p2, Object p3, Object p4, Serializable p5) {
        androidx.lifecycle.p_2 a = (androidx.lifecycle.p_2) p1;
        SessionState b = (SessionState) p2;
        MobileAccessState c = (MobileAccessState) p3;
        InstallState d = (InstallState) p4;
        Zb.d_2 continuation = (Zb.d_2) p5;
        // A new instance is built per call, so the four inputs are never shared between
        // evaluations.
        BannerVisibilityCheck bannerVisibilityCheck = new BannerVisibilityCheck(activity, continuation);
        bannerVisibilityCheck.lifecycleState = a;
        bannerVisibilityCheck.navState = b;
        bannerVisibilityCheck.settings = c;
        bannerVisibilityCheck.config = d;
        return bannerVisibilityCheck.n(Vb.r_2.a);
    }

    @Override
    public final Object n(Object result) {
        V6.g_2.H(result);
        androidx.lifecycle.p_2 lifecycle = lifecycleState;
        SessionState draftParams = navState;
        MobileAccessState params = settings;
        InstallState install = config;
        boolean visible;
        // The banner is hidden unless the lifecycle is RESUMED, the session is a SignedInState,
        // and CommonUtils.isInactive accepts params. Any one failing returns false.
        if (lifecycle != androidx.lifecycle.p_2.RESUMED || !(draftParams instanceof SignedInState) || !CommonUtils.isInactive(params)) {
            visible = false;
        } else {
            AppUpdateChecker updateChecker = activity.getUpdateManager();
            EndpointConfig endpointConfig = EndpointConfig.instance;
            // A mismatch with the current API base URL shows the banner without consulting update
            // info.
            boolean matchesCurrentBackend = updateChecker.matchesEndpoint(EndpointConfig.getApiBaseUrl());
            if (!matchesCurrentBackend) {
                visible = true;
            } else {
                AppUpdateInfo updateInfo = BackgroundDrawer.unwrapSource(install);
                // Null update info or forceUpdate == false -> true; forceUpdate == true -> false
                visible = updateInfo == null || !updateInfo.forceUpdate;
            }
        }
        // The Boolean result is returned boxed as the Object result.
        return visible;
    }
}
