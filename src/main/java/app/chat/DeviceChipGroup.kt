package app.chat

import app.model.RemoteEnvironment as Environment
import com.alnevio.mobile.domain.entities.RemoteDevice as Device

// 设备分组：标签及其环境列表与旧版设备列表。
data class DeviceChipGroup(
    val label: String,
    val environments: MutableList<Environment> = mutableListOf(),
    val legacyDevices: MutableList<Device> = mutableListOf(),
)
