package app.chat

/**
 * The chat repository as DeviceScreens.sendAllSuspend takes it (and SuspendingContinuation keeps it across its
 * suspensions); it asks nothing of it. Written from that one signature: no file declares it.
 */
interface ChatRepositoryContract
