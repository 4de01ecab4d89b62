package app.chat

import app.model.RemoteEnvironment
import com.alnevio.mobile.domain.entities.RemoteDeviceSummary

// A remote environment under the names the environment picker (EnvironmentScreensKt) reads it by.

/** How many sessions the environment runs at most. */
val RemoteEnvironment.sessionLimit: Int get() = maxSessions

val RemoteEnvironment.deviceSummary: RemoteDeviceSummary? get() = device

val RemoteEnvironment.remoteDeviceId: String? get() = remoteDeviceID

/** The environment runs as many sessions as it may, so it takes no new one. */
fun RemoteEnvironment.isBusy(): Boolean = isAtSessionLimit

/** A CLI bridge's name: the machine it runs on. */
val RemoteEnvironment.bridgeName: String? get() = bridgeInfo?.machineName

/** The environment belongs to the work product, which the mobile lists leave out (as [RemoteEnvironment.isUsable] does). */
val RemoteEnvironment.isAlnevioWork: Boolean get() = deviceProduct == "qoderwork"

/** The kinds that run sessions away from this device: the local desktop kinds and the cloud. */
val app.model.EnvironmentType.isRemoteKind: Boolean get() = isLocal || this == app.model.EnvironmentType.CLOUD
