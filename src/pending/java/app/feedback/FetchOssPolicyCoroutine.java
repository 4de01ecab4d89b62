package app.feedback;

import com.alnevio.mobile.core.networking.FeedbackApiClient$OSSPolicy;
import com.alnevio.mobile.core.networking.FeedbackApiClient$OSSPolicyResponse;
import app.diagnostics.AppLogger;
import app.diagnostics.LogLevel;
import app.report.ComponentContainer;
import app.startup2.TextUtils2;

/**
 * Coroutine body that fetches the OSS upload policy for the diagnose bucket with COSY-signed
 * headers.
 */
public final class FetchOssPolicyCoroutine extends bc.i_2 implements jc.n_2 {
    public final FeedbackApi service;

    public FetchOssPolicyCoroutine(FeedbackApi feedbackApi, Zb.d_2 continuation) {
        super(2, continuation);
        this.service = feedbackApi;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FetchOssPolicyCoroutine) k((Zb.d_2) obj2, obj)).n(Vb.r_2.a);
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object obj) {
        return new FetchOssPolicyCoroutine(this.service, continuation);
    }

    @Override
    public final Object n(Object obj) {
        try {
            V6.g_2.H(obj);
            FeedbackApi config = this.service;
            ApiConfig validatedContext = config.apiConfig;
            if (validatedContext == null) {
                // With no api config the call fails with NOT_CONFIGURED before any request is
                // built.
                throw NotConfiguredException.NOT_CONFIGURED;
            }
            UserInfo activeUserInfo = validatedContext.userInfo;
            // A non-empty uid and OAuth token are both required; otherwise the call ends in
            // OSS_POLICY_REQUIRES_LOGIN.
            if (activeUserInfo != null && activeUserInfo.uid.length() != 0) {
                String oauthToken = activeUserInfo.securityOAuthToken;
                if (oauthToken != null && oauthToken.length() != 0) {
                    String policyUrl = validatedContext.path.concat("/issue/oss/policy");
                    String requestId = TextUtils2.randomUuid("toString(...)");
                    String body = "";
                    // The signature covers the URL without the query string and an empty body,
                    // matching this GET.
                    AuthResult auth = CosySigner.createAuthResult(activeUserInfo, policyUrl, "");
                    ComponentContainer builder = new ComponentContainer(11);
                    builder.I0(policyUrl.concat("?bucket=diagnose"));
                    builder.j0("GET", null);
                    FeedbackApi.addCommonHeaders(config, builder, validatedContext, requestId, 0);
                    builder.f0("Cosy-User", auth.userId);
                    builder.f0("Cosy-Key", auth.key);
                    builder.f0("Cosy-Date", String.valueOf(auth.timestamp));
                    builder.f0("Authorization", auth.authToken);
                    Ld.B_2 request = builder.B();
                    String message = TextUtils2.concatTriple("[getOSSPolicy] GET ", policyUrl, " (auth=COSY)", "message");
                    AppLogger.log(LogLevel.INFO, "Acme.Feedback", message, null);
                    // This is a blocking execute on the short-timeout client.
                    Ld.E_2 response = config.shortTimeoutClient.b(request).f();
                    int code = response.d;
                    Ld.G_2 responseBody = response.g;
                    String string;
                    if (responseBody != null) {
                        // The body is read before the status check so it is consumed in either
                        // case.
                        string = responseBody.r();
                    } else {
                        string = null;
                    }
                    message = TextUtils2.appendIntString("[getOSSPolicy] response code=", code, "message");
                    AppLogger.log(LogLevel.INFO, "Acme.Feedback", message, null);
                    // Any non-2xx status becomes HttpErrorException carrying that code.
                    if (!response.b()) {
                        throw new HttpErrorException(code);
                    }
                    FeedbackApiClient$OSSPolicyResponse policyResponse = (FeedbackApiClient$OSSPolicyResponse) config.moshi.a(FeedbackApiClient$OSSPolicyResponse.class)
                            .fromJson(string != null ? string : body);
                    // A null parse result and a missing policy field are reported as different
                    // errors.
                    if (policyResponse == null) {
                        throw InvalidResponseException2.INVALID_RESPONSE;
                    }
                    FeedbackApiClient$OSSPolicy policy = policyResponse.policy;
                    if (policy == null) {
                        throw MissingPolicyException.MISSING_POLICY;
                    }
                    return policy;
                }
            }
            throw OssPolicyLoginException.OSS_POLICY_REQUIRES_LOGIN;
        } catch (Throwable thrown) {
            // Checked exceptions pass through unchanged to the caller.
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
