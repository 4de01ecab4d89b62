/*
 * RecordHolder is one class that serves several unrelated roles, picked by the type code each
 * constructor sets; the untyped slots primary, secondary, tertiary and amount mean something
 * different in each role. Type 8 is a per-user, size-bounded LRU cache of automation ids with
 * expiry. Type 5 dedupes device observations per calendar day before emitting analytics. Type 4
 * scans a queue of pooled connections and prunes those whose call references were cleared. Type 3
 * receives an HTTP callback, streams the body to a file within a byte budget and resumes a waiting
 * coroutine. Type 7 merges extra-parameter events into their main event. Type 6 converts to and
 * from an event record.
 */
package app.camera.tasks

import account.AccountContext
import android.database.Cursor
import android.database.sqlite.SQLiteException
import android.os.Bundle
import android.text.TextUtils
import android.util.Pair
import app.automation.CacheEntry
import app.automation.CurrentTimeMillisReference
import app.chat.helpers.AnalyticsTracker
import app.diagnostics.AppLogger
import app.feedback.DownloadStatusException
import app.model.RcOnlineEvidence
import app.session2.ClientFingerprint
import app.session2.ObservationKey
import app.session2.RcObservationScope
import app.telemetry.EventTracker
import app.feedback.ApiClient
import com.google.android.gms.internal.measurement.T0_2
import com.google.android.gms.internal.measurement.U0_2
import com.google.android.gms.internal.measurement.X0_2
import com.google.android.gms.internal.measurement.Y1_2
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.Reference
import java.time.Instant
import java.time.ZoneOffset
import java.util.Collections
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit
import jobs.TransferRefreshTask
import app.parcel2.w1_2
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import transfer.TransferPart
import transfer.TransferSession
import transfer.TransferTarget
import upload.UploadOptions
import upload.UploadPart
import upload.UploadTask
import androidx.core.util.Preconditions
import okhttp3.Call
import okhttp3.Response

/**
 * Multi-purpose holder; [type] selects which of the members below apply and
 * what the untyped slots [primary], [secondary] and [tertiary] hold.
 */
@Suppress("UNCHECKED_CAST")
class RecordHolder : Ld.e_2 {
    /**
     * Fixed at construction; methods trust it implicitly and cast the slots without checking it,
     * so calling a method meant for another type fails with a ClassCastException.
     */
    @JvmField
    val type: Int

    /**
     * Role-dependent slot: a clock function, a tracker, a file, a cached main event, a list or an
     * event name, depending on type.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Role-dependent slot; it is val, so in each role it is set once and only its contents change.
     */
    @JvmField
    val tertiary: Any?

    @JvmField
    var secondary: Any? = null

    /**
     * Role-dependent counter: cache bytes (type 8), current epoch day (type 5), idle backdate in
     * nanoseconds (type 4), byte budget (type 3) or remaining extra-parameter count (type 7).
     */
    @JvmField
    var amount: Long = 0L

    /**
     * General constructor that stores every slot as given; fromEvent uses it with type 6.
     */
    constructor(type: Int, amount: Long, primary: Any?, secondary: Any?, tertiary: Any?) {
        this.type = type
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
        this.amount = amount
    }

    /**
     * Type 7: only tertiary is set; primary, secondary and amount start empty, so the first
     * mapLeaf call on an "_ep" event always loads the main event from the store.
     */
    constructor(host: k7.c_2) {
        type = 7
        tertiary = host
    }

    /**
     * Type 8: primary is the clock used for expiry and secondary, the current user, starts null,
     * so nothing is cached until loadCachedState sets a user.
     */
    constructor() {
        type = 8
        primary = CurrentTimeMillisReference
        // Access-ordered so that iteration starts at the least recently used entry
        tertiary = LinkedHashMap<String, CacheEntry>(32, 0.75f, true)
    }

    /**
     * Type 5: amount starts at Long.MIN_VALUE so the first observation's day is always newer and
     * triggers the day reset.
     */
    constructor(telemetry: EventTracker) {
        type = 5
        primary = telemetry
        secondary = LinkedHashSet<ObservationKey>()
        tertiary = LinkedHashMap<String, String>()
        amount = Long.MIN_VALUE
    }

    /**
     * Type 4: amount is the 5-minute span in nanoseconds that pruneLeakedCalls subtracts from now.
     */
    constructor(taskRunner: Od.d_2) {
        type = 4
        val unit = TimeUnit.MINUTES
        amount = unit.toNanos(5L)
        primary = taskRunner.e()
        secondary = Od.b_2(this, "${Md.b_2.g} ConnectionPool")
        tertiary = ConcurrentLinkedQueue<Pd.k_2>()
    }

    /**
     * Type 3: amount is the byte budget and tertiary an optional expected length that y checks
     * against the bytes written.
     */
    constructor(file: File, continuation: CancellableContinuation<Unit>, budget: Long, expectedLength: Long?) {
        type = 3
        primary = file
        secondary = continuation
        amount = budget
        tertiary = expectedLength
    }

    /**
     * Type 1: makes a read-only view of a type 0 holder's three lists; the views wrap the source
     * lists rather than copying them, so later setMark calls on the source show through.
     */
    constructor(source: RecordHolder) {
        type = 1
        primary = Collections.unmodifiableList(source.primary as ArrayList<*>)
        secondary = Collections.unmodifiableList(source.secondary as ArrayList<*>)
        tertiary = Collections.unmodifiableList(source.tertiary as ArrayList<*>)
        amount = source.amount
    }

    /**
     * Type 9: stores an account context with an environment name, a timestamp and a user id.
     */
    constructor(owner: AccountContext, environment: String, timestamp: Long, userId: String) {
        type = 9
        primary = owner
        secondary = environment
        amount = timestamp
        tertiary = userId
    }

    /**
     * Type 0: three empty lists, amount 5000, and the given point registered in the primary list
     * only (mode 1).
     */
    constructor(point: DisposerScope) {
        type = 0
        primary = ArrayList<Any?>()
        secondary = ArrayList<Any?>()
        tertiary = ArrayList<Any?>()
        amount = 5000L
        setMark(point, 1)
    }

    /**
     * Switching to a different key drops every cached entry and resets the byte total; passing the
     * current key again is a no-op, so a user's cache survives repeated calls.
     */
    @Synchronized
    fun loadCachedState(key: String?) {
        if (secondary as String? == key) return
        secondary = key
        (tertiary as LinkedHashMap<*, *>).clear()
        amount = 0L
    }

    /**
     * Example: mode 5 (binary 101) adds the point to the primary and tertiary lists but not the
     * secondary one; mode 0 or 8 fails the precondition before any list changes.
     */
    fun setMark(point: DisposerScope, mode: Int) {
        // mode must be 1..7. Bit 1 registers with the primary list, bit 2 with the secondary
        // list and bit 4 with the tertiary list.
        val valid = mode >= 1 && mode <= 7
        Preconditions.checkArgument(valid, "Invalid metering mode $mode")
        if ((mode and 1) != 0) {
            (primary as ArrayList<Any?>).add(point)
        }
        if ((mode and 2) != 0) {
            (secondary as ArrayList<Any?>).add(point)
        }
        if ((mode and 4) != 0) {
            (tertiary as ArrayList<Any?>).add(point)
        }
    }

    /**
     * Returns true on the first queued connection that passes the checks and has been handed to
     * the call, or false when none do.
     */
    fun acquirePooledConnection(
        address: Ld.a_2,
        call: Call,
        routes: ArrayList<Any?>?,
        requireMultiplexed: Boolean,
    ): Boolean {
        // Each connection is locked while it is checked and handed to the call, so its state
        // cannot change between the h check and call.b.
        for (connection in tertiary as ConcurrentLinkedQueue<Pd.k_2>) {
            synchronized(connection) {
                // When requireMultiplexed is set, only connections whose g is non-null are
                // considered; otherwise every connection is tried.
                if (!requireMultiplexed || connection.g != null) {
                    if (connection.h(address, routes)) {
                        call.b(connection)
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Returns null for a different user, a missing session or an expired entry. Because the map is
     * access-ordered, a successful get also marks the entry as most recently used.
     */
    @Synchronized
    fun getAutomationId(userId: String, sessionId: String): String? {
        if (secondary as String? != userId) return null
        val entries = tertiary as LinkedHashMap<String, CacheEntry>
        val entry = entries[sessionId] ?: return null
        // An entry whose expiry time is at or before now is dropped, and its size is subtracted so
        // amount stays equal to the sum of the cached sizes.
        if (entry.expiresAt <= (primary as () -> Long).invoke()) {
            entries.remove(sessionId)
            amount -= entry.sizeBytes
            return null
        }
        return entry.value
    }

    /**
     * Emits at most one analytics event per user, service, identity and identity kind per day.
     * Evidence dated to a day earlier than the current one is ignored.
     */
    @Synchronized
    fun recordObservations(scope: RcObservationScope, evidence: List<*>, instant: Instant) {
        val service = scope.serviceUrl.trim().trimEnd('/')
        if (scope.userId.isBlank() || service.isBlank() || evidence.isEmpty()) return
        // The day is counted in UTC+8, so instants on the same UTC date can fall on different days
        // here.
        val day = instant.atOffset(ZoneOffset.ofHours(8)).toLocalDate().toEpochDay()
        val currentDay = amount
        if (day < currentDay) return
        // A newer day clears both the dedupe set and the cached service fingerprints, which keeps
        // their memory bounded to one day's observations.
        if (day != currentDay) {
            amount = day
            (secondary as LinkedHashSet<*>).clear()
            (tertiary as LinkedHashMap<*, *>).clear()
        }
        val serviceScopes = tertiary as LinkedHashMap<String, String>
        val serviceScope = serviceScopes.getOrPut(service) { ClientFingerprint.of("service", service) }
        for (item in evidence as List<RcOnlineEvidence>) {
            val deviceKey = item.deviceKey
            // Falls back to the device id when there is no device key; the boolean in the key
            // keeps a key and an id with the same text from being treated as one device.
            val identity = deviceKey ?: item.deviceId
            if ((secondary as LinkedHashSet<ObservationKey>).add(ObservationKey(scope.userId, service, identity, deviceKey != null))) {
                val identityType = if (deviceKey != null) "unified" else if (item.isLegacy) "legacy_unresolved" else "missing"
                AnalyticsTracker.track(
                    primary as EventTracker,
                    "rc_online_device_observed",
                    mapOf(
                        "user_id" to scope.userId,
                        "environment_type" to item.environmentType,
                        "remote_device_key" to (if (deviceKey != null) ClientFingerprint.of("device", deviceKey) else null),
                        "device_identity_type" to identityType,
                        "service_scope" to serviceScope,
                        "observed_at" to instant.toEpochMilli(),
                        "schema_version" to 1,
                    ),
                )
            }
        }
    }

    /**
     * Walks the connection's call references and drops those whose referent was collected, logging
     * each as a leak. Returns the number of live references left, or 0 when the last one was
     * removed.
     */
    fun pruneLeakedCalls(connection: Pd.k_2, now: Long): Int {
        val calls = connection.p
        var index = 0
        while (index < calls.size) {
            val reference = calls[index] as Reference<*>
            // A live reference is kept and the index advances; after a removal the index stays
            // put, because the next element has shifted into it.
            if (reference.get() != null) {
                index++
                continue
            }
            val callReference = reference as Pd.g_2
            val message = "A connection to " + connection.b.a.h + " was leaked. Did you forget to close a response body?"
            Td.n_2.a.j(callReference.a, message)
            calls.removeAt(index)
            // Once any leak is found the connection is flagged through j_2.
            connection.j_2 = true
            if (calls.isEmpty()) {
                // Example: with now = 10^12 ns and amount = 3×10^11 (5 minutes), q becomes
                // 7×10^11.
                connection.q = now - amount
                return 0
            }
        }
        return calls.size
    }

    /**
     * Writes are ignored for any user other than the current one, and blank ids are rejected with
     * IllegalArgumentException.
     */
    @Synchronized
    fun putAutomationId(userId: String, sessionId: String, automationId: String) {
        if (secondary as String? != userId) return
        require(!(sessionId.isBlank() || automationId.isBlank()))
        // Size is counted as two bytes per character. For example, a 10-character session and a
        // 20-character automation id cost (10+20)*2 = 60 bytes, and any single entry over 1 MiB is
        // skipped.
        val size = (sessionId.length.toLong() + automationId.length) * 2
        if (size > 1048576L) return
        val entries = tertiary as LinkedHashMap<String, CacheEntry>
        // Removing the old entry first subtracts its size and moves the re-inserted key to the
        // most-recent end of the access order.
        val previous = entries.remove(sessionId)
        if (previous != null) {
            amount -= previous.sizeBytes
        }
        // Entries expire 1,800,000 ms (30 minutes) after they are stored.
        entries[sessionId] = CacheEntry(1800000L + (primary as () -> Long).invoke(), size, automationId)
        amount += size
        // Evict least recently used entries until both the count and size limits hold
        while (entries.size > 4000 || amount > 1048576L) {
            // Iteration starts at the least recently used entry, so the oldest entry is evicted
            // first; a new entry is never evicted, since it alone fits under 1 MiB.
            val eldest = entries.entries.iterator().next()
            amount -= eldest.value.sizeBytes
            entries.remove(eldest.key)
        }
    }

    /**
     * Converts the stored parts into upload parts, builds a refresh task from the same session and
     * target, and runs the upload on the IO dispatcher, returning its result.
     */
    suspend fun uploadParts(name: String): Any? {
        val session = primary as TransferSession
        val client: ApiClient = session.client
        val target = secondary as TransferTarget
        val remoteId = target.remoteId as String
        val options = target.options as UploadOptions
        val uploads = (tertiary as Set<TransferPart>).map { UploadPart(it.key, it.value) }.toSet()
        val refresh = TransferRefreshTask(session, secondary as TransferTarget, amount, null, 2)
        return withContext(
            Dispatchers.IO,
            UploadTask(client, uploads, options, name, remoteId, refresh, null) as suspend CoroutineScope.() -> Any?,
        )
    }

    /**
     * For an event with "_eid" and name "_ep", the name is taken from "_en" and the main event's
     * parameters that the event lacks are added ahead of its own. Any other event with "_eid"
     * becomes the cached main event. The method returns the rebuilt event, or null when the name
     * or main event cannot be found.
     */
    fun mapLeaf(event: U0_2, appId: String?): U0_2? {
        var name: String? = event.t()
        var params = event.u()
        val host = tertiary as k7.c_2
        val analytics: w1_2 = host.b
        val runtime = host.a as k7.e0_2
        analytics.a()
        val eventId = app.parcel2.U_2.q1(event, "_eid") as Long?
        if (eventId != null) {
            if (name == "_ep") {
                analytics.a()
                name = app.parcel2.U_2.q1(event, "_en") as String?
                if (TextUtils.isEmpty(name)) {
                    val logger = runtime.i
                    k7.e0_2.f(logger)
                    logger.g.c(eventId, "Extra parameter without an event name. eventId")
                    return null
                }
                // The cached main event is reused only when its id equals this event's "_eid";
                // otherwise it is read from main_event_params by appId and event id.
                if (primary as U0_2? == null || secondary as Long? == null || eventId != secondary as Long) {
                    val store = analytics.c
                    w1_2.H(store)
                    val storeRuntime = store.a as k7.e0_2
                    store.g1()
                    store.h1()
                    var mainEvent: Pair<U0_2, Long>? = null
                    var cursor: Cursor? = null
                    try {
                        cursor = store.c2().rawQuery(
                            "select main_event, children_to_process from main_event_params where app_id=? and event_id=?",
                            arrayOf(appId, eventId.toString()),
                        )
                        // A missing row or an unparsable blob leaves mainEvent null, which the
                        // check below turns into a logged null return.
                        if (!cursor.moveToFirst()) {
                            val logger = storeRuntime.i
                            k7.e0_2.f(logger)
                            logger.n.b("Main event not found")
                        } else {
                            val blob = cursor.getBlob(0)
                            val remaining = cursor.getLong(1)
                            try {
                                val parsed = (app.parcel2.U_2.M1(U0_2.r(), blob) as T0_2).e() as U0_2
                                mainEvent = Pair.create(parsed, remaining)
                            } catch (e: IOException) {
                                val logger = storeRuntime.i
                                k7.e0_2.f(logger)
                                logger.f.e("Failed to merge main event. appId, eventId", app.parcel2.Q_2.o1(appId), eventId, e)
                            }
                        }
                    } catch (e: SQLiteException) {
                        val logger = storeRuntime.i
                        k7.e0_2.f(logger)
                        logger.f.c(e, "Error selecting main event")
                    } finally {
                        cursor?.close()
                    }
                    val first = mainEvent?.first
                    if (mainEvent == null || first == null) {
                        val logger = runtime.i
                        k7.e0_2.f(logger)
                        logger.g.d(name, eventId, "Extra parameter without existing main event. eventName, eventId")
                        return null
                    }
                    // Caches the loaded main event, its remaining child count and its "_eid" for
                    // the next extra-parameter event.
                    primary = first
                    amount = mainEvent.second
                    analytics.a()
                    secondary = app.parcel2.U_2.q1(primary as U0_2, "_eid") as Long?
                }
                // Example: with 3 children remaining, the count becomes 2 and is saved with S1; at
                // 1 it drops to 0 and every stored main event row for appId is deleted.
                amount += -1L
                if (amount <= 0L) {
                    val store = analytics.c
                    w1_2.H(store)
                    val storeRuntime = store.a as k7.e0_2
                    store.g1()
                    val logger = storeRuntime.i
                    k7.e0_2.f(logger)
                    logger.n.c(appId, "Clearing complex main event info. appId")
                    try {
                        store.c2().execSQL("delete from main_event_params where app_id=?", arrayOf(appId))
                    } catch (e: SQLiteException) {
                        val errorLogger = storeRuntime.i
                        k7.e0_2.f(errorLogger)
                        errorLogger.f.c(e, "Error clearing complex main event")
                    }
                } else {
                    val store = analytics.c
                    w1_2.H(store)
                    store.S1(appId, eventId, amount, primary as U0_2)
                }
                // Parameters of the main event that this extra-parameter event does not carry itself
                val unique = ArrayList<X0_2>()
                for (param in (primary as U0_2).u() as List<X0_2>) {
                    analytics.a()
                    // A main-event parameter is kept only if the event has no parameter with the
                    // same name, so the event's own values win.
                    if (app.parcel2.U_2.p1(event, param.s()) == null) {
                        unique.add(param)
                    }
                }
                // The main-event parameters come first, followed by the event's own; if none are
                // unique the event keeps its own parameters unchanged.
                if (unique.isNotEmpty()) {
                    unique.addAll(params)
                    params = unique
                } else {
                    val logger = runtime.i
                    k7.e0_2.f(logger)
                    logger.g.c(name, "No unique parameters in main event. eventName")
                }
            } else {
                // A main event caches itself and its "_epc" count, with a missing "_epc" counted
                // as 0; it is written to the store only when the count is positive.
                secondary = eventId
                primary = event
                analytics.a()
                amount = (app.parcel2.U_2.q1(event, "_epc") ?: 0L) as Long
                if (amount <= 0L) {
                    val logger = runtime.i
                    k7.e0_2.f(logger)
                    logger.g.c(name, "Complex event with zero extra param count. eventName")
                } else {
                    val store = analytics.c
                    w1_2.H(store)
                    store.S1(appId, eventId, amount, event)
                }
            }
        }
        // Rebuilds the event with the resolved name and merged parameters; with no "_eid" both are
        // the event's own.
        val builder: Y1_2 = event.f() as T0_2
        builder.g()
        U0_2.z(builder.b as U0_2, name)
        builder.g()
        U0_2.x(builder.b as U0_2)
        builder.g()
        U0_2.v(builder.b as U0_2, params)
        return builder.e() as U0_2
    }

    /**
     * Copies the stored Bundle so the returned event does not share mutable state with this
     * holder.
     */
    fun toEvent(): k7.v_2 {
        val params = Bundle(tertiary as Bundle)
        val wrapped = k7.t_2(params)
        val origin = secondary as String?
        val name = primary as String?
        return k7.v_2(name, wrapped, origin, amount)
    }

    /**
     * Failure callback for type 3: removes any partial file and, if the waiter is still active,
     * resumes it with a generic error; the cause e is not passed on.
     */
    override fun t0(call: Call, e: IOException) {
        (primary as File).delete()
        val continuation = secondary as CancellableContinuation<Unit>
        if (continuation.isActive) {
            continuation.resumeWithException(IOException("Signed download unavailable"))
        }
    }

    /**
     * Only type 6 has a custom text form.
     */
    override fun toString(): String {
        return when (type) {
            6 -> {
                val params = (tertiary as Bundle).toString()
                "origin=" + (secondary as String?) + ",name=" + (primary as String?) + ",params=" + params
            }
            else -> super.toString()
        }
    }

    /**
     * Success callback for type 3: a non-200 status, an oversized or mismatched body, or a
     * cancelled waiter all end in the catch block, which deletes the file and resumes with an
     * error at most once.
     */
    override fun y(call: Call, response: Response) {
        val file = primary as File
        val continuation = secondary as CancellableContinuation<Unit>
        val code = response.code
        try {
            val budget = amount
            val expectedLength = tertiary as Long?
            response.use {
                if (code != 200) {
                    throw DownloadStatusException(code)
                }
                val body = response.body ?: throw IOException("Missing file body")
                val contentLength = body.a()
                // The declared length is checked before reading, and the running total is
                // rechecked while reading, because the declared length can be missing or wrong.
                if (contentLength > budget) {
                    throw IOException("File exceeds cache budget")
                }
                val input = body.p().k0()
                val written = input.use {
                    BufferedOutputStream(FileOutputStream(file), 8192).use { output ->
                        val buffer = ByteArray(16384)
                        var total = 0L
                        while (true) {
                            // Cancellation is checked before every read, so a cancelled coroutine
                            // stops the copy within one 16 KiB buffer.
                            if (!continuation.isActive) {
                                throw IOException("Download cancelled")
                            }
                            val read = input.read(buffer)
                            if (read < 0) break
                            total += read.toLong()
                            if (total > budget) {
                                throw IOException("File exceeds cache budget")
                            }
                            output.write(buffer, 0, read)
                        }
                        total
                    }
                }
                // A negative declared length skips that comparison, and a null expected length
                // skips the other. For example, if 900 bytes are written against a declared 1000,
                // the download fails.
                if (contentLength >= 0L && written != contentLength || expectedLength != null && written != expectedLength) {
                    throw IOException("Downloaded file length mismatch")
                }
                if (!continuation.isActive) {
                    throw IOException("Download cancelled")
                }
                AppLogger.shared.log("Lumen.Network", "signed_file_download event=completed bytes=$written", null)
                continuation.resume(Unit)
            }
        } catch (e: Exception) {
            file.delete()
            val message = "signed_file_download event=failed category=" + e.javaClass.simpleName
            AppLogger.shared.log("Lumen.Network", message, null)
            if (continuation.isActive) {
                // Only a status failure keeps its own exception type; every other failure is
                // replaced with one generic IOException.
                continuation.resumeWithException(if (e is DownloadStatusException) e else IOException("Signed download failed"))
            }
        }
    }

    companion object {
        @JvmStatic
        fun fromEvent(event: k7.v_2): RecordHolder {
            val name = event.a
            val origin = event.c
            val params = event.b.f()
            return RecordHolder(6, event.d, name, origin, params)
        }
    }
}
