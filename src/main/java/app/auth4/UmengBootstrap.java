/*
 * Startup task for the main execution mode that declares the "channel" and "logging" entries as
 * its dependencies and reports itself as neither deferred nor critical. When executed, it invokes
 * two LambdaDispatcher instances in a fixed order: the first with Boolean.FALSE, then the second
 * with the application object.
 */
package app.auth4;

import app.auth3.LambdaDispatcher;
import app.startup.ExecutionMode;
import app.startup.StartupTask;
import com.alnevio.mobile.AlnevioApplication;

import java.util.Set;
import kotlin.collections.ArraysKt;

public final class UmengBootstrap implements StartupTask {
    public final ExecutionMode channel;
    public final String processName;
    public final Set<String> tags;
    public final LambdaDispatcher clearCacheOnStart = new LambdaDispatcher(28);
    public final LambdaDispatcher umengInit = new LambdaDispatcher(29);

    public UmengBootstrap() {
        this.channel = ExecutionMode.MAIN;
        // The dependency set is built once in the constructor, and getDependencies returns that
        // same Set instance on every call.
        this.tags = ArraysKt.toSet(new String[]{"channel", "logging"});
        this.processName = "umBoot";
    }

    @Override
    public final boolean isDeferred() {
        return false;
    }

    @Override
    public final boolean isCritical() {
        return false;
    }

    @Override
    public final void execute(AlnevioApplication alnevioApplication) {
        this.clearCacheOnStart.invoke(Boolean.FALSE);
        this.umengInit.invoke(alnevioApplication);
    }

    @Override
    public final String getId() {
        // The id differs from the trace name "umBoot" returned by getTraceName, so an id lookup
        // and a trace label use different strings.
        return "umengBootstrap";
    }

    @Override
    public final Set<String> getDependencies() {
        return this.tags;
    }

    @Override
    public final ExecutionMode getExecutionMode() {
        return this.channel;
    }

    @Override
    public final String getTraceName() {
        return this.processName;
    }
}
