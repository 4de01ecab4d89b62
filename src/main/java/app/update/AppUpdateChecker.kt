package app.update

import app.auth3.AppVariantHolder
import app.diagnostics.AppLogger
import app.download.SelfAppUpdateLauncher
import app.model.AppUpdateInfo
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * App 更新检查器。
 *
 * 负责：
 * - 从后端获取更新信息（带重试）
 * - 发布 [publishUpdateAvailable] / [publishNoUpdate] 状态到 UI
 * - 管理当前待更新版本 [pendingUpdate] / [dismiss] / [startUpdate]
 * - 安装失败后的 [retryInstall]
 */
class AppUpdateChecker(
    private val updateRepository: AppUpdateRepository,
    private val launcher: SelfAppUpdateLauncher
) {
    private val _uiState = MutableStateFlow<InstallState>(IdleStatus)
    val uiState: StateFlow<InstallState> = _uiState.asStateFlow()

    private val _forceUpdate = MutableStateFlow(false)
    /** 是否自动弹出更新弹窗，由 [publishUpdateAvailable] 的 autoPopup 决定 */
    val forceUpdate: StateFlow<Boolean> = _forceUpdate.asStateFlow()

    /** 下载 / 安装器回调：把状态转发到 [uiState] */
    private val callbacks = CallbackSinkAdapter { state -> _uiState.value = state }

    /** Last checked endpoint */
    private var lastCheckedEndpoint: String? = null

    /** Whether [endpoint] equals the last checked endpoint */
    fun matchesEndpoint(endpoint: String): Boolean = lastCheckedEndpoint == endpoint


    /** Monotonic request version to reject stale responses */
    private var checkRequestVersion: Long = 0L

    /** 最近一次发布的可用更新信息，供弹窗 Action 使用 */
    private var pendingUpdate: AppUpdateInfo? = null

    /**
     * The names the start-time check (CheckUpdateSuspend) switches the checked endpoint with: the endpoint, the request
     * counter that makes older checks stale, the pending update, the auto-popup flag and the dialog state.
     */
    internal var endpointVersion: String? by ::lastCheckedEndpoint
    internal var endpointGeneration: Long by ::checkRequestVersion
    internal var cachedResult: AppUpdateInfo? by ::pendingUpdate
    internal val updateAvailable: MutableStateFlow<Boolean> get() = _forceUpdate
    internal val installState: MutableStateFlow<InstallState> get() = _uiState

    // ── 更新检查 ────────────────────────────────────────────────

    /**
     * 主动检查新版本，以 Checking Status 开始。
     *
     * 失败时最多尝试 3 次 (间隔 1s/2s)，全部失败时发布 NoUpdate。
     */
    suspend fun check(currentVersionCode: Int, channel: String): AppUpdateInfo? {
        AppLogger.info(TAG, "check() called versionCode=$currentVersionCode channel=$channel")
        // Each check claims a new request number. A later check() or checkAndNotify(), or
        // dismiss(), bumps the counter, so this call's result is dropped if the number no longer
        // matches.
        val versionAtStart = ++checkRequestVersion
        // With keepCurrentProgress = false, a manual check always switches the UI to
        // CheckingStatus first.
        val checkResult = checkOnly(currentVersionCode, channel, keepCurrentProgress = false)
        // Reject stale responses from prior check() requests
        if (checkRequestVersion != versionAtStart) {
            // A newer request or a dismissal now owns the UI state, so nothing is published and
            // the caller gets null.
            return null
        }
        if (checkResult != null) publishUpdateAvailable(checkResult, autoPopup = false)
        else publishNoUpdate()
        return checkResult
    }

    /** Where [checkForUpdates] runs the check for callers that cannot suspend; made on first use. */
    private val checkScope by lazy { CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate) }

    /**
     * Starts a manual [check] of this build (the version code and channel the settings request
     * checks with) without suspending the caller, as the drawer's update entry asks for it.
     */
    fun checkForUpdates() {
        checkScope.launch { check(currentVersionCode = 76, channel = AppVariantHolder.variantName) }
    }

    /** Opens the update prompt again for the update the last check found; nothing when there is none. */
    fun showUpdatePrompt() {
        val info = pendingUpdate ?: return
        publishUpdateAvailable(info, autoPopup = true)
    }

    /**
     * 后台 Silent 检查。
     *
     * 有更新且非强制更新时，由调用方的 [shouldSuppress] 决定是否抑制自动弹窗。
     * 已有更新信息时不切换到 Checking Status。
     */
    suspend fun checkAndNotify(
        currentVersionCode: Int,
        channel: String,
        shouldSuppress: suspend (Int) -> Boolean
    ) {
        // This shares the counter with check() and dismiss(), so whichever request started last is
        // the only one that may publish.
        val versionAtStart = ++checkRequestVersion
        val autoCheckResult = checkOnly(currentVersionCode, channel, keepCurrentProgress = true)
        // Force updates never consult the callback, so for them autoPopup always ends up true.
        val shouldAutoPopup = if (autoCheckResult != null && !autoCheckResult.forceUpdate) {
            // The callback suspends before the staleness check below, so a request that starts
            // meanwhile still wins.
            shouldSuppress(autoCheckResult.latestVersionCode)
        } else {
            false
        }
        // Reject stale responses from prior check requests
        if (checkRequestVersion != versionAtStart) {
            return
        }
        if (autoCheckResult != null) {
            AppLogger.info(TAG, "AppUpdateChecker: update ready force=${autoCheckResult.forceUpdate} suppressed=$shouldAutoPopup")
        }
        when {
            // autoPopup is the inverse of the callback's result, so a true from the callback keeps
            // the popup from opening.
            autoCheckResult == null -> publishNoUpdate()
            else -> publishUpdateAvailable(autoCheckResult, autoPopup = !shouldAutoPopup)
        }
    }

    /**
     * 内部：执行后端接口 Query，有更新时返回 AppUpdateInfo，无更新或全部失败时返回 null。
     * 调用方负责据此决定发布 UpdateAvailable / NoUpdate。
     */
    suspend fun checkOnly(
        currentVersionCode: Int,
        channel: String,
        keepCurrentProgress: Boolean
    ): AppUpdateInfo? {
        AppLogger.info(TAG, "checkOnly() started versionCode=$currentVersionCode channel=$channel")
        val currentState = _uiState.value
        // During a silent check, a state that already carries update info stays on screen instead
        // of flashing CheckingStatus.
        if (!keepCurrentProgress || currentState.asAppUpdateInfo() == null) {
            _uiState.value = CheckingStatus
        }
        // Up to 3 attempts, waiting RETRY_DELAYS_MS[attemptIndex] after a failure. That is 1s
        // after the first and 2s after the second, about 3s of waiting in total.
        repeat(MAX_CHECK_RETRY_COUNT) { attemptIndex ->
            try {
                val info = updateRepository.fetchUpdateInfo(
                    currentVersionCode = currentVersionCode,
                    channel = channel
                )
                when {
                    // Any response ends the loop, including "no update". Only a thrown exception
                    // leads to another attempt.
                    info.hasUpdate -> {
                        val verDetail = "v${info.latestVersionName} (code=${info.latestVersionCode})"
                        AppLogger.info(TAG, "checkOnly() update available: $verDetail, forceUpdate=${info.forceUpdate}")
                        return info
                    }
                    else -> {
                        AppLogger.info(TAG, "checkOnly() no update available")
                        return null
                    }
                }
            } catch (e: CancellationException) {
                // cancellation 必须传递出去
                throw e
            } catch (e: Exception) {
                AppLogger.warn(TAG, "checkOnly() attempt ${attemptIndex + 1}/$MAX_CHECK_RETRY_COUNT failed: ${e.message}")
                when {
                    // No wait follows the last attempt, so RETRY_DELAYS_MS is read only at indexes
                    // 0 and 1.
                    attemptIndex < MAX_CHECK_RETRY_COUNT - 1 -> delay(RETRY_DELAYS_MS[attemptIndex])
                    // 最后一次失败后不再等待
                }
            }
        }
        AppLogger.error(TAG, "checkOnly() all $MAX_CHECK_RETRY_COUNT attempts failed")
        // When every attempt fails, the caller cannot tell this from "no update", and both publish
        // NoUpdate.
        return null
    }

    /** 发布 Update Available State —— Silent Detection / Manual Check 共用入口。 */
    private fun publishUpdateAvailable(info: AppUpdateInfo, autoPopup: Boolean) {
        val verDetail = "v${info.latestVersionName} (code=${info.latestVersionCode})"
        AppLogger.info(TAG, "publishUpdateAvailable() $verDetail")
        // startUpdate() and cancelDownload() read this later, so it must be set before the state
        // is published.
        pendingUpdate = info
        _forceUpdate.value = autoPopup
        // The available update is shown as InstalledStatus carrying the info. cancelDownload()
        // returns to this same state.
        _uiState.value = InstalledStatus(info)
    }

    /** 发布 No Update State (无更新或检查全部失败时)。 */
    private fun publishNoUpdate() {
        AppLogger.info(TAG, "publishNoUpdate()")
        _uiState.value = NoUpdateStatus
    }

    // ── 触发更新 + Dismiss ──────────────────────────────────────────────

    /**
     * 请求开始下载并安装 [pendingUpdate]；正在下载时忽略。
     *
     * 下载与安装由 [SelfAppUpdateLauncher] 处理。
     */
    fun startUpdate() {
        val info = pendingUpdate ?: return
        // A second tap while downloading would start another download, so it is ignored.
        if (_uiState.value is DownloadingStatus) return
        AppLogger.info(TAG, "startUpdate() delegating to launcher version=v${info.latestVersionName}")
        // From here on, the launcher reports progress through callbacks into uiState.
        launcher.startDownloadAndInstall(info, callbacks)
    }

    /**
     * 关闭更新提示。
     *
     * 进行中的检查结果被丢弃，当前 Dialog State (包括 FailedStatus) 被 IdleStatus Replace，
     * 并通过 [SelfAppUpdateLauncher.cancel] 终止任何 In-Flight Download。
     */
    fun dismiss() {
        AppLogger.info(TAG, "dismiss() called")
        // Bumping the counter invalidates any check still in flight, so its result cannot reopen
        // the dialog after dismissal.
        checkRequestVersion++
        launcher.cancel()
        pendingUpdate = null
        _uiState.value = IdleStatus
    }

    /** Cancellation In-Flight Download and 回到 InstalledStatus (Dialog PRESERVED)。 */
    fun cancelDownload() {
        AppLogger.info(TAG, "cancelDownload() called")
        launcher.cancel()
        // Revert to InstalledStatus, or IdleStatus when there is no pending update
        val info = pendingUpdate
        // Without a pending update there is no prompt to return to, so the state goes to
        // IdleStatus.
        if (info != null) {
            _uiState.value = InstalledStatus(info)
        } else {
            _uiState.value = IdleStatus
        }
    }

    /**
     * Retry Installation — 仅当 FailedStatus 的 action 属于 [RETRY_ACTIONS] 时生效，否则记录 INVALID_STATE。
     *
     * 没有待安装的 downloadId 时发布 PACKAGE_UNAVAILABLE / REDOWNLOAD。
     */
    fun retryInstall() {
        val current = _uiState.value
        // Any other state or recovery action leaves the state unchanged and is only logged.
        if (current !is FailedStatus || current.action !in RETRY_ACTIONS) {
            AppLogger.warn(TAG, "retryInstall() result=INVALID_STATE state=${_uiState.value.javaClass.simpleName}")
            return
        }
        val version = current.info.latestVersionName
        AppLogger.info(TAG, "retryInstall() reason=${current.reason} action=${current.action} version=$version")
        val exId = launcher.downloadId
        // A downloadId of -1 means the launcher holds no download to install. The failure goes
        // through callbacks so uiState updates just as it would for a launcher report.
        if (exId == -1L) {
            AppLogger.warn(
                TAG,
                "SelfAppUpdateLauncher: installer retry rejected stage=NO_PENDING_INSTALL recoveryAction=${RecoveryAction.REDOWNLOAD} pending=false downloadId=-1 version=$version"
            )
            callbacks.onStateChanged(
                FailedStatus(
                    current.info,
                    FailureReason.PACKAGE_UNAVAILABLE,
                    RecoveryAction.REDOWNLOAD
                )
            )
            return
        }
        AppLogger.info(TAG, "SelfAppUpdateLauncher: installer retry requested pending=true downloadId=$exId version=$version")
        // The download status is queried fresh at retry time rather than reused from the earlier
        // failure.
        SelfAppUpdateLauncher.reportInstallResult(
            current.info,
            callbacks,
            exId,
            launcher.apkDownloadManager.startInstaller(exId)
        )
    }

    companion object {
        private const val TAG = "Alnevio.Update"

        /** 检查的最大尝试次数。 */
        private const val MAX_CHECK_RETRY_COUNT = 3

        /** check 重试的指数退避 Delay (毫秒)。 */
        private val RETRY_DELAYS_MS = longArrayOf(1_000L, 2_000L, 4_000L)

        /** retryInstall 接受的 RecoveryAction。 */
        private val RETRY_ACTIONS = setOf(
            RecoveryAction.RETRY_INSTALL,
            RecoveryAction.OPEN_PERMISSION_SETTINGS
        )
    }
}
