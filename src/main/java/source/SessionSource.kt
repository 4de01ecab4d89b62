package source

/**
 * Where the drawer's session list reads its sessions from (written for `app.ui.DrawerSlot`, which no file's class
 * holds): the cloud, or this device. Guess: the two sources the list's location line names.
 */
sealed interface SessionSource

/** The account's sessions kept by the service. */
object CloudSource : SessionSource

/** The sessions of the computers connected to this device. */
object DeviceSource : SessionSource
