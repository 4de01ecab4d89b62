/*
 * State of a suspended fetchVoiceModels call on VoiceCatalogService. It keeps component, binding,
 * the models list and an int index so the call can pick up where it stopped.
 */
package app.voice4;

import com.google.android.gms.common.api.ApiException;
import app.startup2.AppComponent;
import app.voice3.VoiceConversationBinding;
import java.io.IOException;
import java.util.List;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SessionStartContinuation extends ContinuationImpl {
    public AppComponent component;
    public VoiceConversationBinding binding;
    public List models;
    public int index;
    public Object result;
    public int label;
    public final VoiceCatalogService service;

    public SessionStartContinuation(VoiceCatalogService voiceCatalogService, ContinuationImpl continuation) {
        super(continuation);
        this.service = voiceCatalogService;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Both arguments are passed as null, with this object as the continuation.
        return this.service.fetchVoiceModels(null, null, this);
    }
}
