package app.session2

import app.auth.AuthState

/**
 * 远程设备请求上下文，绑定一次请求的拥有者、服务端基址与凭证纪元。
 *
 * @property owner 动作事件所有者
 * @property baseURL 服务端基址
 * @property credentialEpoch 凭证纪元
 */
data class RemoteDeviceRequestContext(
    val owner: AuthState,
    val baseURL: String,
    val credentialEpoch: Long,
)
