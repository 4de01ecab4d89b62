/*
 * State of a suspended fetchVoices call on VoiceCatalogService, keeping an AppComponent and a text
 * value across suspension.
 */
package app.voice4;

import app.startup2.AppComponent;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SessionLoadContinuation extends ContinuationImpl {
    public AppComponent component;
    public String text;
    public Object result;
    public int label;
    public final VoiceCatalogService service;

    public SessionLoadContinuation(VoiceCatalogService voiceCatalogService, ContinuationImpl continuation) {
        super(continuation);
        this.service = voiceCatalogService;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Resumes by calling fetchVoices again with null and this object, and returns its result.
        return this.service.fetchVoices(null, this);
    }
}
