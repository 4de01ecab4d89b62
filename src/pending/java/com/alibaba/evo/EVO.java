/*
 * Public entry points for A/B experiment activation: it reads local startup settings, initializes
 * the multi-process handler, and routes activation requests to that handler. activateSync,
 * isSwitchOpened and activateServer* return or record variations, falling back to the older
 * UTABTest API when configuration turns them off. initBeforeExperimentTask must run before any
 * activation: it sets sInitiator.initialized, which activateSync checks while the launch-initiator
 * mode is on. That mode comes from the "ut-ab" preference cf_evo_initiator_enabled. It decides
 * which initialization flags the activation, init and account methods read.
 */
package com.alibaba.evo;

import bridge.ResponseCallback;

import app.session.SessionState;

import launch.LaunchInitiator;

import fetch.FetchJob;

import analytics.tasks.MeasurementTask;

import app.bot.JsonUtil;

import app.util3.EventParams;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import androidx.annotation.Keep;
import android.text.TextUtils;

import experiment.VariationSetImpl;

import app.experiment.ExperimentManager;

import experiment.ExperimentStore;

import app.common.EvoLog;

import app.common.NoopPool;

import app.common.ThreadUtils;

import app.common.Utils;

import core.ABContext;

import config.OrangeConfigService;

import database.ABDatabase;

import events.EventQueue;

import events.EventRecord;

import events.EventType;

import handler.MultiProcessClient;

import handler.MultiProcessServiceImpl;

import app.support2.ChatInputField;

import track.PageTrackService;

import callback.ExperimentCallback;

import mode.Configuration;

import mode.ConfigurationBuilder;

import com.alibaba.ut.abtest.UTABTest;
import com.alibaba.ut.abtest.Variation;
import com.alibaba.ut.abtest.VariationSet;
import com.google.android.gms.internal.measurement.A1_2;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 提供AB实验激活功能的入口类。
 *
 */
@Keep
public final class EVO {

    private static final String TAG = "EVO";
    public static final String ACTION_INITIALIZE_COMPLETE = "evo.intent.action.INITIALIZE_COMPLETE";

    /**
     * Shared initiator whose initialized flag gates activation in launch-initiator mode;
     * initializeAsync and initializeSync hand off to it in that mode.
     */
    public static LaunchInitiator sInitiator;

    static {
        // Built in the static initializer so sInitiator is never null, and it starts uninitialized
        // before any init method runs.
        LaunchInitiator initiator = new LaunchInitiator();
        initiator.initialized = false;
        sInitiator = initiator;
    }

    // 默认为true，启动时通过CF配置ut-ab/cf_evo_initiator_enabled来修改
    private static boolean sUseLaunchInitiator = true;

    /**
     * Used only outside launch-initiator mode; isInitialized needs this and fullInitialized to
     * both be true.
     */
    private static volatile boolean preInitialized = false;
    private static volatile boolean fullInitialized = false;

    /**
     * One shared instance that every rejected, failed or null-result activation returns, so
     * callers get a VariationSet object instead of null.
     */
    private static final VariationSet EMPTY_VARIATION_SET = new VariationSetImpl(new SessionState());

    /**
     * 根据【参与实验】时设置的实验命名空间和实验标识，激活实验。
     *
     * "UTABTestNav"和"Rewrite"已作为内置命名空间保留 url作为第二个参数。
     *
     * @param namespace 参数1：命名空间
     * @param key
     *            实验标识。 注意：当namespace为"UTABTestNav"/"Rewrite"时，此参数代表原始url。
     * @param params
     *            自定义参数
     * @param object
     *            传递给实验分流的对象
     */
    public static VariationSet activateSync(String namespace, String key, Map<String, Object> params, Object object) {
        // Every exception, including ones from the multi-process handler, is caught at the end and
        // turned into EMPTY_VARIATION_SET, so this method never throws to callers.
        try {
            // The readiness check depends on the mode: with the launch initiator it reads
            // sInitiator.initialized, which initBeforeExperimentTask sets; otherwise it uses
            // isInitialized().
            if (!sUseLaunchInitiator && !isInitialized() || sUseLaunchInitiator && !sInitiator.initialized) {
                EvoLog.warn(TAG, "activate方法调用，需要先调用 UTABTest.initialize() 方法初始化SDK。");
                return EMPTY_VARIATION_SET;
            }

            A1_2 configService = ABContext.getInstance().getConfigService();
            boolean clientEnabled;
            try {
                // Both conditions must hold: configService.s() and the evoActivateClientEnabled
                // flag loaded from preferences. If reading them throws, the crash is reported and
                // the client path stays on.
                clientEnabled = configService.s()
                        && OrangeConfigService.getInstance().evoActivateClientEnabled;
            } catch (Throwable e) {
                JsonUtil.reportCrash("ConfigServiceImpl.isEvoActivateClientEnabled", e);
                clientEnabled = true;
            }

            // When the client path is off, the whole request goes to the older UTABTest.activate
            // with the same four arguments, and none of the quality or counter logging below runs.
            if (!clientEnabled) {
                EvoLog.warnWithStack(TAG, "【运行实验】EVO.activateSync已禁止使用，调用旧方法执行。");
                return UTABTest.activate(namespace, key, params, object);
            }

            if (!ABContext.getInstance().getConfigService().s()) {
                EvoLog.warnWithStack(TAG, "【运行实验】已禁止使用。");
                return EMPTY_VARIATION_SET;
            }

            // Both namespace and key are needed; null or "" for either gives the empty set before
            // anything is fetched.
            if (TextUtils.isEmpty(namespace) || TextUtils.isEmpty(key)) {
                EvoLog.warnWithStack(TAG, "【运行实验】参数不合法，命名空间或实验标识为空！");
                return EMPTY_VARIATION_SET;
            }

            // Navigation requests are refused outright when configService.o() returns false,
            // before the per-URL check below.
            if (TextUtils.equals("UTABTestNav", namespace)
                    && !ABContext.getInstance().getConfigService().o()) {
                EvoLog.warnWithStack(TAG, "【运行实验】导航拦截已禁止使用。");
                return EMPTY_VARIATION_SET;
            }

            VariationSet result;
            // For "UTABTestNav" the key is a URL. configService.p(key) can block that single URL,
            // and otherwise the lookup runs under the "Rewrite" namespace, so both built-in
            // namespaces share one rewrite lookup.
            if (TextUtils.equals("UTABTestNav", namespace)) {
                if (ABContext.getInstance().getConfigService().p(key)) {
                    EvoLog.warnWithStack(TAG, "【运行实验】已禁止处理当前URL，来源URL：" +
                            key);
                    return EMPTY_VARIATION_SET;
                }

                result = ABContext.getInstance().getMultiProcessHandler()
                        .fetchVariationsV2("Rewrite", key, params,
                                object);
            } else if (TextUtils.equals("Rewrite", namespace)) {
                EvoLog.criticalWithStack(TAG, "【运行实验】来源URL：" + key);
                result = ABContext.getInstance().getMultiProcessHandler().fetchVariationsV2(namespace, key, params, object);
            } else {
                EvoLog.criticalWithStack(TAG, "【运行实验】命名空间：" + namespace + "，实验标识：" + key);
                result = ABContext.getInstance().getMultiProcessHandler().fetchVariationsV2(namespace, key, params, object);
            }

            // The two URL namespaces are logged under "url" and every other namespace under
            // "variation". This label tags the quality record and both counters below.
            final String contentType;
            if (TextUtils.equals(namespace, "UTABTestNav")
                    || TextUtils.equals(namespace, "Rewrite")) {
                contentType = "url";
            } else {
                contentType = "variation";
            }

            // A null from the handler becomes the empty set before logging, so result.size() below
            // is never called on null.
            if (result == null) {
                result = EMPTY_VARIATION_SET;
            }
            // The quality record and the "ExperimentActivateCounter" at the end are written for
            // every request that reaches this point, hit or miss. "ExperimentEffectiveCounter" is
            // counted only when the result is not empty.
            JsonUtil.commitQualityDataOfActivate(contentType);

            if (result.size() == 0) {
                if (!TextUtils.equals("UTABTestNav", namespace)
                        && !TextUtils.equals("Rewrite", namespace)) {
                    EvoLog.criticalWithStack(TAG, "【运行实验】运行失败。命名空间：" + namespace + "，实验标识：" + key);
                } else {
                    EvoLog.criticalWithStack(TAG, "【运行实验】运行失败。来源URL：" + key);
                }
            } else {
                JsonUtil.logCounter("ExperimentEffectiveCounter", contentType);

                if (EvoLog.isLoggable()) {
                    if (!TextUtils.equals("UTABTestNav", namespace)
                            && !TextUtils.equals("Rewrite", namespace)) {
                        // 命名空间，实验标识，进入实验分组
                        EvoLog.criticalWithStack(TAG, "【运行实验】运行成功。命名空间：" + namespace + "，实验标识：" + key
                                + "，进入实验分组：" + result.getExperimentBucketId());
                    } else {
                        // For URL namespaces the rewritten URL is read from the "bucket" variation
                        // of the result and logged next to the source URL.
                        EvoLog.criticalWithStack(TAG, "【运行实验】运行成功。来源URL：" + key + "，最终URL：" + result
                                .getVariation("bucket")
                                .getValueAsString(null));
                    }
                }
            }

            JsonUtil.logCounter("ExperimentActivateCounter", contentType);
            return result;
        } catch (Throwable e) {
            JsonUtil.reportCrash(TAG + ".activateSync", e);

            return EMPTY_VARIATION_SET;
        }
    }

    /**
     * 〈一休启动第一阶段〉
     *
     * 此方法在实验定向任务之前执行
     **/
    public static void initBeforeExperimentTask(Context application) {
        // Single-process overload: it calls the two-argument form with multiProcessEnabled=false
        // and reports any Throwable instead of throwing it.
        try {
            initBeforeExperimentTask(application, false);
        } catch (Throwable e) {
            JsonUtil.reportCrash("EVO.initBeforeExperimentTask", e);
        }
    }

    /**
     * First startup stage. It reads the launch-initiator switch from preferences, loads cached
     * user and configuration values, and sets up the multi-process handler. It then preloads
     * stores and finally marks sInitiator initialized. Once it has finished in launch-initiator
     * mode, later calls return at once.
     */
    public static void initBeforeExperimentTask(Context application, boolean multiProcessEnabled) {
        // The same preference value sets both this class's mode and ThreadUtils.useQueue; the
        // switch is on when the key is missing.
        sUseLaunchInitiator = ThreadUtils.useQueue = application.getSharedPreferences("ut-ab",
                Context.MODE_PRIVATE).getBoolean("cf_evo_initiator_enabled", true);
        // With the launch initiator off, the only step taken is recording multiProcessEnabled on
        // ABContext; the loading below is skipped.
        if (sUseLaunchInitiator) {
            if (sInitiator.initialized) {
                return;
            }

            final long startTime = SystemClock.uptimeMillis();

            EvoLog.info("EVOInitiator", "SDK第一阶段初始化开始。");

            // 设置Context
            ABContext.getInstance().application = application;

            // 初始化用户信息
            ABContext abContext = ABContext.getInstance();
            // The cached user ID and nickname are restored from the "uid" and "un" keys written by
            // updateUserAccount, so they are known before login callbacks arrive.
            abContext.userId = NoopPool.getInstance().getString("uid", null);
            abContext.userNick = NoopPool.getInstance().getString("un", null);
            EvoLog.debug("ABContext",
                    "获取本地存储用户信息. userId=" + abContext.userId + ", userNick=" + abContext.userNick);

            // 是否连接测试环境
            if (new File("/data/local/tmp/.yixiu_test_sdk_open").exists()) {
                // The test hook runs only when that marker file exists and the context is an
                // Application. Any failure during the reflective call is swallowed, so startup
                // goes on without it.
                try {
                    if (application instanceof Application) {
                        Class clazz = Class.forName("com.alibaba.abtest_android_test.TestUTABTest");
                        Method method = clazz.getDeclaredMethod("init", Application.class);
                        method.setAccessible(true);
                        method.invoke(null, (Application) application);
                    }
                } catch (Throwable throwable) {
                    // 测试环境不可用时忽略
                }
            }

            // 更新一体化配置
            ABContext.getInstance().getConfigService();
            // The values below are copied from the "ut-ab" preferences into the
            // OrangeConfigService singleton. Each key falls back to the default written beside it
            // when it is absent.
            OrangeConfigService configService = OrangeConfigService.getInstance();
            HashSet<String> unDecodeUrlExperiments = configService.unDecodeUrlExperiments;
            SharedPreferences sharedPreferences = application.getSharedPreferences("ut-ab", Context.MODE_PRIVATE);

            // Each of the three id lists is cleared under its own lock before parsing. A missing
            // or empty preference therefore leaves the set empty, and a parse failure is reported
            // and leaves whatever was added before the failure.
            String disabledExperiments = sharedPreferences.getString("cf_track_1022_disabled_experiments", null);
            try {
                EvoLog.debug("OrangeConfigService",
                        "checkTrack1022DisabledExperimentsUpdate. value=" + disabledExperiments);
                synchronized (configService.track1022DisabledExperimentsLock) {
                    configService.track1022DisabledExperiments.clear();
                    if (!TextUtils.isEmpty(disabledExperiments)) {
                        // The id string goes to Utils.parseLongArray, and each resulting id goes
                        // into the set; a zero-length array adds nothing.
                        long[] ids = Utils.parseLongArray(disabledExperiments);
                        if (ids.length > 0) {
                            for (long id : ids) {
                                configService.track1022DisabledExperiments.add(id);
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                JsonUtil.reportCrash("OrangeConfigService.processTrack1022DisabledExpStr", e);
            }

            String disabledGroups = sharedPreferences.getString("cf_track_1022_disabled_groups", null);
            try {
                EvoLog.debug("OrangeConfigService",
                        "checkTrack1022DisabledGroupsUpdate. value=" + disabledGroups);
                synchronized (configService.track1022DisabledGroupsLock) {
                    configService.track1022DisabledGroups.clear();
                    if (!TextUtils.isEmpty(disabledGroups)) {
                        long[] ids = Utils.parseLongArray(disabledGroups);
                        if (ids.length > 0) {
                            for (long id : ids) {
                                configService.track1022DisabledGroups.add(id);
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                JsonUtil.reportCrash("OrangeConfigService.processTrack1022DisabledGroupsStr", e);
            }

            String enabledExperiments = sharedPreferences.getString("cf_track_1022_enabled_experiments", null);
            try {
                EvoLog.debug("OrangeConfigService",
                        "checkTrack1022EnabledExperimentsUpdate. value=" + enabledExperiments);
                synchronized (configService.track1022EnabledExperimentsLock) {
                    configService.track1022EnabledExperiments.clear();
                    if (!TextUtils.isEmpty(enabledExperiments)) {
                        long[] ids = Utils.parseLongArray(enabledExperiments);
                        if (ids.length > 0) {
                            for (long id : ids) {
                                configService.track1022EnabledExperiments.add(id);
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                JsonUtil.reportCrash("OrangeConfigService.processTrack1022EnabledExpStr", e);
            }

            configService.enabled = sharedPreferences.getBoolean("cf_enabled", true);
            configService.activatePageTrackHistorySize = sharedPreferences.getInt("cf_activate_page_track_history_size", 10);
            configService.navEnabled = sharedPreferences.getBoolean("cf_nav_enabled", true);
            configService.dataTriggerEnabled = sharedPreferences.getBoolean("cf_data_trigger_enabled", true);
            configService.trackAutoEnabled = sharedPreferences.getBoolean("cf_track_auto_enabled", true);
            configService.trackAppEnabled = sharedPreferences.getBoolean("cf_track_app_enabled", true);
            configService.requestExperimentDataIntervalTime = sharedPreferences.getLong("cf_request_experiment_data_interval_time", 180000L);
            configService.downloadExperimentDataDelayTime = sharedPreferences.getLong("cf_download_experiment_data_delay_time", 60000L);
            configService.stabilityMonitorEnabled = sharedPreferences.getBoolean("cf_stability_monitor_enabled", false);
            configService.track1022IntervalTime = sharedPreferences.getLong("cf_track_1022_interval_time", 600000L);
            configService.evoActivateClientEnabled = sharedPreferences.getBoolean("cf_evo_activate_client_enabled", true);
            configService.evoActivateServerEnabled = sharedPreferences.getBoolean("cf_evo_activate_server_enabled", true);
            configService.utPageLifecycleListenerEnabled = sharedPreferences.getBoolean("cf_ut_page_lifecycle_listener_enabled", true);
            configService.protocolCompleteIntervalTime = sharedPreferences.getLong("cf_protocol_complete_interval_time", 86400000L);
            configService.navV2Enabled = sharedPreferences.getBoolean("cf_nav_v2_enabled", true);
            configService.rollbackLastFix = sharedPreferences.getBoolean("cf_rollback_last_fix", false);
            // The default is "" rather than null, and the value is split on commas. For example
            // "a,b" gives the set {"a","b"}, while "" leaves it empty after the clear.
            String unDecodeUrlExps = sharedPreferences.getString("cf_undecode_url_experiments", "");
            try {
                unDecodeUrlExperiments.clear();
                if (unDecodeUrlExps != null && unDecodeUrlExps.length() > 0) {
                    Collections.addAll(unDecodeUrlExperiments, unDecodeUrlExps.split(","));
                }
            } catch (Exception e) {
                JsonUtil.reportCrash("OrangeConfigService.updateConfigFromSp.unDecodeUrlExps", e);
            }
            configService.preloadLaunchExperiment = sharedPreferences.getBoolean("cf_preload_launch_experiment", true);
            configService.retainExperimentEnabled = sharedPreferences.getBoolean("cf_retain_experiment_enable", true);
            configService.clearRetainBeforeRefresh = sharedPreferences.getBoolean("cf_clear_retain_before_refresh", true);
            configService.urlParseErrorToDp2 = sharedPreferences.getBoolean("cf_url_parse_error_to_dp2", true);
            configService.coldWorkEnabled = sharedPreferences.getBoolean("cf_clod_work_enable", true);
            configService.accsWhitelistEnabled = sharedPreferences.getBoolean("cf_accs_whitelist_enable", true);
            configService.accsBetaEnabled = sharedPreferences.getBoolean("cf_accs_beta_enable", true);
            configService.lazyLoadEnabled = sharedPreferences.getBoolean("cf_lazy_load_enable", true);
            configService.switchVariationEnabled = sharedPreferences.getBoolean("cf_switch_variation_enable", true);
            configService.commitThrowableEnabled = sharedPreferences.getBoolean("cf_commit_throwable_enable", true);
            configService.supportVariationConfig = sharedPreferences.getBoolean("cf_support_variation_config", true);
            configService.dropOnInsertFail = sharedPreferences.getBoolean("cf_drop_on_insert_fail", true);
            configService.paramRegexMatchEnabled = sharedPreferences.getBoolean("cf_param_regex_match_enable", true);
            configService.accsGreyEnabled = sharedPreferences.getBoolean("cf_key_accs_grey_enable", true);
            configService.urlPrefixTrackEnabled = sharedPreferences.getBoolean("cf_url_prefix_track_enable", true);
            configService.preDecisionEnabled = sharedPreferences.getBoolean("cf_pre_decision_enable", false);
            configService.dbHitCount = sharedPreferences.getBoolean("cf_db_hit_count", true);
            configService.parseDbConfigWhenUsing = sharedPreferences.getBoolean("cf_parse_db_config_when_using", true);
            configService.cancelBgDownloadExperimentsEnabled = sharedPreferences.getBoolean("cf_cancel_bg_download_experiments_enable", false);
            configService.mtopIndexEnabled = sharedPreferences.getBoolean("cf_mtop_index_enable", true);
            configService.track1022Enabled = sharedPreferences.getBoolean("cf_track_1022_enabled", true);
            // applyConfig runs only after every field above is assigned, so it sees the complete
            // set of loaded values.
            configService.applyConfig();

            // 默认为主进程
            boolean isMainProcess;
            // The main-process result is cached in ChatInputField.mainProcess. The process is main
            // when its name equals the package name.
            if (ChatInputField.mainProcess == null) {
                String processName = Application.getProcessName();
                // An empty process name counts as the main process but is not cached, so the next
                // call checks the name again.
                if (TextUtils.isEmpty(processName)) {
                    isMainProcess = true;
                } else {
                    ChatInputField.mainProcess = TextUtils.equals(application.getPackageName(), processName);
                    isMainProcess = ChatInputField.mainProcess;
                }
            } else {
                isMainProcess = ChatInputField.mainProcess;
            }

            // multiProcess is set before the handler is fetched and initialized below.
            ABContext.getInstance().multiProcess = multiProcessEnabled;

            final MultiProcessServiceImpl multiProcessHandler = ABContext.getInstance().getMultiProcessHandler();
            // Locking on the handler together with its AtomicBoolean means initialize runs at most
            // once, even when several threads start up at the same time.
            synchronized (multiProcessHandler) {
                EvoLog.debug("MultiProcessServiceImpl",
                        "initMultiProcessClient. initialized=" + ((AtomicBoolean) multiProcessHandler.initialized).get());
                if (!((AtomicBoolean) multiProcessHandler.initialized).get()) {
                    try {
                        multiProcessHandler.initialize(isMainProcess);
                    } catch (Throwable e) {
                        JsonUtil.reportCrash("MultiProcessServiceImpl.initialize", e);
                    } finally {
                        // 未能创建客户端时使用默认客户端
                        if ((MultiProcessClient) multiProcessHandler.client == null) {
                            // The finally block runs even when initialize threw. It puts in a
                            // default MultiProcessClient if none was created and then marks the
                            // handler initialized, so a failed initialize is not retried.
                            try {
                                multiProcessHandler.client = new MultiProcessClient();
                            } catch (Throwable e) {
                                JsonUtil.reportCrash("MultiProcessServiceImpl.initialize.finally", e);
                            }
                        }
                        ((AtomicBoolean) multiProcessHandler.initialized).set(true);
                    }
                }
            }

            ExperimentManager experimentManager = ExperimentManager.getInstance();
            ABContext.getInstance().getConfigService();
            // The three lazy experiment stores are preloaded only when A1_2.q() returns true.
            if (A1_2.q()) {
                ExperimentStore store = (ExperimentStore) experimentManager.store;
                store.preload("ut_ab_lazy_exp_release");
                store.preload("ut_ab_lazy_exp_pull_beta_file");
                store.preload("ut_ab_lazy_exp_beta_single");
            }

            // Set last, so activateSync's gate opens only after configuration, the handler and
            // preloading are done.
            sInitiator.initialized = true;
            EvoLog.info("EVOInitiator",
                    "一休启动第一阶段耗时（所有实验之前的初始化）: " + (SystemClock.uptimeMillis() - startTime) + "ms" + "，是否是主进程：" + isMainProcess);
        } else {
            // Context初始化，设置当前进程是否是多进程模式
            ABContext.getInstance().multiProcess = multiProcessEnabled;
        }
    }

    /**
     * Returns the shared initiator, which is the same object that activateSync checks in
     * launch-initiator mode.
     */
    public static LaunchInitiator getInitiator() {
        return sInitiator;
    }

    @Deprecated
    public static ConfigurationBuilder newConfigurationBuilder() {
        return new ConfigurationBuilder();
    }

    @Deprecated
    private static void preInit(Configuration configuration, boolean isImmediate) {
        try {
            ABDatabase.init();
        } catch (Throwable e) {
            JsonUtil.reportCrash("EVO.ABDatabaseInit", e);
            ABContext.getInstance().getConfigService().a = true;
            return;
        }

        throw null;
    }

    /**
     * Synchronized with initializeSync. In launch-initiator mode it delegates to
     * sInitiator.initialize(uiContext, false), and the configuration argument is not used.
     */
    public static synchronized void initializeAsync(Context uiContext, Configuration configuration) {
        if (sUseLaunchInitiator) {
            sInitiator.initialize(uiContext, false);
            return;
        }

        // Outside launch-initiator mode this guard makes repeat calls log a warning and return.
        if (isPreInitialized()) {
            EvoLog.warn(TAG, "SDK已初始化或正在进行中。");
            return;
        }

        try {
            // Failures here are reported through reportCrash, while initializeSync lets the same
            // exceptions reach its caller.
            initializeInternal(uiContext, configuration, false);
        } catch (Throwable e) {
            JsonUtil.reportCrash("EVO.initializeAsync", e);
        }
    }

    /**
     * 同步初始化SDK。
     */
    @Deprecated
    public static synchronized void initializeSync(Context uiContext, Configuration configuration) {
        // Same routing as initializeAsync, but it passes true to request synchronous
        // initialization from the initiator.
        if (sUseLaunchInitiator) {
            sInitiator.initialize(uiContext, true);
            return;
        }

        if (isPreInitialized()) {
            EvoLog.warn(TAG, "SDK已初始化或正在进行中。");
            return;
        }

        initializeInternal(uiContext, configuration, true);
    }

    private static void initializeInternal(Context uiContext,
                                           Configuration configuration, boolean isSync) {
        EvoLog.debug(TAG, "SDK开始初始化。是否同步初始化：" + (isSync ? "是" : "否"));
        EventParams.checkNotNull(uiContext, "context is null");
        EventParams.checkNotNull(configuration, "configuration is null");
        throw null;
    }

    /**
     * Always false in launch-initiator mode, because readiness there comes from
     * sInitiator.initialized. Otherwise both pre- and full-initialization flags must be true.
     */
    public static boolean isInitialized() {
        if (sUseLaunchInitiator) {
            return false;
        }

        return isPreInitialized() && fullInitialized;
    }

    /**
     * 激活页面的曝光标签
     */
    public static String getPageActivateTrackIds() {
        try {
            // isPreInitialized() is false in launch-initiator mode, so this returns null in that
            // mode.
            if (!isPreInitialized()) {
                EvoLog.warn(TAG, "getPageActivateTrackIds方法调用，需要先调用 initialize() 方法初始化SDK。");
                return null;
            }

            // Reads the track ids from the page track service held by ABContext; any exception
            // gives null instead.
            return ((PageTrackService) ABContext.getInstance().getPageTrackService()).getTrackIds();
        } catch (Throwable e) {
            JsonUtil.reportCrash(TAG + ".getPageActivateTrackIds", e);
            return null;
        }
    }


    /**
     * 根据【参与实验】时设置的【开关】，激活实验。
     *
     * @param feature 远程开关名称
     */
    public static VariationSet activateSync(Context context, String feature) {
        try {
            // The timing starts before the readiness gate. The cost is reported in whole
            // milliseconds by integer division, so 2,500,000 ns is logged as 2ms.
            final long startTimeMs = System.nanoTime();

            // Same mode-dependent readiness gate as the namespace overload, checked before the
            // configService.s() and empty-name checks.
            if (!sUseLaunchInitiator && !isInitialized() || sUseLaunchInitiator && !sInitiator.initialized) {
                EvoLog.warn(TAG,
                        "activateSync方法调用，需要先调用 UTABTest.initBeforeExperimentTask(context, isMultiProcessEnable) 方法初始化SDK。");
                return EMPTY_VARIATION_SET;
            }

            if (!ABContext.getInstance().getConfigService().s()) {
                EvoLog.warnWithStack(TAG, "【运行实验】一休已禁止使用。");
                return EMPTY_VARIATION_SET;
            }

            if (TextUtils.isEmpty(feature)) {
                EvoLog.warnWithStack(TAG, "【运行实验】开关名传入为空！");
                return EMPTY_VARIATION_SET;
            }

            // This separate uptime measurement covers only the handler's activateBySwitch call and
            // is logged at debug level.
            final long start = SystemClock.uptimeMillis();
            VariationSet result = ABContext.getInstance()
                    .getMultiProcessHandler().activateBySwitch(feature);
            EvoLog.debug(TAG, "开关 " + feature + " 分流耗时: " + (SystemClock.uptimeMillis() - start));

            if (result == null) {
                result = EMPTY_VARIATION_SET;
            }

            JsonUtil.commitQualityDataOfActivate("switch");

            // Logged on every call that reaches this point, including when the handler returned
            // null and result was replaced by the empty set.
            EvoLog.criticalWithStack(TAG, "【运行实验】featureName=" + feature + " cost=" +
                    ((System.nanoTime() - startTimeMs) / 1000000L) + "ms" + " Result=" + result
                    .toString());

            JsonUtil.logCounter("ExperimentActivateCounter", "switch");

            return result;
        } catch (Throwable e) {
            JsonUtil.reportCrash("EVO.activateSync.Switch", e);
            return EMPTY_VARIATION_SET;
        }
    }

    /**
     * 根据【参与实验】设置的【开关】， 返回开关是否打开。
     *
     * @param switchName 开关名称
     * @return 开关状态 true: 开关打开 false: 开关关闭
     */
    public static boolean isSwitchOpened(Context context, String switchName) {
        try {
            // All gating is inherited from activateSync, so an uninitialized SDK, an empty name or
            // a failure gives a set in which the lookup below is handled as closed.
            VariationSet variationSet = activateSync(context, switchName);
            Variation variation = variationSet.getVariation(switchName);
            boolean isOpen = false;
            if (null != variation) {
                // Open only when the variation's string value is exactly "true"; "TRUE", "1" or a
                // null value all count as closed.
                isOpen = "true".equals(variation.getValueAsString(null));
            }

            EvoLog.criticalWithStack(TAG, "【运行实验】开关 " + switchName + " 运行结果：" + isOpen);
            return isOpen;
        } catch (Throwable e) {
            JsonUtil.reportCrash("EVO.isSwitchOpened", e);
        }

        return false;
    }

    /**
     * 通知服务端AB实验已激活。
     */
    public static void activateServerAsync(String trackName, Map<String, Object> expArgs, Object object) {
        // When configService.n() returns false the older UTABTest.activateServer is used. It
        // receives only trackName and object, so expArgs is dropped on that path.
        if (ABContext.getInstance().getConfigService().n()) {
            activateServerInternal(trackName, expArgs, object, false);
        } else {
            EvoLog.warnWithStack(TAG, "【服务端实验】EVO.activateServerAsync已禁止使用，调用旧方法执行。");
            UTABTest.activateServer(trackName, object);
        }
    }


    /**
     * 同步通知服务端AB实验已激活，此方法为同步方法
     */
    public static void activateServerSync(String trackName, Map<String, Object> expArgs, Object object) {
        // Same configService.n() routing as the async form, falling back to
        // UTABTest.activateServerSync with trackName and object.
        if (ABContext.getInstance().getConfigService().n()) {
            activateServerInternal(trackName, expArgs, object, true);
        } else {
            EvoLog.warnWithStack(TAG, "【服务端实验】EVO.activateServerSync已禁止使用，调用旧方法执行。");
            UTABTest.activateServerSync(trackName, object);
        }
    }

    private static void activateServerInternal(String trackName,
                                               Map<String, Object> expArgs,
                                               Object object, boolean isSync) {
        // Exceptions are reported and not rethrown, so both the sync and async public callers
        // return normally.
        try {
            if (!ABContext.getInstance().getConfigService().s()) {
                EvoLog.warnWithStack(TAG, "【服务端实验】一休已禁止使用。");
                return;
            }

            if (TextUtils.isEmpty(trackName)) {
                EvoLog.warnWithStack(TAG, "【服务端实验】添加埋点规则失败，埋点规则不合法。");
                return;
            }

            // Sync mode calls the handler on the current thread. Async mode wraps the same three
            // arguments in a MeasurementTask for ThreadUtils, so errors inside that task are not
            // caught here.
            if (isSync) {
                ABContext.getInstance().getMultiProcessHandler()
                        .addActivateServerExperimentGroupV2(trackName, expArgs, object);
            } else {
                ThreadUtils.execute(new MeasurementTask(trackName, expArgs, object, 16));
            }

            // The quality record tells sync and async calls apart, while the counter uses
            // "activateServer" for both.
            JsonUtil.commitQualityDataOfActivate(isSync ? "activateServerSync" : "activateServer");

            JsonUtil.logCounter("ExperimentActivateCounter", "activateServer");
        } catch (Throwable e) {
            JsonUtil.reportCrash("EVO.activateServerInternal", e);
        }
    }

    public static void getExperimentsByDomainAsync(String domain, Map<String, Object> expArgs, ExperimentCallback callback) {
        // Queues a FetchJob built from the domain and expArgs on ThreadUtils and returns at once.
        ThreadUtils.execute(new FetchJob(domain, 29, expArgs));
    }

    /**
     * Reflects the cf_evo_initiator_enabled preference last read by initBeforeExperimentTask, or
     * true if that has not run.
     */
    public static boolean isUseLaunchInitiator() {
        return sUseLaunchInitiator;
    }

    /**
     * Returns false whenever launch-initiator mode is on, whatever value preInitialized holds.
     */
    public static boolean isPreInitialized() {
        if (sUseLaunchInitiator) {
            return false;
        }

        return preInitialized;
    }

    public static synchronized void updateUserAccount(String userNick, String userId) {
        try {
            // In launch-initiator mode isPreInitialized() is false, so the method logs a warning
            // and returns without storing anything.
            if (!isPreInitialized()) {
                EvoLog.warn(TAG, "updateUserAccount方法调用，需要先调用 initialize() 方法初始化SDK。");

                return;
            }

            // 如果旧的用户信息，新的用户信息不一致，调用userId更新接口
            if (!TextUtils.equals(ABContext.getInstance().userId, userId)) {
                // Only the user ID is compared. A call that changes only the nickname takes the
                // unchanged branch and stores nothing.
                EvoLog.debugWithStack(TAG, "【登录信息】用户登录信息发生变化。用户ID: " +
                        userId + "，用户昵称: " + userNick + "，原用户ID：" + ABContext
                        .getInstance().userId + "，原用户昵称：" + ABContext
                        .getInstance().userNick);

                ABContext userIdContext = ABContext.getInstance();
                // Empty strings are turned into null. "uid" therefore always holds the current ID
                // or null, while "luid" is written only for a non-empty ID and keeps the last
                // known one after logout.
                userIdContext.userId = userId != null && !userId.isEmpty() ? userId : null;
                NoopPool.getInstance().putStringAsync("uid", userIdContext.userId);
                if (!TextUtils.isEmpty(userId)) {
                    NoopPool.getInstance().putStringAsync("luid", userIdContext.userId);
                }

                ABContext userNickContext = ABContext.getInstance();
                // The nickname follows the same rule: "un" holds the current value or null, and
                // "lun" is updated only for a non-empty nickname.
                userNickContext.userNick = userNick != null && !userNick.isEmpty() ? userNick : null;
                NoopPool.getInstance().putStringAsync("un", userNickContext.userNick);
                if (!TextUtils.isEmpty(userNick)) {
                    NoopPool.getInstance().putStringAsync("lun", userNickContext.userNick);
                }

                ABContext eventContext = ABContext.getInstance();
                // Double-checked creation under the ABContext lock, so concurrent account updates
                // share one EventQueue with an empty attributes map.
                if (eventContext.eventQueue == null) {
                    synchronized (eventContext) {
                        if (eventContext.eventQueue == null) {
                            EventQueue newQueue = new EventQueue();
                            newQueue.attributes = new HashMap<>();
                            eventContext.eventQueue = newQueue;
                        }
                    }
                }

                // 发布用户变化事件，并在未调度时启动分发
                EventQueue eventQueue = eventContext.eventQueue;
                EventRecord record = new EventRecord();
                record.type = EventType.User;
                // The User event goes onto the static pendingEvents queue before dispatch is
                // scheduled, so the dispatcher started below can find it.
                EventQueue.pendingEvents.offer(record);
                // compareAndSet lets only the caller that flips dispatching from false to true
                // start a ResponseCallback. Other callers only enqueue their event.
                if (EventQueue.dispatching.compareAndSet(false, true)) {
                    ThreadUtils.execute(new ResponseCallback(12, eventQueue));
                }
            } else {
                EvoLog.debugWithStack(TAG, "【登录信息】用户登录信息未发生变化。用户ID：" +
                        userId + ", 用户昵称：" + userNick);
            }

        } catch (Throwable e) {
            JsonUtil.reportCrash("EVO.updateUserAccount", e);
        }
    }
}
