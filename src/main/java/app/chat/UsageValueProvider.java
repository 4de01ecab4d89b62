/*
 * Creates the starting snapshot state for one field of a resource request, chosen by kind, and
 * returns a new state object on every call.
 */
package app.chat;

import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.SnapshotLongStateKt;
import androidx.compose.runtime.SnapshotStateKt;

public final class UsageValueProvider implements Function0<Object> {

    /**
     * Kind 0 gives a long state of the revision, kind 1 an object state of the current version's
     * uuid, kind 2 a long state of the current version number, and kind 3 or any other value an
     * object state of the thread id.
     */
    public final int kind;

    public final app.model.VmResourceRequest request;

    public UsageValueProvider(app.model.VmResourceRequest request, int kind) {
        this.kind = kind;
        this.request = request;
    }

    @Override
    public final Object invoke() {
        long value;
        switch (this.kind) {
            case 0:
                app.model.VmResourceRequest revisionRequest = this.request;
                // A null request gives 0 here and in kind 2; kinds 1, 3 and others read the
                // request directly and need it non-null.
                if (revisionRequest != null) {
                    value = revisionRequest.getRevision();
                } else {
                    value = 0L;
                }
                return SnapshotLongStateKt.mutableLongStateOf(value);
            case 1:
                app.model.ResourceVersion current = this.request.currentVersion;
                // A missing current version yields a state holding null.
                return SnapshotStateKt.mutableStateOf(current != null ? current.uuid : null, SnapshotStateKt.structuralEqualityPolicy());
            case 2:
                app.model.VmResourceRequest versionRequest = this.request;
                app.model.ResourceVersion latest;
                if (versionRequest != null && (latest = versionRequest.currentVersion) != null) {
                    value = latest.version;
                } else {
                    value = 0L;
                }
                return SnapshotLongStateKt.mutableLongStateOf(value);
            case 3:
                return SnapshotStateKt.mutableStateOf(this.request.threadId, SnapshotStateKt.structuralEqualityPolicy());
            default:
                return SnapshotStateKt.mutableStateOf(this.request.threadId, SnapshotStateKt.structuralEqualityPolicy());
        }
    }
}
