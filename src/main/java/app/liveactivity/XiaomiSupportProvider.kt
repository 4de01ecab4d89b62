/*
 * Decides device support for vendor live notifications. It reads the manufacturer, and only when
 * the name contains an allow-listed substring does it run probeVendor on the injected IO
 * dispatcher. Every other device gets a fixed default probe. Each call overwrites the volatile
 * cached result with the value it returns.
 */
package app.liveactivity

import android.content.Context
import app.account.FocusOsVersion
import app.auth2.DefaultValueProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * 小米焦点通知能力探测者
 *
 * 仅白名单厂商在 IO 调度器上探测 其余机型取默认态
 * 读厂商名抛错不穿透 按空串处理
 */
class XiaomiSupportProvider(
	context: Context,
	/** 探测所用调度器 */
	private val ioDispatcher: CoroutineDispatcher,
) : LiveActivityDeviceCapabilityProvider {
	private val superIsland = IslandSupportCheck.instance
	private val focusReader = FocusProtocolReader.instance
	private val shouldShowFocusPermissionGuide = CanShowFocusQuery.instance
	private val deviceManufacturer = DefaultValueProvider(9)
	private val context = context.applicationContext ?: context

	@Volatile
	private var cachedState: VendorLiveProbe? = null

	/** 探测能力并缓存结论 */
	override suspend fun probe(): VendorLiveProbe {
		// A throw or a non-String result, where the cast fails, both become an empty string, which
		// matches no allow-list entry.
		val manufacturer = try {
			deviceManufacturer() as String
		} catch (_: Throwable) {
			""
		}
		// The match ignores case, so "Xiaomi" and "REDMI" both pass.
		if (VENDOR_ALLOW_LIST.any { manufacturer.contains(it, ignoreCase = true) }) {
			return withContext(ioDispatcher) {
				probeVendor(
					context,
				)
			}
				.also { snapshot ->
					cachedState = snapshot
				}
		}
		return DEFAULT_STATE.also {
			cachedState = it
		}
	}

	companion object {
		/** 非白名单机型默认态 */
		private val DEFAULT_STATE = VendorLiveProbe(
			FocusOsVersion.NONE,
			false,
		)

		/** 白名单子串 不区分大小写 */
		private val VENDOR_ALLOW_LIST = listOf("xiaomi", "redmi")
	}
}
