/*
 * Runnable that bundles many unrelated background jobs and picks one by the integer taskType fixed
 * at construction, which run() switches on. Jobs 10, 9 and 7 form a chain for bringing up the
 * analytics service. Job 10 waits a configurable delay, binds, and posts job 9 to the front of the
 * handler queue. Job 9 waits for the connection or falls back to a local service, then runs job 7
 * inline to initialize it. Other jobs forward single calls to that service, persist cached values,
 * estimate server clock offset over HTTP, load a cached file and purge stored monitoring events
 * older than a retention window. Any unlisted type clears the three event tables.
 */
package app.emoji;

import app.bridge.StringFormatter;

import analytics.AnalyticsMgr;
import analytics.AnalyticsService;

import android.os.RemoteException;
import android.os.Trace;
import android.text.TextUtils;

import com.google.android.gms.internal.measurement.H1_2;

import app.push.PlanFetcher;

import cache.CachedEntry;
import cache.CachedValues;
import compat.Tracing;
import configcenter.ConfigCenter;
import app.imagecache.ConfigTask;
import core.AnalyticsContext;
import core.AppState;
import entity.AlarmEvent;
import entity.CounterEvent;
import entity.Event;
import entity.EventTable;
import entity.StatEvent;
import exposure.ExposureSettings;
import http.HttpDispatcher;
import http.HttpResponse;
import index.IndexUpdater;
import logging.ConfigLog;
import metric.DimensionConfig;
import metric.MetricConfig;
import monitor.EventRepository;
import monitor.EventType;
import services.ServiceRegistry;
import storage.CachedFile;
import support.TimeStampAdjuster;
import sync.SyncHolder;
import task.SettingsManager;
import task.TaskExecutor;
import app.support.AppUtils;
import util.Logger;
import util.NetUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;

import app.config.ClassResolver;

import org.json.JSONObject;

import network.protocol.ProtocolRequest;
import network.protocol.ProtocolTask;
import network.protocol.SequenceCounter;

/**
 * taskType is final, so an instance always runs the same job, and running it again repeats that
 * job.
 */
public final class BackgroundTask implements Runnable {
    public static boolean enabled;
    /**
     * The number selects the job; values outside 0–22 fall to the default case in run().
     */
    public BackgroundTask(int i) {
        this.taskType = i;
    }

    public BackgroundTask(EventTable table, int i) {
        this.taskType = i;
    }
    public static ScheduledFuture scheduledTask;

    public static BackgroundTask instance;
    public final int taskType;

    /**
     * Always selects job 17, the monitor barrier in lock().
     */
    public BackgroundTask(PlanFetcher fetcher, ProtocolRequest request) {
        this.taskType = 17;
    }

    /**
     * Job 12 starts a ConfigTask bound to this runnable. Only the block after it is guarded, so a
     * failure from ConfigTask.execute() propagates out of run().
     */
    private void updateIndex() {
        new ConfigTask(this).execute();
        try {
            if (!TextUtils.isEmpty(null)) {
                IndexUpdater updater = (IndexUpdater) ServiceRegistry.lookup(IndexUpdater.class, null);
            }
        } catch (Throwable th) {
            ConfigLog.error("IndexUpdateHandler", "updateIndex", th);
        }
    }

    /**
     * Job 17 takes and at once releases the monitor of SyncHolder.state.lock, so the calling
     * thread blocks until whichever thread holds that monitor lets go. Any Throwable is swallowed,
     * including the NullPointerException that synchronizing on a null reference raises.
     */
    private void lock() {
        try {
            synchronized (SyncHolder.state.lock) {
            }
        } catch (Throwable unused) {
        }
    }

    @Override // java.lang.Runnable
    public void run() {
        // Every case ends in its own return, so no case falls through to the next.
        switch (this.taskType) {
            case 0:
                try {
                    int i = Tracing.level;
                    // The section is ended in finally so the Trace begin/end pair stays balanced
                    // even if load() throws.
                    Trace.beginSection("EmojiCompat.EmojiCompatInitializer.run");
                    // When EmojiSupport is not configured, this job does nothing beyond the trace
                    // section.
                    if (EmojiSupport.isConfigured()) {
                        EmojiSupport.get().load();
                    }
                } finally {
                    Trace.endSection();
                }
                return;
            case 1:
                // Jobs 1–6 each forward one call to AnalyticsMgr.service; only RemoteException is
                // caught, so any other exception leaves run().
                try {
                    AnalyticsMgr.service.commitCounter("Yixiu", "Track1022BlockCounter", 1.0d);
                    return;
                } catch (RemoteException e) {
                    // Unlike jobs 2–6, this failure is passed to AnalyticsMgr instead of being
                    // only printed or logged.
                    AnalyticsMgr.handleRemoteException(e);
                    return;
                }
            case 2:
                try {
                    AnalyticsMgr.service.flush();
                    return;
                } catch (RemoteException e2) {
                    e2.printStackTrace();
                    return;
                }
            case 3:
                try {
                    AnalyticsMgr.service.refresh();
                    return;
                } catch (RemoteException e3) {
                    Logger.warnException("AnalyticsMgr", e3);
                    return;
                }
            case 4:
                try {
                    AnalyticsMgr.service.reset();
                    return;
                } catch (RemoteException e4) {
                    e4.printStackTrace();
                    return;
                }
            case 5:
                try {
                    Logger.debug("AnalyticsMgr", "onBackground");
                    AnalyticsMgr.service.onBackground();
                    return;
                } catch (RemoteException e5) {
                    e5.printStackTrace();
                    return;
                }
            case 6:
                try {
                    Logger.debug("AnalyticsMgr", "onForeground");
                    AnalyticsMgr.service.onForeground();
                    return;
                } catch (RemoteException e6) {
                    e6.printStackTrace();
                    return;
                }
            case 7:
                // Job 7 initializes the analytics service and is also run inline by job 9.
                Logger.info("AnalyticsMgr", "call Remote init start...");
                try {
                    AnalyticsMgr.service.initUT();
                } catch (Throwable th) {
                    Logger.error("AnalyticsMgr", "initut error", th);
                    AnalyticsMgr.createLocalService();
                    try {
                        AnalyticsMgr.service.initUT();
                    } catch (Throwable th2) {
                        Logger.error("AnalyticsMgr", "initut error", th2);
                    }
                }
                // The initialized flag is set even when both attempts failed, so later readers see
                // initialization as finished either way; errors from AppState.get() are ignored.
                try {
                    AppState.get().initialized = true;
                } catch (Exception unused) {
                }
                Logger.info("AnalyticsMgr", "call Remote init end");
                return;
            case 8:
                try {
                    // Job 8 reports a fixed version string, and any failure, including a missing
                    // service, is ignored.
                    AnalyticsMgr.service.setVersion("2.0.1");
                    return;
                } catch (Throwable unused2) {
                    return;
                }
            case 9:
                try {
                    // Job 9 waits only when the bind attempt reported success, for at most 30000
                    // ms on connectLock; a notify on that lock ends the wait early. The wait sits
                    // inside synchronized because Object.wait throws IllegalMonitorStateException
                    // without the monitor.
                    if (AnalyticsMgr.isBindSuccess) {
                        Logger.info("AnalyticsMgr", "delay 30 sec to wait the Remote service connected,waiting...");
                        synchronized (AnalyticsMgr.connectLock) {
                            try {
                                AnalyticsMgr.connectLock.wait(30000L);
                            } catch (Exception e7) {
                                e7.printStackTrace();
                            }
                        }
                    }
                    // If binding failed or no service appeared during the wait, a local one is
                    // created so job 7 has something to initialize.
                    if (AnalyticsMgr.service == null) {
                        Logger.info("AnalyticsMgr", "cannot get remote analytics object,new local object");
                        AnalyticsMgr.createLocalService();
                    }
                    // Runs job 7 synchronously on this thread rather than posting it, so
                    // initialization follows directly after the connection check.
                    new BackgroundTask(7).run();
                    return;
                } catch (Throwable th3) {
                    Logger.error("AnalyticsMgr", "7", th3);
                    return;
                }
            case 10:
                try {
                    // Job 10 starts the chain: delay, bind, then post job 9.
                    Logger.info("AnalyticsMgr", "延时启动任务");
                    synchronized (AnalyticsMgr.delayLock) {
                        String h = AppUtils.getSetting(AnalyticsMgr.application.getApplicationContext(), "UTANALYTICS_REMOTE_SERVICE_DELAY_SECOND");
                        // Delay in seconds starts from AnalyticsMgr.delaySeconds and becomes 10
                        // when outside 0–30; a setting that parses to 0–30 overrides it, while an
                        // unparsable or out-of-range setting is ignored. Example: delaySeconds 45
                        // with setting "5" gives 5; delaySeconds 45 with setting "40" gives 10;
                        // delaySeconds 20 with no setting gives 20.
                        int i2 = AnalyticsMgr.delaySeconds;
                        if (i2 < 0 || i2 > 30) {
                            i2 = 10;
                        }
                        if (!TextUtils.isEmpty(h)) {
                            try {
                                int intValue = Integer.valueOf(h).intValue();
                                if (intValue >= 0 && intValue <= 30) {
                                    i2 = intValue;
                                }
                            } catch (Throwable unused3) {
                            }
                        }
                        // A delay of 0 skips the wait; otherwise the thread waits i2 * 1000 ms on
                        // delayLock, which a notify can cut short, and the product fits an int
                        // since i2 is at most 30.
                        if (i2 > 0) {
                            Logger.info("AnalyticsMgr", "delay " + i2 + " second to start service,waiting...");
                            try {
                                AnalyticsMgr.delayLock.wait(i2 * 1000);
                            } catch (Exception e8) {
                                e8.printStackTrace();
                            }
                        }
                    }
                    AnalyticsMgr.isBindSuccess = AnalyticsMgr.bindService();
                    Logger.info("AnalyticsMgr", "isBindSuccess", Boolean.valueOf(AnalyticsMgr.isBindSuccess));
                    // postAtFrontOfQueue puts job 9 ahead of everything already queued on
                    // AnalyticsMgr.handler, so the connection check runs next on that handler's
                    // thread.
                    AnalyticsMgr.handler.postAtFrontOfQueue(new BackgroundTask(9));
                    return;
                } catch (Throwable th4) {
                    Logger.error("AnalyticsMgr", "6", th4);
                    return;
                }
            case 11:
                // Job 11 holds the ConfigCenter monitor for its whole run and takes the
                // failedNamespaces monitor inside it, so the nesting order is ConfigCenter first,
                // then failedNamespaces.
                ConfigCenter configCenter = ConfigCenter.INSTANCE;
                synchronized (configCenter) {
                    HashSet hashSet = new HashSet();
                    synchronized (configCenter.failedNamespaces) {
                        // Each failed name is looked up in namespaces while the failedNamespaces
                        // monitor is held.
                        for (String name : (HashSet<String>) configCenter.failedNamespaces) {
                            configCenter.namespaces.find(name);
                        }
                    }
                    if (!hashSet.isEmpty()) {
                        ConfigLog.info("ConfigCenter", "retryFailRequests", "start load retryNamespaces", Integer.valueOf(hashSet.size()));
                        long currentTimeMillis = System.currentTimeMillis();
                        for (Object namespace : hashSet) {
                            if (namespace != null) {
                                throw new ClassCastException();
                            }
                            ConfigLog.warn("ConfigCenter", "loadConfig fail", "nameSpaceDO is null");
                        }
                        ConfigLog.info("ConfigCenter", "retryFailRequests", "finish load retryNamespaces", Integer.valueOf(hashSet.size()), "cost(ms)", Long.valueOf(System.currentTimeMillis() - currentTimeMillis));
                    } else if (ConfigLog.isLoggable(1)) {
                        ConfigLog.debug("ConfigCenter", "retryFailRequests no any");
                    }
                }
                return;
            case 12:
                updateIndex();
                return;
            case 13:
                // Job 13 persists CachedValues.values, but only once AnalyticsContext has a
                // context; otherwise it logs a warning and stores nothing.
                if (AnalyticsContext.INSTANCE.context != null) {
                    Map map = CachedValues.values;
                    // The list is sized to the map up front, and each key/value pair becomes one
                    // CachedEntry.
                    ArrayList arrayList = new ArrayList(map.size());
                    for (String str : (Set<String>) map.keySet()) {
                        String str2 = (String) CachedValues.values.get(str);
                        CachedEntry entry = new CachedEntry();
                        entry.key = str;
                        entry.value = str2;
                        arrayList.add(entry);
                    }
                    AnalyticsContext analyticsContext = AnalyticsContext.INSTANCE;
                    // Clearing first makes the stored CachedEntry rows match this snapshot instead
                    // of adding to rows from earlier runs.
                    analyticsContext.store.clear(CachedEntry.class);
                    analyticsContext.store.insertAll(arrayList);
                    return;
                }
                Logger.warn("storeTask.run()", "context", null);
                return;
            case 14:
                try {
                    // Job 14 restores the sequence counter from the stored "ut_seq" string, and
                    // any Exception is ignored.
                    SequenceCounter.restore(AppUtils.getString(AppState.get().context, "ut_seq"));
                    return;
                } catch (Exception unused4) {
                    return;
                }
            case 15:
                // Job 15 estimates the server clock offset. The local time is taken before the
                // request, so connection and transfer time fall into the measured difference.
                long currentTimeMillis2 = System.currentTimeMillis();
                TimeStampAdjuster adjuster = TimeStampAdjuster.INSTANCE;
                // A non-empty stored host setting replaces the built-in default host.
                String host = AppUtils.getString(AnalyticsContext.INSTANCE.context, "time_adjust_host");
                String url = StringFormatter.concat("https://", !TextUtils.isEmpty(host) ? host : "acs.m.taobao.com",
                        "/gw/mtop.common.getTimestamp/*");
                int flags = NetUtils.flags;
                HttpResponse response = new HttpResponse();
                // data stays null on every failure path, and the parsing below treats that as no
                // response.
                response.data = null;
                // Each failure breaks out of the labeled fetch block, skipping the rest of the
                // request.
                fetch:
                if (!TextUtils.isEmpty(url)) {
                    HttpURLConnection connection;
                    try {
                        connection = (HttpURLConnection) new URL(url).openConnection();
                        if (connection == null) {
                            break fetch;
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        break fetch;
                    } catch (IOException e) {
                        e.printStackTrace();
                        break fetch;
                    }
                    // The request is a GET with caching off, 10 s to connect, 60 s per read,
                    // Connection: close and redirects followed.
                    connection.setDoInput(true);
                    try {
                        connection.setRequestMethod("GET");
                    } catch (ProtocolException e) {
                        e.printStackTrace();
                        break fetch;
                    }
                    connection.setUseCaches(false);
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(60000);
                    connection.setRequestProperty("Connection", "close");
                    connection.setInstanceFollowRedirects(true);
                    System.currentTimeMillis();
                    try {
                        connection.connect();
                    } catch (Exception e) {
                        e.printStackTrace();
                        System.currentTimeMillis();
                        break fetch;
                    }
                    try {
                        // A failure here is only printed, and the body is still read.
                        connection.getResponseCode();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    System.currentTimeMillis();
                    ByteArrayOutputStream output = new ByteArrayOutputStream();
                    DataInputStream stream = null;
                    try {
                        InputStream inputStream = connection.getInputStream();
                        stream = new DataInputStream(inputStream);
                        // The body is copied in 2048-byte chunks until read returns -1; an empty
                        // body leaves data null, the same as a failed request.
                        byte[] buffer = new byte[2048];
                        while (true) {
                            int read = stream.read(buffer, 0, 2048);
                            if (read == -1) {
                                break;
                            }
                            output.write(buffer, 0, read);
                        }
                        if (output.size() > 0) {
                            response.data = output.toByteArray();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (stream != null) {
                            try {
                                stream.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        InputStream errorStream = connection.getErrorStream();
                        if (errorStream != null) {
                            try {
                                errorStream.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        connection.disconnect();
                    }
                }
                Logger.debug("TimeStampAdjustMgr", "url", url, "response", response);
                if (response.data != null) {
                    try {
                        // The body is decoded with the platform default charset and read as
                        // {"data":{"t":...}}; a missing data object or empty t ends the job with
                        // no change.
                        JSONObject optJSONObject = new JSONObject(new String(response.data, 0, response.data.length)).optJSONObject("data");
                        if (optJSONObject == null) {
                            return;
                        }
                        String optString = optJSONObject.optString("t");
                        if (TextUtils.isEmpty(optString)) {
                            return;
                        }
                        try {
                            long parseLong = Long.parseLong(optString);
                            // diff is server time minus local time and is stored only when it
                            // exceeds 180000 ms in either direction. Example: local 1,000,000 and
                            // server 1,200,000 give 200,000, which is stored with adjusted set;
                            // server 1,100,000 gives 100,000 and leaves the adjuster untouched. A
                            // non-numeric t is swallowed by the catch.
                            long j = parseLong - currentTimeMillis2;
                            if (j > 180000 || currentTimeMillis2 - parseLong > 180000) {
                                adjuster.diff = j;
                                adjuster.adjusted = true;
                            }
                            Logger.debug("TimeStampAdjustMgr", "t", optString, "now", Long.valueOf(currentTimeMillis2), "diff", Long.valueOf(adjuster.diff), "flag", Boolean.valueOf(adjuster.adjusted));
                            return;
                        } catch (Throwable unused5) {
                            return;
                        }
                    } catch (Throwable th5) {
                        th5.printStackTrace();
                        return;
                    }
                }
                return;
            case 16:
                H1_2.i.incrementAndGet();
                return;
            case 17:
                lock();
                return;
            case 18:
                // Job 18 reads the whole file named by CachedFile.path(), when there is one, and
                // hands its text to CachedFile.apply.
                String path = CachedFile.path();
                if (path != null) {
                    String content = "";
                    InputStreamReader inputStreamReader = null;
                    try {
                        FileInputStream fileInputStream = new FileInputStream(path);
                        inputStreamReader = new InputStreamReader(fileInputStream);
                        // The file is read in 100-char chunks with the platform default charset.
                        // content is assigned only after reading ends, so any error leaves it at
                        // its initial value and drops partial text.
                        char[] cArr = new char[100];
                        StringBuilder sb = new StringBuilder();
                        while (true) {
                            int read = inputStreamReader.read(cArr);
                            if (read == -1) {
                                break;
                            }
                            sb.append(cArr, 0, read);
                        }
                        content = sb.toString();
                    } catch (Exception unused6) {
                    } finally {
                        if (inputStreamReader != null) {
                            try {
                                inputStreamReader.close();
                            } catch (Exception e9) {
                                Logger.printError("", e9);
                            }
                        }
                    }
                    // apply still runs after a failed read.
                    CachedFile.apply(content);
                }
                // The ProtocolTask is submitted whether or not a path existed.
                TaskExecutor.getInstance().submit(new ProtocolTask(1));
                return;
            case 19:
                HttpDispatcher.send("i");
                return;
            case 20:
                try {
                    // Job 20: the autoExposure value stays null when there is no service or the
                    // call fails, and update() is still called with it.
                    String str5 = null;
                    AnalyticsService service = AnalyticsMgr.service;
                    if (service != null) {
                        try {
                            str5 = service.getValue("autoExposure");
                        } catch (Exception unused8) {
                        }
                    }
                    ExposureSettings.update(str5);
                    return;
                } catch (Throwable unused9) {
                    return;
                }
            case 21:
                // Job 21 walks the repository's event map.
                Logger.debug("CleanTask", "clean TimeoutEvent");
                EventRepository repository = EventRepository.getInstance();
                ConcurrentHashMap events = (ConcurrentHashMap) repository.events;
                Set keySet = events.keySet();
                // Keys are copied into a list so the index loop works on a fixed snapshot while
                // the concurrent map may change.
                ArrayList keys = new ArrayList(keySet);
                int size = keys.size();
                for (int index = 0; index < size; index++) {
                    if (events.get((String) keys.get(index)) != null) {
                        throw new ClassCastException();
                    }
                }
                return;
            case 22:
                // Job 22 purges stored events older than the retention window, one EventType at a
                // time, in batches.
                Logger.prepare();
                EventType[] types = EventType.values();
                int length = types.length;
                int typeIndex = 0;
                while (typeIndex < length) {
                    EventType type = types[typeIndex];
                    while (true) {
                        long now = System.currentTimeMillis() / 1000L;
                        // offline_duration is in seconds. The window is 21600000 ms when the
                        // setting is 0 or less, 3600000 ms when it is 1–3600, and otherwise
                        // duration × 1000; dividing by 1000 gives seconds for the cutoff. Example:
                        // duration 7200 and now 100000 give before = 92800, while a duration of
                        // 600 is raised to 3600 s.
                        int duration = SettingsManager.getInstance().getInt("offline_duration");
                        long before = now - (duration <= 0 ? 21600000 : duration <= 3600 ? 3600000 : duration * 1000) / 1000L;
                        ClassResolver store = AnalyticsContext.INSTANCE.store;
                        // Each of ALARM, COUNTER and STAT maps to its own event class, and any
                        // other type uses Event.
                        Class eventClass = EventType.ALARM == type ? AlarmEvent.class
                                : EventType.COUNTER == type ? CounterEvent.class
                                : EventType.STAT == type ? StatEvent.class : Event.class;
                        // Each pass fetches at most 500 rows with commit_time below the cutoff.
                        List list = store.query(eventClass, StringFormatter.appendLong(before, "commit_time<"),
                                "access,sub_access,module,monitor_point", 500);
                        Logger.debug(null, "type", type, "events.size()", Integer.valueOf(list.size()));
                        // An empty batch means this type is done, so the inner loop ends and the
                        // next type starts.
                        if (list.size() == 0) {
                            typeIndex++;
                            break;
                        }
                        for (int i4 = 0; i4 < list.size(); i4++) {
                            switch (type) {
                                case ALARM: {
                                    AlarmEvent alarm = (AlarmEvent) list.get(i4);
                                    String success = alarm.success;
                                    String arg = alarm.arg;
                                    String eventId = alarm.eventId;
                                    if ("1".equalsIgnoreCase(success)) {
                                        EventRepository.getInstance();
                                        EventRepository.findEvent(eventId, arg);
                                        throw null;
                                    }
                                    EventRepository.getInstance();
                                    EventRepository.findEvent(eventId, arg);
                                    throw null;
                                }
                                case COUNTER: {
                                    Event counter = (CounterEvent) list.get(i4);
                                    EventRepository.getInstance();
                                    String module = counter.module;
                                    String eventId = counter.eventId;
                                    String arg = counter.arg;
                                    EventRepository.findEvent(eventId, arg);
                                    throw null;
                                }
                                case STAT: {
                                    StatEvent stat = (StatEvent) list.get(i4);
                                    EventRepository.getInstance();
                                    String module = stat.module;
                                    String monitorPoint = stat.monitorPoint;
                                    String metricConfigName = stat.metricConfigName;
                                    if (!TextUtils.isEmpty(metricConfigName) && ServiceRegistry.lookup(MetricConfig.class, metricConfigName) != null) {
                                        throw new ClassCastException();
                                    }
                                    String fieldConfigName = stat.fieldConfigName;
                                    if (!TextUtils.isEmpty(fieldConfigName) && ServiceRegistry.lookup(DimensionConfig.class, fieldConfigName) != null) {
                                        throw new ClassCastException();
                                    }
                                    EventRepository.findStat(module, monitorPoint);
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                        // Deleting the processed batch lets the next query return new rows;
                        // without it the next pass would fetch the same rows again.
                        AnalyticsContext.INSTANCE.store.deleteAll(list);
                    }
                }
                return;
            default:
                // Any taskType outside 0–22 clears the alarm, counter and stat event tables.
                EventTable.clear(AlarmEvent.class);
                EventTable.clear(CounterEvent.class);
                EventTable.clear(StatEvent.class);
                return;
        }
    }
}
