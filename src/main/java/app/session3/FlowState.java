/*
 * Mutable record of one queued composer request. It holds the request source, optional lifecycle
 * callbacks, a mapper and sync options, plus a running job, a pending job and a closed flag, all
 * of which start cleared.
 */
package app.session3;

import app.model.ComposerQueueRequest;
import app.model.ComposerQueueSync;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.Job;

public final class FlowState {
    public final ComposerQueueRequest source;
    public final Function0 onLoading;
    public final Function0 onSuccess;
    public final Function0 onError;
    public final Function0 onCancel;
    public final Function1 mapper;
    public final ComposerQueueSync options;
    public Job job;
    public Job pendingJob;
    public boolean isClosed;

    public FlowState(ComposerQueueRequest source, Function0 onLoading, Function0 onSuccess, Function0 onError, Function0 onCancel, Function1 mapper, ComposerQueueSync options, int defaultsMask) {
        // Each set bit of defaultsMask replaces the matching optional argument with null.
        onLoading = (defaultsMask & 2) != 0 ? null : onLoading;
        onSuccess = (defaultsMask & 4) != 0 ? null : onSuccess;
        onError = (defaultsMask & 8) != 0 ? null : onError;
        onCancel = (defaultsMask & 16) != 0 ? null : onCancel;
        mapper = (defaultsMask & 32) != 0 ? null : mapper;
        options = (defaultsMask & 64) != 0 ? null : options;
        this.source = source;
        this.onLoading = onLoading;
        this.onSuccess = onSuccess;
        this.onError = onError;
        this.onCancel = onCancel;
        this.mapper = mapper;
        this.options = options;
        this.job = null;
        this.pendingJob = null;
        this.isClosed = false;
    }
}
