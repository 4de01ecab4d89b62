// Copies of libraries' internals that R8 merged into TaskDispatcher; no project file builds these kinds. Out of
// the build. Kind 2: kotlinx.coroutines' limited dispatcher worker; 3, 5, 6, 13-20: Play services' connections,
// sign-in, lifecycle helper and measurement; 7: the UT SDK's delivery; 8: the Orange SDK's config center; 9-11:
// the EVO SDK; 12: tcrash; 21: a font callback; 22-24: Play services' tasks; the default: a combined future.
// Kind 4 (voice) casts to classes no file holds. Kinds 0 and 1 are in src/main/java/app/runnable/dispatch/TaskDispatcher.java.
package app.runnable.dispatch;

import app.cache.CacheAdapter;

import app.session.SessionState;

import kotlinx.coroutines.CancellableContinuation;
import coroutines.ComputeDispatcher;
import coroutines.Coroutines;

import app.sync.MapBuilder;

import results.Outcome;

import scheduling.ArtifactTempRoot;

import analytics.tasks.AuthErrorMapper;
import analytics.tasks.MeasurementTask;
import analytics.tasks.RuntimeState;
import analytics.tasks.ServiceConnectTask;

import voice.VoiceEvent;
import voice.VoiceSession;
import voice.VoiceSessionHolder;

import app.voice.ArtifactFetcher;
import app.voice.Closeable2;

import service.broker.AccountAccessor;
import service.broker.AccountAccessorProxy;
import service.broker.BrokerConstants;
import service.broker.Checks;
import service.broker.ParcelableTrack;

import kotlin.Unit;

import contexts.ContextHolder;
import contexts.DefaultContext;

import androidx.lifecycle.d0_2;
import androidx.lifecycle.m0_2;
import androidx.lifecycle.Lifecycle;

import timing.SessionClock;

import app.handler.LruBitmapCache;

import network.protocol.Preconditions;

import app.push.PlanFetcher;

import app.parcel2.ActionHandler;
import app.parcel2.ActiveTransition;
import app.parcel2.AppFlags;
import app.parcel2.AppService;
import app.parcel2.AppSession;
import app.parcel2.DedicatedPackageItem;
import app.parcel2.MeasureInput;
import app.parcel2.PendingPage;
import app.parcel2.ResponseCallback;
import app.parcel2.StorageManager;
import app.parcel2.ToStringHelper;
import app.parcel2.UsageManaged;
import app.parcel2.Visibility;

import app.bridge.DelayedTask;

import connection.ExtraData;
import client.TelemetryClient;
import signin.TaggedPayload;
import delivery.DeliveryItem;
import reporting.DeliveryReporter;
import tracing.TraceReporter;
import config.ConfigCenter;
import abtest.ExperimentManager;
import tracking.ExperimentRepository;
import tracking.RepositoryImpl;
import experiments.ExperimentRecord;
import query.Condition;
import query.ConditionBuilder;
import db.ExperimentRow;
import android.os.BinderProxy;
import store.CredentialStore;
import fonts.FontLoader;
import requests.RequestQueue;
import futures.CombinedFuture;

import tasks.CancelListener;
import tasks.Completer;
import tasks.Event;
import tasks.ResultListener;
import tasks.ResumeLambda;
import tasks.TaskException;
import tasks.TaskExecutors;
import app.session.TaskFunction;

import app.bot.JsonUtil;
import app.util4.DbUtil;
import app.util6.MathKt;
import app.orange.log.NOrangeLogger;
import app.common.EvoLog;
import app.cytalio.ui.UiExecutor;
import app.experiment.ExperimentCache;

import com.google.android.gms.internal.measurement.B_2;
import com.google.android.gms.internal.measurement.L_2;
import com.google.android.gms.internal.measurement.t1_2;
import com.google.android.gms.internal.measurement.y_2;
import com.google.android.gms.internal.measurement.z;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import com.alibaba.evo.internal.bucketing.model.ExperimentV5;
import com.alibaba.ut.abtest.internal.bucketing.model.ExperimentTrack;
import com.alibaba.ut.abtest.track.TrackId;

import android.app.Service;
import android.app.job.JobParameters;
import android.content.ComponentName;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Holds the same kind-plus-two-arguments layout as TaskDispatcher, with run switching on taskKind.
 * firstArg is not final because case 2 replaces it while draining a queue.
 */
final class TaskDispatcherLibraryCopies implements Runnable {
    public final int taskKind;
    public Object firstArg;
    public final Object secondArg;

    /**
     * Sets kind 13, stores the service in firstArg and the first Visibility in secondArg.
     * secondVisibility is never read.
     */
    public TaskDispatcherLibraryCopies(Visibility visibility, B_2 referrerService, Visibility secondVisibility) {
        this.taskKind = 13;
        this.firstArg = referrerService;
        this.secondArg = visibility;
    }

    /**
     * These locals are declared once for the whole switch. Each case that uses them assigns them
     * first, and accountAccessor, strArr and bundle stay null unless their case fills them in.
     */
    public final void run() {
        Object obj;
        // Counts how many tasks this single call has run. Only case 2 uses it, and it is never
        // reset inside the loop.
        int taskCount = 0;
        AccountAccessor accountAccessor = null;
        String[] strArr = null;
        Bundle bundle = null;
        switch (this.taskKind) {
            case 2: {
                // secondArg is the queue owner and firstArg is the first task to run. More tasks
                // are taken from the owner with pollTask.
                ArtifactTempRoot eventLoop = (ArtifactTempRoot) this.secondArg;
                ComputeDispatcher coroutineDispatcher = eventLoop.executor;
                Object task = this.firstArg;
                // Runs queued tasks in batches of 16 before asking the dispatcher whether to yield.
                while (true) {
                    try {
                        ((Runnable) task).run();
                    } catch (Throwable t) {
                        // A task that throws is reported through the coroutine error handler and
                        // the loop goes on, so one failure does not stop the tasks queued behind
                        // it.
                        Coroutines.reportError(DefaultContext.context, t);
                    }
                    taskCount++;
                    task = eventLoop.pollTask();
                    if (task == null) {
                        return;
                    }
                    // Storing the next task before the yield check means that, if this runnable is
                    // rescheduled, it starts with that task and does not run the finished one
                    // again.
                    this.firstArg = task;
                    // Because taskCount is never reset, the dispatcher is asked after every task
                    // from the sixteenth on. For example, after 16 runs taskCount is 16, the 17th
                    // task is polled and stored, and shouldYield is checked; if it returns true,
                    // this runnable is rescheduled holding the 17th task.
                    if (taskCount >= 16 && coroutineDispatcher.shouldYield(eventLoop)) {
                        coroutineDispatcher.reschedule(eventLoop, this);
                        return;
                    }
                }
            }
            case 3: {
                RuntimeState runtimeState = (RuntimeState) this.firstArg;
                IBinder iBinder = (IBinder) this.secondArg;
                // The whole update is done under the runtimeState monitor, so binder and status
                // change together as seen by other code that also locks on it.
                synchronized (runtimeState) {
                    if (iBinder == null) {
                        runtimeState.fail("Null service connection");
                    } else {
                        try {
                            // Wrapping the binder can throw RemoteException. In that case the
                            // state is failed and status is not set to 2.
                            runtimeState.binder = new LruBitmapCache(iBinder);
                        } catch (RemoteException e2) {
                            runtimeState.fail(e2.getMessage());
                            return;
                        }
                        // Status is set to 2 only after the wrapper was built, and only then is
                        // the connect task handed to the scheduler.
                        runtimeState.status = 2;
                        ((ScheduledExecutorService) runtimeState.executors.scheduler).execute(new ServiceConnectTask(runtimeState, 0));
                    }
                }
                return;
            }
            case 4: {
                VoiceSessionHolder holder = (VoiceSessionHolder) this.firstArg;
                VoiceEvent voiceEvent = (VoiceEvent) this.secondArg;
                ((VoiceSession) holder).handle(voiceEvent, Unit.instance);
                return;
            }
            case 5: {
                Closeable2 getServiceRequest = (Closeable2) this.secondArg;
                TaggedPayload payload = (TaggedPayload) this.firstArg;
                ExtraData signInResult = payload.result;
                // An errorCode of 0 is treated as success. Any other sign-in result is forwarded
                // as-is to onConnectionFailed in the else branch.
                if (signInResult.errorCode == 0) {
                    ParcelableTrack resolveAccountResponse = payload.track;
                    // A successful sign-in must carry a track, and checkNotNull enforces this
                    // before the account result is read.
                    Checks.checkNotNull(resolveAccountResponse);
                    ExtraData accountResult = resolveAccountResponse.result;
                    // A non-zero account result means sign-in passed but account resolution
                    // failed. The case logs it, reports the failure, completes the request and
                    // returns early, so the completion below is not reached twice.
                    if (accountResult.errorCode != 0) {
                        String valueOf = String.valueOf(accountResult);
                        Exception exception = new Exception();
                        Log.wtf("SignInCoordinator", "Sign-in succeeded with resolve account failure: ".concat(valueOf), exception);
                        getServiceRequest.session.onConnectionFailed(accountResult);
                        getServiceRequest.completer.complete();
                        return;
                    }
                    SessionState session = getServiceRequest.session;
                    IBinder accessorBinder = resolveAccountResponse.binder;
                    if (accessorBinder != null) {
                        int accessorStubCode = BrokerConstants.stubCode;
                        // An IAccountAccessor that lives in the same process is used directly. For
                        // a remote binder the code wraps it in AccountAccessorProxy instead.
                        IInterface queryLocalInterface = accessorBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                        if (queryLocalInterface instanceof AccountAccessor) {
                            accountAccessor = (AccountAccessor) queryLocalInterface;
                        } else {
                            accountAccessor = new AccountAccessorProxy(accessorBinder, "com.google.android.gms.common.internal.IAccountAccessor", 3);
                        }
                    }
                    Set scopes = getServiceRequest.scopes;
                    // If the account binder was missing, accountAccessor is still null here.
                    // Either that or missing scopes turns the result into a failure with
                    // ExtraData(4).
                    if (accountAccessor == null || scopes == null) {
                        Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
                        session.onConnectionFailed(new ExtraData(4));
                    } else {
                        session.account = accountAccessor;
                        session.scopes = scopes;
                        // The accessor and scopes are stored in every success case, but
                        // requestService is called only when session.closed is true.
                        if (session.closed) {
                            ((TelemetryClient) session.telemetry).requestService(accountAccessor, scopes);
                        }
                    }
                } else {
                    getServiceRequest.session.onConnectionFailed(signInResult);
                }
                // Every path that gets past the account-failure return ends here, so the request
                // is completed exactly once, whether it succeeded or failed.
                getServiceRequest.completer.complete();
                return;
            }
            case 6: {
                ArtifactFetcher lifecycleHandle = (ArtifactFetcher) this.firstArg;
                MapBuilder mapBuilder = (MapBuilder) this.secondArg;
                // Replays lifecycle callbacks up to the recorded level. For example, level 3 calls
                // onCreate, then sets started and calls onStart, then calls onStart a second time.
                // Level 4 also calls onStop. If data is null, onCreate receives a null bundle.
                if (mapBuilder.level > 0) {
                    obj = (Bundle) mapBuilder.data;
                    if (obj != null) {
                        bundle = ((Bundle) obj).getBundle("ConnectionlessLifecycleHelper");
                    }
                    lifecycleHandle.onCreate(bundle);
                }
                if (mapBuilder.level >= 2) {
                    lifecycleHandle.started = true;
                    lifecycleHandle.onStart();
                }
                if (mapBuilder.level >= 3) {
                    lifecycleHandle.onStart();
                }
                if (mapBuilder.level >= 4) {
                    lifecycleHandle.onStop();
                    return;
                }
                return;
            }
            case 7: {
                DeliveryItem deliveredItem = (DeliveryItem) this.firstArg;
                DeliveryReporter reporter = (DeliveryReporter) this.secondArg;
                int successCount = deliveredItem.count;
                // The reporter keeps a running total across deliveries. If the total is 10 and
                // this item's count is 5, the trace reports totalCount 15 and currentCount 5.
                reporter.totalCount += successCount;
                Object[] traceArgs = new Object[]{"totalCount", Integer.valueOf(reporter.totalCount), "currentCount", Integer.valueOf(successCount)};
                try {
                    TraceReporter.reportTrace("tbrest", "success", Preconditions.formatPairs(traceArgs));
                } catch (Throwable e3) {
                    // A failure while reporting the trace is only printed, so taking the next
                    // queued item still happens.
                    e3.printStackTrace();
                }
                AuthErrorMapper queue = reporter.queue;
                DeliveryItem deliveryItem = null;
                // Take the oldest entry out of the 100-slot ring buffer.
                if (queue.size != 0) {
                    // head is the next write slot, so the oldest item sits size slots behind it.
                    // Adding 100 keeps the value non-negative before the modulo: head 3 with size
                    // 5 gives (3 - 5 + 100) % 100 = 98.
                    int index = (queue.head - queue.size + 100) % 100;
                    Object[] items = (Object[]) queue.items;
                    deliveryItem = (DeliveryItem) items[index];
                    // The slot is cleared so the ring no longer holds a reference to the item it
                    // just handed out.
                    items[index] = null;
                    queue.size--;
                }
                if (deliveryItem != null) {
                    // Only one further item is taken per run. It is handed to the sink together
                    // with a CacheAdapter built around this runnable.
                    reporter.sink.dispatch(deliveryItem, new CacheAdapter(18, this));
                    return;
                }
                return;
            }
            case 8: {
                ConfigCenter configCenter = (ConfigCenter) this.secondArg;
                HashSet candidateKeys = (HashSet) this.firstArg;
                synchronized (configCenter) {
                    // If there are no candidates, or the registry snapshot is missing or empty,
                    // the keys are put in pendingNamespaces and nothing is loaded yet.
                    if (candidateKeys.isEmpty() || configCenter.namespaceRegistry.snapshot == null || ((HashMap) configCenter.namespaceRegistry.snapshot).isEmpty()) {
                        if (NOrangeLogger.isLoggable(3)) {
                            NOrangeLogger.warn("ConfigCenter", "rematchNamespace fail");
                        }
                        configCenter.pendingNamespaces.addAll(candidateKeys);
                        return;
                    }
                    // Keys deferred on earlier runs are merged in and the pending set is cleared,
                    // so each deferred key is processed once, on the first run that can match.
                    candidateKeys.addAll(configCenter.pendingNamespaces);
                    configCenter.pendingNamespaces.clear();
                    if (NOrangeLogger.isLoggable(1)) {
                        NOrangeLogger.debug("ConfigCenter", "rematchNamespace", "<<<<<<<<<<<<<< START >>>>>>>>>>>>>>");
                    }
                    if (NOrangeLogger.isLoggable(1)) {
                        NOrangeLogger.debug("ConfigCenter", "rematchNamespace", "candidateKeys", candidateKeys);
                    }
                    HashSet specialNamespaces = new HashSet();
                    Iterator<String> it = candidateKeys.iterator();
                    while (it.hasNext()) {
                        String str = it.next();
                        // Each candidate key maps to a set of namespaces, and the union of those
                        // sets is collected. A key with no entry adds nothing, and the HashSet
                        // drops duplicates that several keys share.
                        Set set = (Set) ((HashMap) configCenter.namespaceRegistry.snapshot).get(str);
                        if (set != null) {
                            specialNamespaces.addAll(set);
                        }
                    }
                    if (NOrangeLogger.isLoggable(1)) {
                        NOrangeLogger.debug("ConfigCenter", "rematchNamespace", "specialNamespaces", specialNamespaces);
                    }
                    Iterator<String> namespaceIterator = specialNamespaces.iterator();
                    while (namespaceIterator.hasNext()) {
                        String str = namespaceIterator.next();
                        // Only namespaces that are present in usedNamespaces are loaded. Any other
                        // namespace is skipped with a warning.
                        if (!((ConcurrentHashMap) configCenter.usedNamespaces.map).containsKey(str)) {
                            NOrangeLogger.warn("ConfigCenter", "rematchNamespace break as not used DEFAULT", "namespace", str);
                        } else {
                            configCenter.namespaceRegistry.loadNamespace(str);
                            NOrangeLogger.error("ConfigCenter", "loadConfig fail", "nameSpaceDO is null");
                        }
                    }
                    if (NOrangeLogger.isLoggable(1)) {
                        NOrangeLogger.debug("ConfigCenter", "rematchNamespace", "<<<<<<<<<<<<<< END >>>>>>>>>>>>>>");
                    }
                    return;
                }
            }
            case 9: {
                ExperimentRepository repository = ExperimentManager.getInstance().getTrackService();
                ExperimentRecord activeExperiment = (ExperimentRecord) this.firstArg;
                RepositoryImpl trackingRepository = (RepositoryImpl) repository;
                ConcurrentHashMap records = trackingRepository.records;
                long version = activeExperiment.version;
                EvoLog.debug("TrackServiceImpl", "添加已激活的实验, experimentKey=" + activeExperiment.experimentKey);
                // Records are keyed by String.valueOf(key). An earlier record with the same key is
                // compared on both version and timestamp.
                String key = String.valueOf(activeExperiment.key);
                ExperimentRecord experimentInfo = (ExperimentRecord) records.get(key);
                long timestamp = activeExperiment.timestamp;
                // If both version and timestamp match, the stored record and its tracking stay as
                // they are.
                if (experimentInfo != null && experimentInfo.version == version && experimentInfo.timestamp == timestamp) {
                    EvoLog.debug("TrackServiceImpl", "实验数据未发生变化, key=" + key);
                } else {
                    if (experimentInfo != null) {
                        EvoLog.debug("TrackServiceImpl", "实验数据发生变化,删除旧数据. key=" + key);
                        // The old rules are removed using the old record's timestamp before the
                        // new record replaces it, so rules from both versions are not attached at
                        // the same time.
                        trackingRepository.removeTracking(experimentInfo.timestamp, experimentInfo.trackingRules);
                    }
                    records.put(key, activeExperiment);
                    ArrayList trackingRules = activeExperiment.trackingRules;
                    if (trackingRules == null || trackingRules.isEmpty()) {
                        EvoLog.warn("TrackServiceImpl", "实验未包含埋点规则信息, key=" + key);
                    } else {
                        EvoLog.warn("TrackServiceImpl", d0_2.q("实验包含埋点规则信息, key=", key, ",埋点规则数量=").append(trackingRules.size()).toString());
                        TrackId trackId = new TrackId();
                        // The track id is built from the new version and timestamp, so each change
                        // of experiment data gets a distinct id.
                        trackId.setAbTrackId(DbUtil.buildExperimentKey(version, timestamp));
                        trackingRepository.attachRules(timestamp, trackingRules, trackId, null);
                        Iterator iterator = trackingRules.iterator();
                        while (iterator.hasNext()) {
                            // The app-scope refresh runs at most once: the loop stops at the first
                            // rule that reports isAppScope.
                            if (((ExperimentTrack) iterator.next()).isAppScope()) {
                                trackingRepository.refreshAppScopeTracking();
                                break;
                            }
                        }
                    }
                }
                // This step runs whether or not the record changed: secondArg is bound to the
                // repository's session with a null second argument.
                ExperimentRepository sessionRepository = ExperimentManager.getInstance().getTrackService();
                SessionState sessionState = (SessionState) this.secondArg;
                new ArrayList<>();
                ((RepositoryImpl) sessionRepository).bindSession(sessionState, null);
                return;
            }
            case 10: {
                ((Lifecycle) this.firstArg).a((m0_2) this.secondArg);
                return;
            }
            case 11: {
                String key = (String) this.firstArg;
                ExperimentCache experimentCache = (ExperimentCache) this.secondArg;
                ConcurrentHashMap coldWorkBatchMap = experimentCache.coldWorkFlags;
                try {
                    ArrayList conditions = new ArrayList();
                    // A single condition matches rows whose key column equals the key, using a "?"
                    // placeholder so the key is passed as an argument and not written into the SQL
                    // text.
                    conditions.add(new Condition("key=?", key));
                    StringBuilder queryBuilder = new StringBuilder();
                    ArrayList args = new ArrayList();
                    ListIterator listIterator = conditions.listIterator();
                    while (listIterator.hasNext()) {
                        // hasPrevious becomes true after the first next, so " AND " goes before
                        // every condition except the first. With the one condition here, no " AND
                        // " is added.
                        if (listIterator.hasPrevious()) {
                            queryBuilder.append(" AND ");
                        }
                        ConditionBuilder.append(queryBuilder, args, (Condition) listIterator.next());
                    }
                    String selection = queryBuilder.toString();
                    Object[] selectionValues = args.toArray();
                    t1_2 database = experimentCache.database;
                    // The placeholder values are turned into strings. If there are none, strArr
                    // stays null.
                    if (selectionValues != null && selectionValues.length > 0) {
                        strArr = new String[selectionValues.length];
                        for (int index = 0; index < selectionValues.length; index++) {
                            strArr[index] = selectionValues[index].toString();
                        }
                    }
                    ArrayList cursor = database.P(null, 0, selection, null, strArr);
                    // No matching rows sets the key's flag to TRUE. For each row that yields an
                    // experiment, a cold-work experiment sets the flag to FALSE, and any other
                    // experiment goes through cacheExperiment and then removeExperiment by its id.
                    if (!cursor.isEmpty()) {
                        Iterator<ExperimentRow> rowIterator = cursor.iterator();
                        while (rowIterator.hasNext()) {
                            ExperimentRow row = rowIterator.next();
                            ExperimentV5 experiment = MathKt.buildExperimentFromConfig(row);
                            if (experiment != null) {
                                if (experiment.isColdWork()) {
                                    coldWorkBatchMap.put(key, Boolean.FALSE);
                                } else {
                                    experimentCache.cacheExperiment(experiment);
                                    experimentCache.removeExperiment(experiment.getId());
                                }
                            }
                        }
                    } else {
                        coldWorkBatchMap.put(key, Boolean.TRUE);
                    }
                } catch (Throwable e8) {
                    // Any Throwable from the query or from building experiments is reported under
                    // this label and not rethrown, so the calling executor does not see it.
                    JsonUtil.reportCrash("ExperimentCache.loadExperimentCacheV5", e8);
                }
                return;
            }
            case 12: {
                // firstArg must be a Throwable and secondArg a String. The full stack trace text
                // is logged with that string.
                JsonUtil.logDebug("CrashAlarm", Log.getStackTraceString((Throwable) this.firstArg), (String) this.secondArg);
                return;
            }
            case 13: {
                Visibility visibility = (Visibility) this.secondArg;
                String packageName = visibility.packageName;
                AppService app = (AppService) visibility.connection.app;
                AppSession session = app.session;
                // The session must be initialized and active before the request is built, and it
                // is checked again after the call.
                AppService.checkInitialized(session);
                session.ensureActive();
                Bundle referrerRequest = new Bundle();
                referrerRequest.putString("package_name", packageName);
                B_2 referrerService = (B_2) this.firstArg;
                try {
                    BinderProxy proxy = (z) referrerService;
                    Parcel parcel = proxy.obtainParcel();
                    y_2.c(parcel, referrerRequest);
                    Parcel reply = proxy.transact(parcel, 1);
                    Bundle referrerResponse = (Bundle) y_2.a(reply, Bundle.CREATOR);
                    reply.recycle();
                    // A null reply bundle is only logged. Any Exception during the call is also
                    // logged, and in both cases the code continues to the final check.
                    if (referrerResponse == null) {
                        DedicatedPackageItem logger = app.logger;
                        AppService.checkInitialized(logger);
                        logger.errorLogger.log("Install Referrer Service returned a null response");
                    }
                } catch (Exception e9) {
                    DedicatedPackageItem logger = app.logger;
                    AppService.checkInitialized(logger);
                    logger.errorLogger.logWithReason(e9.getMessage(), "Exception occurred while retrieving the Install Referrer");
                }
                AppSession finalSession = app.session;
                AppService.checkInitialized(finalSession);
                finalSession.ensureActive();
                // No path through this case returns normally. Unless an earlier check throws
                // first, it ends here with an IllegalStateException.
                throw new IllegalStateException("Unexpected call on client side");
            }
            case 14: {
                StorageManager storageManager = ((AppMeasurementDynamiteService) this.secondArg).a.getStorageManager();
                L_2 listener = (L_2) this.firstArg;
                // Permissions and state are checked before a session is opened. The listener from
                // firstArg is then passed to the measurement task submitted to the storage
                // manager.
                storageManager.verifyPermissions();
                storageManager.verifyState();
                PendingPage pendingPage = storageManager.openSession(false);
                storageManager.submitTask(new MeasurementTask(storageManager, pendingPage, false, listener, 13));
                return;
            }
            case 15: {
                ((ActionHandler) this.secondArg).updateEnabled((Boolean) this.firstArg, true);
                return;
            }
            case 16: {
                ActionHandler actionHandler = ((AppMeasurementDynamiteService) this.secondArg).a.actionHandler;
                AppService.checkReady(actionHandler);
                SessionClock newInterceptor = (SessionClock) this.firstArg;
                actionHandler.verifyPermissions();
                actionHandler.verifyState();
                SessionClock currentInterceptor = actionHandler.listener;
                // An interceptor can be set when none is set yet, or set to the same one again.
                // For example, if current is X and new is X, no check runs; if current is X and
                // new is Y, checkState fails with "EventInterceptor already set.".
                if (newInterceptor != currentInterceptor) {
                    Checks.checkState("EventInterceptor already set.", currentInterceptor == null);
                }
                actionHandler.listener = newInterceptor;
                return;
            }
            case 17: {
                StorageManager storageManager = (StorageManager) this.secondArg;
                ResponseCallback callback = storageManager.callback;
                AppService app = (AppService) storageManager.app;
                // Without a callback nothing is sent and only an error is logged.
                if (callback == null) {
                    DedicatedPackageItem logger = app.logger;
                    AppService.checkInitialized(logger);
                    logger.errorLogger.log("Failed to send current screen to service");
                    return;
                }
                try {
                    MeasureInput screen = (MeasureInput) this.firstArg;
                    // A null screen is still sent, with a null name, 0 as the page id and a null
                    // class, along with the app's package name.
                    if (screen == null) {
                        callback.sendScreen(null, 0L, null, app.context.getPackageName());
                    } else {
                        callback.sendScreen(screen.screenName, screen.pageId, screen.screenClass, app.context.getPackageName());
                    }
                    // notifyScreenSent runs only after sendScreen returns. A RemoteException skips
                    // it and is logged instead.
                    storageManager.notifyScreenSent();
                    return;
                } catch (RemoteException e10) {
                    DedicatedPackageItem logger = ((AppService) storageManager.app).logger;
                    AppService.checkInitialized(logger);
                    logger.errorLogger.logWithReason(e10, "Failed to send current screen to the service");
                    return;
                }
            }
            case 18: {
                StorageManager.onServiceDisconnected(((UsageManaged) this.secondArg).service, (ComponentName) this.firstArg);
                return;
            }
            case 19: {
                StorageManager storageManager = ((UsageManaged) this.secondArg).service;
                // The callback is cleared first, so any code reading it afterwards sees no
                // connection.
                storageManager.callback = null;
                // A retry is scheduled only when the feature flag is on and the error code is
                // 7777. Any other result resets the state at once.
                if (((AppService) storageManager.app).config.isEnabled(null, AppFlags.FEATURE_ENABLED) && ((ExtraData) this.firstArg).errorCode == 7777) {
                    if (storageManager.scheduler == null) {
                        // The single-thread scheduler is created on first use and reused by later
                        // retries.
                        storageManager.scheduler = Executors.newScheduledThreadPool(1);
                    }
                    // The retry is a DelayedTask built around this runnable. Its delay in
                    // milliseconds comes from the DELAY_MS flag.
                    storageManager.scheduler.schedule(new DelayedTask(27, this), ((Long) AppFlags.DELAY_MS.get(null)).longValue(), TimeUnit.MILLISECONDS);
                    return;
                }
                storageManager.resetState();
                return;
            }
            case 20: {
                PlanFetcher fetcher = (PlanFetcher) this.firstArg;
                JobParameters jobParameters = (JobParameters) this.secondArg;
                // The log line is written before the job is stopped, and the job parameters from
                // secondArg are passed on to onStopJob.
                Log.v("FA", "[sgtm] AppMeasurementJobService processed last Scion upload request.");
                ((ActiveTransition) (Service) fetcher.target).onStopJob(jobParameters);
                return;
            }
            case 21: {
                CredentialStore store = (CredentialStore) this.firstArg;
                Typeface typeface = (Typeface) this.secondArg;
                FontLoader fontLoader = (FontLoader) store.loader;
                // If the store has no loader, the typeface is dropped without any error.
                if (fontLoader != null) {
                    fontLoader.applyTypeface(typeface);
                    return;
                }
                return;
            }
            case 22: {
                ResumeLambda resumeLambda = (ResumeLambda) this.secondArg;
                Event event = resumeLambda.event;
                Event then;
                try {
                    // The continuation receives the finished event from firstArg. A TaskException
                    // whose cause is an Exception is unwrapped so the dependent event fails with
                    // that cause.
                    then = (Event) resumeLambda.continuation.then((Event) this.firstArg);
                } catch (TaskException e11) {
                    if (e11.getCause() instanceof Exception) {
                        event.fail((Exception) e11.getCause());
                        return;
                    }
                    event.fail(e11);
                    return;
                } catch (Exception e12) {
                    event.fail(e12);
                    return;
                }
                // A continuation that returns null is treated as a failure with a
                // NullPointerException.
                if (then == null) {
                    resumeLambda.fail(new NullPointerException("Continuation returned null"));
                } else {
                    UiExecutor executor = TaskExecutors.executor;
                    // resumeLambda is registered for success, completion and cancellation on the
                    // returned event, all on the UI executor. flushIfComplete runs after the
                    // listeners are added, so an event that has already finished still notifies
                    // them.
                    then.addSuccessListener(executor, resumeLambda);
                    then.addCompletionListener(executor, resumeLambda);
                    ResultListener cancelListener = new ResultListener((Executor) executor, (CancelListener) resumeLambda);
                    then.listenerQueue.add(cancelListener);
                    then.flushIfComplete();
                }
                return;
            }
            case 23: {
                ResultListener resultListener = (ResultListener) this.secondArg;
                // The completer is updated while holding target's monitor, so it is not set at the
                // same moment as other code that also locks on target.
                synchronized (resultListener.target) {
                    Completer completer = (Completer) resultListener.completer;
                    Exception exception = ((Event) this.firstArg).getException();
                    // The event in firstArg must have failed. A null exception fails checkNotNull,
                    // so the completer is never given a null exception.
                    Checks.checkNotNull(exception);
                    completer.setException(exception);
                }
                return;
            }
            case 24: {
                ResultListener resultListener = (ResultListener) this.secondArg;
                Event continuationResult;
                try {
                    // Same chaining as case 22, with the function taking the event's result. A
                    // CancellationException from the function cancels the listener instead of
                    // failing it.
                    continuationResult = ((TaskFunction) resultListener.target).apply(((Event) this.firstArg).getResult());
                } catch (TaskException e22) {
                    if (e22.getCause() instanceof Exception) {
                        resultListener.setException((Exception) e22.getCause());
                        return;
                    }
                    resultListener.setException(e22);
                    return;
                } catch (CancellationException e3) {
                    resultListener.cancel();
                    return;
                } catch (Exception e4) {
                    resultListener.setException(e4);
                    return;
                }
                // A null continuation result fails the listener with a NullPointerException.
                // Otherwise the listener is attached to the new event and flushIfComplete runs, in
                // the same order as case 22.
                if (continuationResult == null) {
                    resultListener.setException(new NullPointerException("Continuation returned null"));
                    return;
                }
                UiExecutor executor = TaskExecutors.executor;
                continuationResult.addSuccessListener(executor, resultListener);
                continuationResult.addCompletionListener(executor, resultListener);
                ResultListener cancelListener = new ResultListener((Executor) executor, (CancelListener) resultListener);
                continuationResult.listenerQueue.add(cancelListener);
                continuationResult.flushIfComplete();
                return;
            }
            // Any kind not listed above, including kinds 0 and 1, reaches this branch and treats
            // firstArg as a ContextHolder and secondArg as a CombinedFuture.
            default: {
                ((ContextHolder) this.firstArg).complete(((CombinedFuture) this.secondArg).getResult());
                return;
            }
        }
    }
}
