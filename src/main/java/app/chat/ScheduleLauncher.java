/*
 * Boolean callback that starts attachment submission in the background. Each call packs the
 * captured store, timeline item, view model, ids, callbacks, clipboard and state holders, together
 * with the boolean it receives, into a new SubmitAttachmentsSuspend. It launches that on scope and
 * returns Unit at once without waiting, so any outcome is left to the launched body.
 */
package app.chat;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.platform.ClipboardManager;
import app.model.VmTimelineItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ScheduleLauncher implements Function1 {
    public final CoroutineScope scope;
    public final RepositoryHost store;
    public final VmTimelineItem request;
    public final ConversationViewModel viewModel;
    public final String id;
    public final String name;
    public final Function1 onResult;
    public final ClipboardManager dialog;
    public final String url;
    public final MutableState resultState;
    public final MutableState errorState;

    public ScheduleLauncher(CoroutineScope scope, RepositoryHost store, VmTimelineItem request, ConversationViewModel viewModel, String id, String name, Function1 onResult, ClipboardManager dialog, String url, MutableState resultState, MutableState errorState) {
        this.scope = scope;
        this.store = store;
        this.request = request;
        this.viewModel = viewModel;
        this.id = id;
        this.name = name;
        this.onResult = onResult;
        this.dialog = dialog;
        this.url = url;
        this.resultState = resultState;
        this.errorState = errorState;
    }

    @Override
    public final Object invoke(Object o) {
        // The argument must be a non-null Boolean. A null throws NullPointerException during
        // unboxing, before anything is launched.
        boolean booleanValue = (Boolean) o;
        MutableState errorState = this.errorState;
        RepositoryHost store = this.store;
        VmTimelineItem request = this.request;
        ConversationViewModel viewModel = this.viewModel;
        String id = this.id;
        String name = this.name;
        Function1 onResult = this.onResult;
        ClipboardManager dialog = this.dialog;
        String url = this.url;
        MutableState resultState = this.resultState;
        // A new body is built on every call, so two quick calls launch two independent coroutines
        // with their own boolean.
        SubmitAttachmentsSuspend submitSuspend = new SubmitAttachmentsSuspend(store, request, viewModel, id, name, booleanValue, onResult, dialog, url, resultState, errorState, null);
        // EmptyCoroutineContext adds nothing to the context of scope, and CoroutineStart.DEFAULT
        // schedules the body right away rather than lazily.
        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, submitSuspend);
        return Unit.INSTANCE;
    }
}
