/*
 * Fetches a storage upload policy for the diagnose bucket as a suspend lambda. It first needs a
 * configured ApiConfig and a logged-in user with a non-empty uid and OAuth token. It then signs a
 * GET request, adds the common headers, runs it on the short-timeout client and parses the JSON
 * with Moshi. Each failure maps to its own exception: not configured, HTTP error, invalid
 * response, missing policy or login required.
 */
package app.feedback;

import com.alnevio.mobile.core.networking.FeedbackApiClient;
import app.diagnostics.AppLogger;
import app.diagnostics.LogLevel;
import okhttp3.Request.Builder;
import app.startup2.TextUtils2;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class FetchOssPolicyCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FeedbackApi service;

    public FetchOssPolicyCoroutine(FeedbackApi feedbackApi, Continuation continuation) {
        super(2, continuation);
        this.service = feedbackApi;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FetchOssPolicyCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Only the service is carried into the new instance. The lambda's first argument is not
        // used.
        return new FetchOssPolicyCoroutine(this.service, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            ResultKt.throwOnFailure(obj);
            FeedbackApi config = this.service;
            ApiConfig validatedContext = config.getContext();
            if (validatedContext == null) {
                throw NotConfiguredException.NOT_CONFIGURED;
            }
            UserInfo activeUserInfo = validatedContext.userInfo;
            // A missing user, empty uid or empty token falls through to the login-required
            // exception at the end.
            if (activeUserInfo != null && activeUserInfo.uid.length() != 0) {
                String oauthToken = activeUserInfo.securityOAuthToken;
                if (oauthToken != null && oauthToken.length() != 0) {
                    String policyUrl = validatedContext.getBaseUrl().concat("/issue/oss/policy");
                    String requestId = TextUtils2.INSTANCE.randomUuid("toString(...)");
                    String body = "";
                    // The signature covers the URL without the query string and an empty body. The
                    // "?bucket=diagnose" query is added only to the request URL.
                    AuthResult auth = RequestSigner.createAuthResult(activeUserInfo, policyUrl, "");
                    Builder builder = new Builder();
                    builder.url(policyUrl.concat("?bucket=diagnose"));
                    builder.method("GET", null);
                    // Common headers go on first. OkHttp's header() replaces same-named values, so
                    // the signing headers set next win over any overlap.
                    FeedbackApi.addCommonHeaders(config, builder, validatedContext, requestId, 0);
                    builder.header("Cosy-User", auth.userId);
                    builder.header("Cosy-Key", auth.key);
                    builder.header("Cosy-Date", String.valueOf(auth.timestamp));
                    builder.header("Authorization", auth.authToken);
                    Request request = builder.build();
                    String message = TextUtils2.INSTANCE.concatTriple("[getOSSPolicy] GET ", policyUrl, " (auth=COSY)", "message");
                    AppLogger.INSTANCE.log(LogLevel.INFO, "Acme.Feedback", message, null);
                    // execute() blocks the calling thread until the response arrives.
                    Response response = config.getShortTimeoutClient().newCall(request).execute();
                    int code = response.code();
                    ResponseBody responseBody = response.body();
                    String string;
                    if (responseBody != null) {
                        // The body is read before the status check so that the code is logged for
                        // failures too. The body text is not logged.
                        string = responseBody.string();
                    } else {
                        string = null;
                    }
                    message = TextUtils2.INSTANCE.appendIntString("[getOSSPolicy] response code=", code, "message");
                    AppLogger.INSTANCE.log(LogLevel.INFO, "Acme.Feedback", message, null);
                    if (!response.isSuccessful()) {
                        throw new HttpErrorException(code);
                    }
                    FeedbackApiClient.OSSPolicyResponse policyResponse = (FeedbackApiClient.OSSPolicyResponse) config.getMoshi().adapter(FeedbackApiClient.OSSPolicyResponse.class)
                            .fromJson(string != null ? string : body);
                    if (policyResponse == null) {
                        throw InvalidResponseException2.INVALID_RESPONSE;
                    }
                    FeedbackApiClient.OSSPolicy policy = policyResponse.getResult();
                    if (policy == null) {
                        throw MissingPolicyException.MISSING_POLICY;
                    }
                    return policy;
                }
            }
            throw OssPolicyLoginException.OSS_POLICY_REQUIRES_LOGIN;
        } catch (Throwable thrown) {
            // Any throwable, including checked IOExceptions from execute(), is rethrown unchanged
            // without being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The unchecked cast to T is erased at runtime, so the original throwable propagates. The
     * return type lets callers write "throw sneakyThrow(...)".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
