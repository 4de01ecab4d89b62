package app.chat;

/**
 * Picks one value from the request by kind and wraps it in a state object.
 */
public final class UsageValueProvider implements jc.a_2 {

    public final int kind;

    public final U8.VmResourceRequest request;

    public UsageValueProvider(U8.VmResourceRequest request, int kind) {
        this.kind = kind;
        this.request = request;
    }

    @Override
    public final Object invoke() {
        long value;
        switch (this.kind) {
            case 0:
                U8.VmResourceRequest revisionRequest = this.request;
                // Kinds 0 and 2 fall back to 0 when the request or the version is null; kinds 1, 3
                // and 4 read the request directly and throw when it is null.
                if (revisionRequest != null) {
                    value = revisionRequest.revision;
                } else {
                    value = 0L;
                }
                return new O0.h0_2(value);
            case 1:
                U8.ResourceVersion current = this.request.currentVersion;
                // A missing current version gives a state holding null, not a failure.
                return O0.b_2.y(current != null ? current.uuid : null);
            case 2:
                U8.VmResourceRequest versionRequest = this.request;
                U8.ResourceVersion latest;
                if (versionRequest != null && (latest = versionRequest.currentVersion) != null) {
                    value = latest.version;
                } else {
                    value = 0L;
                }
                return new O0.h0_2(value);
            case 3:
                return O0.b_2.y(this.request.threadId);
            default:
                return O0.b_2.y(this.request.threadId);
        }
    }
}
