/*
 * Immutable bundle of request inputs: a session id, an ExecuteRequestContinuation, a profile, an
 * avatar catalog, a label and a submit callback, plus a flag that is set when the session id is
 * null.
 */
package app.cytalio;

import com.alnevio.mobile.features.qbot.QbotAvatarCatalog;
import com.alnevio.mobile.features.qbot.QbotProfileResponse;
import kotlin.jvm.functions.Function2;

public final class RequestSpec {
    public final String sessionId;
    public final ExecuteRequestContinuation continuation;
    public final boolean noSessionId;
    public final QbotProfileResponse profile;
    public final String label;
    public final Function2 submitInput;
    public final QbotAvatarCatalog avatarCatalog;

    public RequestSpec(
            String sessionId,
            ExecuteRequestContinuation continuation,
            QbotProfileResponse profile,
            QbotAvatarCatalog avatarCatalog,
            String label,
            SubmitInput submitInput,
            int mask) {
        super();
        // Set bits in mask mark arguments that fall back to null.
        QbotProfileResponse resolvedProfile = (mask & 0x4) != 0 ? null : profile;
        // Derived from the raw sessionId, not from mask.
        boolean noSessionId = sessionId == null;
        // For example, mask 0x24 clears profile and label but keeps the catalog and submitInput;
        // bits 0x1, 0x2 and 0x8 change nothing here.
        QbotAvatarCatalog resolvedCatalog = (mask & 0x10) != 0 ? null : avatarCatalog;
        String resolvedLabel = (mask & 0x20) != 0 ? null : label;
        SubmitInput resolvedSubmitInput = (mask & 0x40) != 0 ? null : submitInput;
        this.sessionId = sessionId;
        this.continuation = continuation;
        this.profile = resolvedProfile;
        this.noSessionId = noSessionId;
        this.avatarCatalog = resolvedCatalog;
        this.label = resolvedLabel;
        this.submitInput = resolvedSubmitInput;
    }
}
