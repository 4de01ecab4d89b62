package app.session2;

import app.feedback.ApiClient;

/**
 * Frame for approvePairing; keeps the API client across the suspended network call.
 */
public final class GatewayFetchContinuation extends bc.c_2 {
    public ApiClient client;
    public Object result;
    public int state;
    public final GlassesPairingApi api;

    public GatewayFetchContinuation(GlassesPairingApi glassesPairingApi, bc.c_2 continuation) {
        super(continuation);
        this.api = glassesPairingApi;
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        // Flags resumption so approvePairing resumes with the saved client.
        this.state |= Integer.MIN_VALUE;
        return this.api.approvePairing(null, this);
    }
}
