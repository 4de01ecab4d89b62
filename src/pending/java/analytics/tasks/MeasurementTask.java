/*
 * Runs one of many unrelated background jobs, picked by the integer kind and fed by three untyped
 * argument slots that each case casts to the types it needs. The jobs are: fetching and caching an
 * app instance id under storage consent, handing upload results to a remote callback or applying
 * them to the local upload queue, logging events with optional engine edits, setting properties,
 * registering config listeners, sending a message, acknowledging a received message, finishing a
 * job, posting a background call's result to a Handler, and activating a scene. The caller must
 * pair the kind with objects in the exact slots that case reads, or a ClassCastException follows.
 * Kinds 12 and 13 apply the same consent and caching steps; 12 returns the id through a
 * synchronized AtomicReference and 13 through a store delivery.
 */
package analytics.tasks;

import com.google.android.gms.common.internal.Preconditions;

import diagnostics.ScopeKeys;

import config.ConfigCallback;
import config.SessionController;

import android.app.Service;
import android.app.job.JobParameters;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.android.gms.internal.measurement.D_2;
import com.google.android.gms.internal.measurement.E0_2;
import com.google.android.gms.internal.measurement.L_2;
import com.google.android.gms.internal.measurement.N_2;
import com.google.android.gms.internal.measurement.b_2;

import network.protocol.Navigation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import measurement.KeyValueStore;
import measurement.AuthUiState;
import measurement.PendingPage;
import measurement.ResponseCallback;
import measurement.ActionHandler;
import measurement.ActiveCacheDb;
import measurement.ChannelHolder;
import measurement.DedicatedPackageItem;
import measurement.ApprovePairingContinuation;
import measurement.CreatePairingContinuation;
import measurement.ComposableRenderer;
import measurement.StorageManager;
import measurement.ActiveTransition;
import measurement.AppService;
import measurement.DirectRepository;
import measurement.ExecuteLambda;
import measurement.CaptchaState;
import measurement.BackoffState;
import measurement.BrushFactory;
import measurement.AppContext;
import measurement.MeasurementBatch;
import measurement.ConnectionFactory;
import app.parcel2.EventValues;
import measurement.FeatureFlags;
import measurement.EventStore;
import measurement.EventRequest;
import measurement.UploadResult;

import async.PendingTask;

import delivery.DeliveryCallback;
import delivery.DeliveryTask;
import message.OutgoingMessage;
import dispatch.MessageDispatcher;

import tracking.RemoteTracker;

import app.orange.log.NOrangeLogger;

import listeners.ConfigListener;

import route.EditState;
import route.ResolvedRoute;

import logs.ClientLog;

import scheduling.PlanFetcher;

import work.BackgroundCall;

import core.ResultConsumer;

import handler.DispatchRunnable;

import evo.EvoManager;

import app.bot.JsonUtil;

/**
 * Any kind outside 0 to 15 falls to the default branch, so the kind value alone decides which job
 * a given instance performs.
 */
public final class MeasurementTask implements Runnable {

	/**
	 * Fixed at construction and read only by run(); changing it would need a new instance.
	 */
	public final int kind;
	/**
	 * Untyped slots whose meaning depends on kind; for example case 11 expects StorageManager,
	 * PendingPage and UploadResult in that order, while case 1 expects OutgoingMessage,
	 * DeliveryCallback and DeliveryTask.
	 */
	public Object arg1, arg2, arg3;
	
	/**
	 * Kind 15 with all slots null; arg1, arg2 and arg3 must be assigned (BackgroundCall,
	 * ResultConsumer, Handler) before run() is called.
	 */
	public MeasurementTask() { this.kind = 15; } 
	
	/**
	 * Stores the three objects in their given order.
	 */
	public MeasurementTask(Object x, Object y, Object z, int kind) {
        this.kind = kind;
		this.arg1 = x;
		this.arg2 = y;
		this.arg3 = z;
	}
	
	/**
	 * Reorders its inputs and ignores the boolean: new MeasurementTask(a, b, true, c, 13) yields
	 * arg1 = b, arg2 = c, arg3 = a.
	 */
	public MeasurementTask(Object x, Object y, boolean z, Object w, int kind) {
        this.kind = kind;
		this.arg1 = y;
        this.arg2 = w;
		this.arg3 = x;
	}

	/**
	 * Used by kind 13, reading PendingPage from arg1, the receiver from arg2 and StorageManager
	 * from arg3; whichever branch runs, the finally block delivers the result, which stays null
	 * unless the remote call returns an id.
	 */
	private final void fetchAppInstanceId() {
        L_2 receiver = (L_2) arg2;
        StorageManager manager = (StorageManager) arg3;
        AppService measurement = (AppService) manager.host;
        String appInstanceId = null;
        try {
            CreatePairingContinuation settings = measurement.settings;
            DedicatedPackageItem diagnostics = measurement.logger;
            AppService.ensureInitialized(settings);
            // With consent denied, both the action handler's id and the settings value are set to
            // null so no earlier id stays in use, and no remote request is made.
            if (!settings.getConsent().isGranted(ExecuteLambda.ANALYTICS_STORAGE)) {
                AppService.ensureReady(diagnostics);
                diagnostics.info.log("Analytics storage consent denied; will not get app instance id");
                ActionHandler state = measurement.actionHandler;
                AppService.ensureRegistered(state);
                state.appInstanceId.set(null);
                AppService.ensureInitialized(settings);
                settings.instanceIdValue.put(null);
            } else {
                ResponseCallback storage = manager.remote;
                // Without a remote callback nothing can be asked, so an error is logged and the id
                // stays null.
                if (storage != null) {
                    appInstanceId = storage.requestAppInstanceId((PendingPage) arg1);
                    // Only a non-null id replaces the cached values; a null answer leaves them as
                    // they were.
                    if (appInstanceId != null) {
                        ActionHandler state = measurement.actionHandler;
                        AppService.ensureRegistered(state);
                        state.appInstanceId.set(appInstanceId);
                        AppService.ensureInitialized(settings);
                        settings.instanceIdValue.put(appInstanceId);
                    }
                    // Runs after any completed remote call, even one that returned null.
                    manager.markActive();
                } else {
                    AppService.ensureReady(diagnostics);
                    diagnostics.error.log("Failed to get app instance id");
                }
            }
        } catch (RemoteException e) {
            // A RemoteException is logged here, then the finally block still delivers null to the
            // receiver.
            DedicatedPackageItem diagnostics = measurement.logger;
            AppService.ensureReady(diagnostics);
            diagnostics.error.logValue(e, "Failed to get app instance id");
        } finally {
            // the receiver always gets an answer, null when the id is unavailable
            KeyValueStore store = measurement.keyValueStore;
            // The store is initialized before use because the delivery runs on every path,
            // including the exception path.
            AppService.ensureInitialized(store);
            store.deliver(appInstanceId, receiver);
        }
	}

	@Override
	public void run() {
		// Each case ends with break or return except where a branch throws; no case falls through
		// into the next.
		switch (kind) {
            // Same consent and caching steps as fetchAppInstanceId, but the result goes into the
            // AtomicReference in arg1, which also serves as the monitor a waiting caller is woken
            // on.
            case 12: {
                AtomicReference reference = (AtomicReference) arg1;
                // notify() requires holding the reference's monitor, so the whole body, including
                // the finally, runs inside this block.
                synchronized (reference) {
                    try {
                        StorageManager job = (StorageManager) arg3;
                        AppService measurement = (AppService) job.host;
                        CreatePairingContinuation feature = measurement.settings;
                        AppService.ensureInitialized(feature);
                        if (feature.getConsent().isGranted(ExecuteLambda.ANALYTICS_STORAGE)) {
                            ResponseCallback storage = ((StorageManager) arg3).remote;
                            if (storage == null) {
                                DedicatedPackageItem missingDiagnostics = measurement.logger;
                                AppService.ensureReady(missingDiagnostics);
                                missingDiagnostics.error.log("Failed to get app instance id");
                                // The break leaves the switch, but the finally still runs, so the
                                // waiter is woken; the reference keeps whatever value it already
                                // held.
                                break;
                            }
                            // The remote answer is stored first and read back, so a null answer
                            // also reaches the waiter.
                            reference.set(storage.requestAppInstanceId((PendingPage) arg2));
                            String appInstanceId = (String) reference.get();
                            if (appInstanceId != null) {
                                ActionHandler handlerState = ((AppService) ((StorageManager) arg3).host).actionHandler;
                                AppService.ensureRegistered(handlerState);
                                handlerState.appInstanceId.set(appInstanceId);
                                CreatePairingContinuation savedFeature = measurement.settings;
                                AppService.ensureInitialized(savedFeature);
                                savedFeature.instanceIdValue.put(appInstanceId);
                            }
                            ((StorageManager) arg3).markActive();
                            break;
                        } else {
                            DedicatedPackageItem diagnostics = measurement.logger;
                            AppService.ensureReady(diagnostics);
                            diagnostics.info.log("Analytics storage consent denied; will not get app instance id");
                            ActionHandler state = ((AppService) ((StorageManager) arg3).host).actionHandler;
                            AppService.ensureRegistered(state);
                            state.appInstanceId.set(null);
                            CreatePairingContinuation clearedFeature = measurement.settings;
                            AppService.ensureInitialized(clearedFeature);
                            clearedFeature.instanceIdValue.put(null);
                            // Clearing the reference makes the waiting caller see null instead of
                            // any earlier id.
                            reference.set(null);
                            break;
                        }
                    } catch (RemoteException e) {
                        // After this log the reference is left unchanged, and the finally block
                        // still wakes the waiter.
                        DedicatedPackageItem errorDiagnostics = ((AppService) ((StorageManager) arg3).host).logger;
                        AppService.ensureReady(errorDiagnostics);
                        errorDiagnostics.error.logValue(e, "Failed to get app instance id");
                    } finally {
                        // wakes the thread waiting for the id
                        reference.notify();
                    }
                }
                break;
            }
            // Hands an upload result to the remote callback; when none exists, the result is
            // dropped with an error log rather than queued.
            case 11: {
                StorageManager manager = (StorageManager) arg1;
                PendingPage appDetails = (PendingPage) arg2;
                UploadResult uploadBatchResponse = (UploadResult) arg3;
                ResponseCallback storage = manager.remote;
                AppService measurement = (AppService) manager.host;
                if (storage == null) {
                    DedicatedPackageItem diagnostics = measurement.logger;
                    AppService.ensureReady(diagnostics);
                    diagnostics.error.log("[sgtm] Discarding data. Failed to update batch upload status.");
                    break;
                } else {
                    try {
                        if (false) {
                            throw new RemoteException();
                        }
                        // markActive is reached only when this call returns normally.
                        storage.reportUploadResult(appDetails, uploadBatchResponse);
                        manager.markActive();
                        break;
                    } catch (RemoteException remoteException) {
                        DedicatedPackageItem diagnostics = measurement.logger;
                        AppService.ensureReady(diagnostics);
                        // The row id is logged with the exception so the batch whose status was
                        // lost can be identified.
                        diagnostics.error.logValues(uploadBatchResponse.rowId, remoteException, "[sgtm] Failed to update batch upload status, rowId, exception");
                        break;
                    }
                }
            }
            // Sets or clears a property on the worker thread, with ConnectionFactory in arg1,
            // PendingPage in arg2 and DirectRepository in arg3.
            case 10: {
                PendingPage appDetails = (PendingPage) arg2;
                DirectRepository workItem = (DirectRepository) arg3;
                workItem.context.assertWorkerThread();
                AppContext app = workItem.context;
                ConnectionFactory info = (ConnectionFactory) arg1;
                // A null value means removal, keyed by the property name alone; any other value is
                // stored whole.
                if (info.getValue() == null) {
                    app.clearProperty(info.name, appDetails);
                    break;
                } else {
                    app.setProperty(info, appDetails);
                    break;
                }
            }
            // Logs the event in arg1 for the app id string in arg2, on the worker thread.
            case 9: {
                ((DirectRepository) arg3).context.assertWorkerThread();
                AppContext app = ((DirectRepository) arg3).context;
                BrushFactory event = (BrushFactory) arg1;
                app.logEventForApp((String) arg2, event);
                break;
            }
            // Logs an event, first renaming some campaign events and then optionally passing it
            // through an engine that may edit it or add events.
            case 8: {
                BrushFactory originalEvent = (BrushFactory) arg1;
                PendingPage appDetails = (PendingPage) arg2;
                DirectRepository workItem = (DirectRepository) arg3;
                AppContext context =  workItem.context;
                BrushFactory event = originalEvent;
                // A _cmp event whose _cis parameter is "referrer broadcast" or "referrer API" is
                // rebuilt as _cmpx with the same params, origin and timestamp; other _cis values,
                // or no params, keep the original event.
                if ("_cmp".equals(event.name)) {
                    EventValues eventParams = event.params;
                    if (eventParams != null) {
                        BaseBundle data = eventParams.bundle;
                        // An empty bundle is skipped, so an event with no parameters is never
                        // renamed.
                        if (data.size() != 0) {
                            String cisString = data.getString("_cis");
                            if ("referrer broadcast".equals(cisString) || "referrer API".equals(cisString)) {
                                context.getLogger().debug.logValue(event.toString(), "Event has been filtered ");
                                String origin = event.origin;
                                long timestamp = event.timestamp;
                                event = new BrushFactory("_cmpx", eventParams, origin, timestamp);
                            }
                        }
                    }
                }
                // Read after any renaming, so the translation and log messages below use _cmpx
                // where the event was rewritten.
                String eventName = event.name;
                // With the flag off, the event is logged directly unless a config stored under the
                // app id exists and its n() is non-zero; with the flag on, this config check is
                // skipped and the engine lookup runs.
                if (!((Boolean) AuthUiState.FLAG_EES.get(null)).booleanValue()) {
                    ComposableRenderer configStore = context.configStore;
                    AppContext.requireInitialized(configStore);
                    String appId = appDetails.appId;
                    if (TextUtils.isEmpty(appId)) {
                        workItem.logEvent(event, appDetails);
                        break;
                    } else {
                        E0_2 config = (E0_2) configStore.configs.get(appId);
                        if (config == null || config.n() == 0) {
                            workItem.logEvent(event, appDetails);
                            break;
                        } else {
                            context.getLogger().verbose.logValue(appId, "EES config found for");
                        }
                    }
                }
                ComposableRenderer engineStore = context.configStore;
                ApprovePairingContinuation utils = context.utils;
                AppContext.requireInitialized(engineStore);
                String engineAppId = appDetails.appId;
                // The engine lookup runs only for a non-empty app id; an empty id leads to the
                // plain logging branch.
                D_2 engine = TextUtils.isEmpty(engineAppId) ? null : (D_2) engineStore.engines.lookup(engineAppId);
                if (engine != null) {
                    EditState editState = null;
                    boolean applied = false;
                    try {
                        editState = engine.c;
                        AppContext.requireInitialized(utils);
                        // Params are converted to a map and the name is translated from
                        // SOURCE_NAMES to TARGET_NAMES, keeping the original name when translate
                        // returns null.
                        HashMap params = ApprovePairingContinuation.toMap(event.params.copyBundle(), true);
                        String translatedName = CaptchaState.translate(eventName, CaptchaState.SOURCE_NAMES, CaptchaState.TARGET_NAMES);
                        if (translatedName == null) {
                            translatedName = eventName;
                        }
                        b_2 engineEvent = new b_2(event.timestamp, translatedName, params);
                        // applied stays false when N_2 is thrown, and the event is then logged
                        // unmodified below.
                        applied = engine.b(engineEvent);
                    } catch (N_2 e) {
                        context.getLogger().error.logValues(appDetails.gmpAppId, eventName, "EES error. appId, eventName");
                    }
                    // When not applied, the event is logged as it was, so the engine never
                    // prevents logging.
                    if (!applied) {
                        context.getLogger().verbose.logValue(eventName, "EES was not applied to event");
                        workItem.logEvent(event, appDetails);
                        break;
                    } else {
                        // editState is non-null here because it is assigned before the call that
                        // set applied; a current state that differs from the original replaces the
                        // event, otherwise the original event is logged.
                        if (!((b_2) editState.current).equals((b_2) editState.original)) {
                            context.getLogger().verbose.logValue(eventName, "EES edited event");
                            AppContext.requireInitialized(utils);
                            workItem.logEvent(ApprovePairingContinuation.toEvent((b_2) editState.current), appDetails);
                        } else {
                            workItem.logEvent(event, appDetails);
                        }
                        // Events created by the engine are logged after the main event, in list
                        // order, each against the same app details.
                        if (!((ArrayList) editState.created).isEmpty()) {
                            for (b_2 createdEvent : (ArrayList<b_2>) editState.created) {
                                context.getLogger().verbose.logValue(createdEvent.a, "EES logging created event");
                                AppContext.requireInitialized(utils);
                                workItem.logEvent(ApprovePairingContinuation.toEvent(createdEvent), appDetails);
                            }
                            break;
                        } else {
                            break;
                        }
                    }
                } else {
                    // No engine for this app, so the event is logged unmodified.
                    context.getLogger().verbose.logValue(appDetails.appId, "EES not loaded for");
                    workItem.logEvent(event, appDetails);
                    break;
                }
            }
            // Sets or clears a conditional property on the worker thread, depending on whether the
            // property inside the EventRequest has a value; context and app are the same object.
            case 7: {
                PendingPage appDetails = (PendingPage) arg2;
                DirectRepository repository = (DirectRepository) arg3;
                AppContext context = repository.context;
                AppContext app = repository.context;
                context.assertWorkerThread();
                EventRequest workItem = (EventRequest) arg1;
                if (workItem.property.getValue() == null) {
                    app.clearConditional(workItem, appDetails);
                    return;
                } else {
                    app.setConditional(workItem, appDetails);
                    return;
                }
            }
            // Applies an upload result to the local queue: success deletes the batch and promotes
            // its linked signal row, a backoff status updates per-destination backoff, and every
            // non-success status raises the retry count.
            case 6: {
                DirectRepository workItem = (DirectRepository) arg1;
                PendingPage appDetails = (PendingPage) arg2;
                UploadResult uploadBatchResponse = (UploadResult) arg3;
                AppContext context = workItem.context;
                context.assertWorkerThread();
                String appId = appDetails.appId;
                // Throws when the app id is empty, before any lookup.
                Preconditions.checkNotEmpty(appId);
                HashMap<String, BackoffState> backoffs = context.backoffs;
                // With the upload flag off, the case returns having changed nothing.
                if (context.getFeatureFlags().isEnabled(null, AuthUiState.FLAG_SGTM_UPLOAD)) {
                    context.getScheduler().checkOnWorkerThread();
                    context.checkStarted();
                    EventStore repo = context.store;
                    AppContext.requireInitialized(repo);
                    long rowId = uploadBatchResponse.rowId;
                    long googleSignatureId = uploadBatchResponse.signalRowId;
                    AppService measurement = (AppService) repo.owner;
                    MeasurementBatch measurementBatch = null;
                    // The batch is read only when the flag also passes on the store owner's flags;
                    // otherwise measurementBatch stays null.
                    if (measurement.featureFlags.isEnabled(null, AuthUiState.FLAG_SGTM_UPLOAD)) {
                        repo.checkOnWorker();
                        repo.checkWritable();
                        Cursor cursorQuery = null;
                        try {
                            // Limit "1" fetches at most one row by id; the column order fixes the
                            // indexes read below, so both must change together.
                            cursorQuery = repo.getDatabase().query("upload_queue", new String[]{"rowId", "app_id", "measurement_batch", "upload_uri", "upload_headers", "upload_type", "retry_count", "creation_timestamp", "associated_row_id", "last_upload_timestamp"}, "rowId=?", new String[]{String.valueOf(rowId)}, null, null, null, "1");
                            if (cursorQuery.moveToFirst()) {
                                String batchAppId = cursorQuery.getString(1);
                                Preconditions.checkNotEmpty(batchAppId);
                                byte[] blob = cursorQuery.getBlob(2);
                                String uploadUri = cursorQuery.getString(3);
                                String uploadHeaders = cursorQuery.getString(4);
                                int uploadType = cursorQuery.getInt(5);
                                int retryCount = cursorQuery.getInt(6);
                                // Column 7 is read but its value is not used.
                                cursorQuery.getLong(7);
                                long associatedRowId = cursorQuery.getLong(8);
                                measurementBatch = repo.createBatch(batchAppId, rowId, blob, uploadUri, uploadHeaders, uploadType, retryCount, associatedRowId, cursorQuery.getLong(9));
                            }
                        } catch (SQLiteException sqliteException) {
                            DedicatedPackageItem diagnostics = measurement.logger;
                            AppService.ensureReady(diagnostics);
                            diagnostics.error.logValues(rowId, sqliteException, "Error to querying MeasurementBatch from upload_queue. rowId");
                        } finally {
                            // The cursor is closed on every path, including a failed query.
                            if (cursorQuery != null) {
                                cursorQuery.close();
                            }
                        }
                    }
                    // The batch is null when the row is missing, the query failed or the store's
                    // flag check failed; the result is then dropped with a warning.
                    if (measurementBatch == null) {
                        context.getLogger().warn.logValues(appId, rowId, "[sgtm] Queued batch doesn't exist. appId, rowId");
                    } else {
                        // The destination keys the backoff map, so backoff is tracked per
                        // destination, not per app.
                        String destination = measurementBatch.destination;
                        // Success clears any backoff for the destination, deletes the queued row,
                        // then deals with the linked signal row.
                        if (uploadBatchResponse.status == ActiveCacheDb.SUCCESS.code) {
                            if (backoffs.containsKey(destination)) {
                                backoffs.remove(destination);
                            }
                            EventStore deleteRepo = context.store;
                            AppContext.requireInitialized(deleteRepo);
                            deleteRepo.deleteBatch(Long.valueOf(rowId));
                            context.getLogger().verbose.logValues(appId, Long.valueOf(rowId), "[sgtm] queued batch deleted after successful client upload. appId, rowId");
                            // A signal row id of zero or less means no linked row, and that step
                            // is skipped.
                            if (googleSignatureId > 0) {
                                EventStore signalRepo = context.store;
                                AppContext.requireInitialized(signalRepo);
                                AppService signalMeasurement = (AppService) signalRepo.owner;
                                FeatureFlags appMeasurement = signalMeasurement.featureFlags;
                                DedicatedPackageItem signalDiagnostics = signalMeasurement.logger;
                                if (appMeasurement.isEnabled(null, AuthUiState.FLAG_SGTM_UPLOAD)) {
                                    signalRepo.checkOnWorker();
                                    signalRepo.checkWritable();
                                    Long signalRowId = Long.valueOf(googleSignatureId);
                                    ContentValues contentValues = new ContentValues();
                                    // The update changes upload_type from GOOGLE_SIGNAL_PENDING to
                                    // GOOGLE_SIGNAL and refreshes creation_timestamp.
                                    contentValues.put("upload_type", Integer.valueOf(ChannelHolder.GOOGLE_SIGNAL.id));
                                    // getClass() only throws a NullPointerException when the clock
                                    // is null; the time itself comes from
                                    // System.currentTimeMillis().
                                    signalMeasurement.clock.getClass();
                                    contentValues.put("creation_timestamp", Long.valueOf(System.currentTimeMillis()));
                                    try {
                                        // The WHERE clause requires the row id, the app id and the
                                        // pending type, so a row already promoted or owned by
                                        // another app matches nothing and a warning is logged; any
                                        // count other than 1 warns.
                                        if (signalRepo.getDatabase().update("upload_queue", contentValues, "rowid=? AND app_id=? AND upload_type=?", new String[]{String.valueOf(googleSignatureId), appId, String.valueOf(ChannelHolder.GOOGLE_SIGNAL_PENDING.id)}) != 1) {
                                            AppService.ensureReady(signalDiagnostics);
                                            signalDiagnostics.warn.logValues(appId, signalRowId, "Google Signal pending batch not updated. appId, rowId");
                                        }
                                    } catch (SQLiteException updateException) {
                                        AppService.ensureReady(signalDiagnostics);
                                        signalDiagnostics.error.logFormatted("Failed to update google Signal pending batch. appid, rowId", appId, googleSignatureId, updateException);
                                        // Rethrown after logging, so the failure leaves run() and
                                        // the log and scheduling below are skipped.
                                        throw updateException;
                                    }
                                }
                                // Runs even when the flag check above failed and no update was
                                // attempted.
                                context.getLogger().verbose.logValues(appId, Long.valueOf(googleSignatureId), "[sgtm] queued Google Signal batch updated. appId, signalRowId");
                                context.scheduleUpload(appId);
                            }
                        } else {
                            // A first backoff for a destination creates its state; each later one
                            // increments attempts and recomputes nextRetryAt.
                            if (uploadBatchResponse.status == ActiveCacheDb.BACKOFF.code) {
                                BackoffState backoff = backoffs.get(destination);
                                if (backoff == null) {
                                    backoff = new BackoffState(context);
                                    backoffs.put(destination, backoff);
                                } else {
                                    backoff.attempts++;
                                    backoff.nextRetryAt = backoff.computeNextRetry();
                                }
                                long nextRetryAt = backoff.nextRetryAt;
                                context.getClock().getClass();
                                // Logged in whole seconds by integer division: a retry 30,500 ms
                                // away is reported as 30.
                                long millisUntilRetry = nextRetryAt - System.currentTimeMillis();
                                context.getLogger().verbose.logFormatted("[sgtm] Putting sGTM server in backoff mode. appId, destination, nextRetryInSeconds", appId, destination, Long.valueOf(millisUntilRetry / 1000));
                            }
                            // Every non-success status, backoff included, raises the row's retry
                            // count; rows are not deleted on failure.
                            EventStore retryRepo = context.store;
                            AppContext.requireInitialized(retryRepo);
                            Long failedRowId = uploadBatchResponse.rowId;
                            retryRepo.incrementRetryCount(failedRowId);
                            context.getLogger().verbose.logValues(appId, failedRowId, "[sgtm] increased batch retry count after failed client upload. appId, rowId");
                        }
                    }
                }
                return;
            }
            // Applies a key and value from the intent only when the intent's package matches this
            // context's package, ignoring case, so "com.example.app" matches "COM.EXAMPLE.APP"; an
            // empty or different package is ignored.
            case 5: {
                Intent intent = (Intent) arg2;
                try {
                    String packageName = ((Context) arg1).getPackageName();
                    if (!TextUtils.isEmpty(packageName)) {
                        String targetPackage = intent.getPackage();
                        if (!TextUtils.isEmpty(targetPackage) && packageName.equalsIgnoreCase(targetPackage)) {
                            String key = intent.getStringExtra("key");
                            String value = intent.getStringExtra("value");
                            ResolvedRoute entry = (ResolvedRoute) ((ScopeKeys) arg3).target;
                            // The key and value are read with getStringExtra, so either may be
                            // null when absent.
                            ResolvedRoute.update(entry, key, value);
                            return;
                        }
                    }
                    return;
                } catch (Throwable e) {
                    ClientLog.logThrowable("UTClientConfigMgr", e);
                    return;
                }
            }
            // Registers the listener once per key; a failure on one key is logged and the loop
            // continues with the next.
            case 4: {
                SessionController controller = (SessionController) arg3;
                String[] keys = (String[]) arg1;
                ConfigListener listener = (ConfigListener) arg2;
                // Nothing happens when the remote service is null or the key array is empty.
                if (controller.remoteService != null && keys.length != 0) {
                    for (String key : keys) {
                        try {
                            controller.remoteService.registerListener(key, listener, listener.options);
                        } catch (Throwable e) {
                            NOrangeLogger.warnWithThrowable("OrangeConfigImpl", "registerListener", e);
                        }
                    }
                }
                return;
            }
            // Initializes the controller, then, only if a remote service is set afterwards, loads
            // config and registers the callback.
            case 3:
                ((SessionController) arg3).asyncInit((Context) arg1, true);
                if (((SessionController) arg3).remoteService != null) {
                    try {
                        ((SessionController) arg3).loadOrangeConfig();
                        ((SessionController) arg3).remoteService.registerCallback((ConfigCallback) arg2);
                        return;
                    } catch (Throwable e) {
                        NOrangeLogger.errorWithThrowable("OrangeConfigImpl", "asyncInit", e);
                        return;
                    }
                }
                return;
            // Reports the three strings with a fixed value of 1.0; only RemoteException is
            // handled, other exceptions leave run().
            case 2:
                try {
                    RemoteTracker.service.report((String) arg1, (String) arg2, (String) arg3, 1.0);
                } catch (RemoteException e) {
                    RemoteTracker.handleError(e);
                }
                return;
            // Sends a message and calls exactly one of onDelivered or onFailed.
            case 1: {
                DeliveryTask task = (DeliveryTask) arg3;
                OutgoingMessage message = (OutgoingMessage) arg1;
                String address = message.address;
                String channel = message.channel;
                byte[] payload = message.payload;
                // getClass() only throws when the dispatcher is null; sending uses static
                // MessageDispatcher methods.
                task.dispatcher.getClass();
                boolean delivered = false;
                try {
                    // A null address sends on the channel alone, otherwise to that address; only a
                    // result code of 0 counts as delivered.
                    if ((address == null ? MessageDispatcher.send(channel, payload) : MessageDispatcher.sendTo(address, channel, payload)).code == 0) {
                        delivered = true;
                    }
                } catch (Throwable e) {
                    // A throwing send is printed and treated as not delivered.
                    e.printStackTrace();
                }
                DeliveryCallback callback = (DeliveryCallback) arg2;
                if (delivered) {
                    callback.onDelivered(message);
                    return;
                } else
                    callback.onFailed(message);
                return;
            }
            // Acknowledges a received message by its id, then attaches a listener that gets the
            // latch from arg3 on both paths.
            case 0: {
                CacheSnapshot broadcastSnapshot = (CacheSnapshot) arg2;
                Intent intent = broadcastSnapshot.intent;
                String messageId = intent.getStringExtra("google.message_id");
                // The id is read from "google.message_id" first, falling back to "message_id".
                if (messageId == null) {
                    messageId = intent.getStringExtra("message_id");
                }
                PendingTask pendingTask;
                // With no id, a task already completed with null stands in for the request, so the
                // listener is still attached.
                if (TextUtils.isEmpty(messageId)) {
                    pendingTask = Navigation.completed(null);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("google.message_id", messageId);
                    Integer productId = null;
                    // hasExtra separates a missing product id from a stored 0; the default 0 is
                    // never used because the value is read only when present.
                    if (intent.hasExtra("google.product_id")) {
                        productId = intent.getIntExtra("google.product_id", 0);
                    }
                    if (productId != null) {
                        bundle.putInt("google.product_id", productId);
                    }
                    bundle.putBoolean("supports_message_handled", true);
                    SsoWebHost host = SsoWebHost.getInstance((Context) arg1);
                    int requestId;
                    synchronized (host) {
                        // The counter is read and incremented under the host's monitor, so
                        // concurrent tasks get distinct ids: nextId 5 gives request 5 and leaves
                        // 6.
                        requestId = host.nextId++;
                    }
                    pendingTask = host.send(new MessageRequest(requestId, 2, bundle, 0));
                }
                pendingTask.addListener(DeviceStateRepository.executor, new AuthError((CountDownLatch) arg3));
                return;
            }
            // Delegates to fetchAppInstanceId, which reads the slots in a different order from
            // case 12.
            case 13:
                fetchAppInstanceId();
                return;
            // Logs that the last upload request was processed, then passes the job parameters to
            // finishJob on the fetcher's service.
            case 14: {
                PlanFetcher fetcher = (PlanFetcher) arg1;
                DedicatedPackageItem diagnostics = (DedicatedPackageItem) arg2;
                JobParameters params = (JobParameters) arg3;
                diagnostics.verbose.log("AppMeasurementJobService processed last upload request.");
                ((ActiveTransition) ((Service) fetcher.service)).finishJob(params);
                return;
            }
            // Runs the call on the current thread and posts its result to the Handler in arg3 with
            // the consumer from arg2.
            case 15: {
                BackgroundCall backgroundCall = (BackgroundCall) arg1;
                Object result = null;
                try {
                    // Any Exception yields a null result that is still posted; an Error is not
                    // caught and leaves run().
                    result = backgroundCall.call();
                } catch (Exception e) {
                    // a failed call posts a null result
                }
                ResultConsumer consumer = (ResultConsumer) arg2;
                ((Handler) arg3).post(new DispatchRunnable(consumer, 23, result));
                return;
            }
            // Activates the scene in arg1 with the map in arg2 and the object in arg3; any
            // Throwable, including a bad cast, is logged and swallowed.
            default:
                try{
                    String scene = (String)arg1;
                    Map args = (Map)arg2;
                    Object params = arg3;
                    EvoManager.getInstance().getCore().activateServer(scene,args,params);
                } catch (Throwable e) {
                    JsonUtil.logError("EVO.activateServerInternal.Async", e);
                }
				return;
		}		
	}
	
}
