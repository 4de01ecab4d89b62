package metrics

/**
 * Owner of a remote file preparation (RemoteFilePreparationTarget.owner): [check] is true while
 * the owner that prepared the target is still the current one; remote file calls stop with
 * REMOTE_FILE_OWNER_CHANGED once it is false.
 */
interface Metric {
    fun check(): Boolean

    /** [check] under the name the message senders call it by. */
    fun isCurrentOwner(): Boolean = check()
}
