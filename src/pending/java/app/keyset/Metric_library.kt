// Copies of libraries' internals that R8 merged into Metric; the libraries' own classes do this work, and no project
// file constructs these types or calls these members. Out of the build (listed in repeats.txt): OpenTelemetry's
// InstrumentBuilder (type 0: descriptor, createBinding, describe, toString), kotlin-reflect's annotation argument
// visitor (type 3: visit, visitAnnotation, visitEnum, visitArray, visitClassLiteral, visitEnd), CameraX's video
// encoder config resolver (type 5: get), Tink's AndroidKeysetManager (build, generateKeyset, readKeysetWithMasterKey,
// loadMasterKey, readKeysetFromPrefs, readKeysetInCleartext), Firebase installations' entry builder (buildEntry,
// setRegistrationStatus) and Compose's text toolbar menu items (addMenuItem, updateMenuItem).
package app.keyset

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.util.Log
import android.util.Range
import android.util.Size
import android.view.Menu
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor
import arrays.ArrayValueCollector
import binding.HandlerKey
import builtins.SpecialAnnotations
import androidx.camera.core.DynamicRange
import camera.FrameRates
import androidx.camera.video.internal.encoder.VideoEncoderConfig
import kotlin.reflect.jvm.internal.impl.resolve.constants.ClassLiteralValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.EnumValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.KClassValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.KClassValue.Value.NormalClass
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import descriptor.BindingContext
import descriptor.Descriptor
import encoder.EncoderSettings
import engine.EngineSource
import gate.Decisions
import gate.Evaluator
import com.google.crypto.tink.KeysetHandle
import com.google.crypto.tink.subtle.Hex
import java.io.ByteArrayInputStream
import java.io.CharConversionException
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.KeyStoreException
import java.security.ProviderException
import java.util.ArrayList
import java.util.Objects
import com.google.crypto.tink.proto.KeyTemplate
import keysets.KeysetInfos
import keysets.KeysetWrapper
import keystore.KeystoreClient
import keystore.ManagedKeyset
import keystore.MasterKey
import logging.Logger
import androidx.camera.core.impl.Timebase
import media.VideoProfile
import androidx.compose.ui.platform.actionmodecallback.MenuItemOption
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.Name
import node.BoundNode
import node.EmptyNode
import node.Handler
import androidx.compose.ui.input.pointer.Node
import node.NodeFactory
import option.Gates
import option.Match
import com.google.crypto.tink.proto.EncryptedKeyset
import com.google.crypto.tink.KeyStatus
import com.google.crypto.tink.proto.Keyset
import proto.KeysetBuilder
import registration.InstallationEntry
import registration.RegistrationStatus
import resolver.AnnotationLoader
import androidx.core.util.Supplier
import util.ItemList
import video.VideoConfigs
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass.AnnotationArgumentVisitor
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass.AnnotationArrayArgumentVisitor
import visitors.NestedAnnotationVisitor

internal class MetricLibraryCopies(@JvmField val type: Int) : AnnotationArgumentVisitor, Supplier<Any> {
    @JvmField var subject: Any? = null
    @JvmField var target: Any? = null
    @JvmField var source: Any? = null
    @JvmField var holder: Any? = null
    @JvmField var provider: Any? = null
    @JvmField var owner: Any? = null
    @JvmField var result: Any? = null
    /**
     * Valid only for the type 0 layout; any other layout fails with ClassCastException.
     */
    fun descriptor(): Descriptor {
        return Descriptor(subject as String, target as String, source as String, owner as BindingScope, provider as BindingMode, Annotations((result as ItemList).items as List<*>))
    }
    /**
     * The holder argument is stored in owner and alg in holder, matching what descriptor() and
     * createBinding read.
     */
    constructor (subject: String, holder: BindingScope, provider: BindingMode, alg: Registry) : this(0) {
        this.result = ItemList(8, false)
        this.target = ""
        this.source = ""
        this.subject = subject
        this.owner = holder
        this.provider = provider
        this.holder = alg
    }
    constructor (info: String, sdkEncoderDelegate: Timebase, encoderDataProvider: EncoderSettings, size: Size, bitrateLimitedVideoProfile: VideoProfile, audioSettings: DynamicRange, fpsRange: Range<*>) : this(5) {
        this.subject = info
        this.target = sdkEncoderDelegate
        this.source = encoderDataProvider
        this.holder = size
        this.provider = bitrateLimitedVideoProfile
        this.owner = audioSettings
        this.result = fpsRange
    }
    /**
     * subject and source both hold the loader; target is the map that the visit methods fill and
     * visitEnd records.
     */
    constructor (name: AnnotationLoader, flags: ClassDescriptor, superClass: ClassId, params: List<*>, folders: SourceElement) : this(3) {
        this.source = name
        this.holder = flags
        this.provider = superClass
        this.owner = params
        this.result = folders
        this.subject = name
        this.target = HashMap<Any?, Any?>()
    }
    /**
     * A repeated key replaces the earlier value; a null key is kept as its own entry.
     */
    override fun visit(key: Name?, value: Any?) {
        val result = AnnotationLoader.createConstant(subject as AnnotationLoader, key, value)
        (target as HashMap<Name?, Any?>).put(key, result)
    }

    /**
     * Arguments of the nested annotation are gathered into elementType, which the returned visitor
     * shares.
     */
    override fun visitAnnotation(dimensionLoadId: Name?, type: ClassId): AnnotationArgumentVisitor? {
        val elementType = ArrayList<Any?>()
        val result: Metric = (subject as AnnotationLoader).loadAnnotation(type, SourceElement.NO_SOURCE, elementType)
        val _v = NestedAnnotationVisitor()
        _v.delegate = result
        _v.parent = this
        _v.name = dimensionLoadId
        _v.arguments = elementType
        _v.base = result
        return _v
    }

    override fun visitEnum(key: Name?, rowIndex: ClassId, columnIndex: Name) {
        val value = EnumValue(rowIndex, columnIndex)
        (target as HashMap<Name?, Any?>).put(key, value)
    }
    /** Builds the keyset manager, reading the stored keyset or generating and storing a new one. */
    @Synchronized
    fun build(): ManagedKeyset {
        if (subject as String? == null) {
            throw IllegalArgumentException("keysetName cannot be null")
        }
        val manager: ManagedKeyset
        // Reading, then generating and storing, happen under one lock, so callers that hold the
        // same lock cannot interleave between finding no keyset and writing one.
        synchronized(ManagedKeyset.LOCK) {
            val keysetData: ByteArray? = readKeysetFromPrefs(holder as Context, subject as String?, target as String?)
            if (keysetData == null) {
                // The master key is fetched only when a new keyset is generated; when reading,
                // readKeysetWithMasterKey sets provider itself.
                if (source as String? != null) {
                    provider = loadMasterKey()
                }
                result = generateKeyset()
            } else if (source as String? != null) {
                result = readKeysetWithMasterKey(keysetData)
            } else {
                result = readKeysetInCleartext(keysetData)
            }
            manager = ManagedKeyset(this)
        }
        return manager
    }

    /**
     * Every missing required property is listed in one message, for example "Missing required
     * properties: expiresInSecs tokenCreationEpochInSecs". The remaining fields may be null.
     */
    fun buildEntry(): InstallationEntry {
        var missing: String = if (holder as RegistrationStatus? == null) " registrationStatus" else ""
        if (provider as Long? == null) {
            missing = missing + " expiresInSecs"
        }
        if (owner as Long? == null) {
            missing = missing + " tokenCreationEpochInSecs"
        }
        if (!missing.isEmpty()) {
            throw IllegalStateException("Missing required properties:" + missing)
        }
        return InstallationEntry(subject as String?, holder as RegistrationStatus?, target as String?, source as String?, provider as Long?, owner as Long?, result as String?)
    }
    fun createBinding(kind: BindingKind): Binding {
        val descriptor = descriptor()
        val registry = holder as Registry
        val list = ArrayList<Any?>()
        for (entry in registry.handlers.entries as Set<Map.Entry<*, *>>) {
            val key = entry.key as HandlerKey
            val value = entry.value as NodeFactory
            for (match in key.matcher.match(descriptor, registry.scope) as List<Match>) {
                val candidate: Candidate = match.candidate
                val gate: Gate = candidate.gate
                // Candidates with no gate are skipped entirely, while a SKIP decision still adds
                // an empty node.
                if (Gates.NONE === gate) {
                    continue
                }
                val linker = registry.context.linker
                val context = BindingContext.of(candidate, match.params, descriptor)
                val decision = (gate as Evaluator).evaluate(descriptor, linker, (key.source as EngineSource).config.options.value)
                list.add(value.create(if (Decisions.SKIP === decision) EmptyNode.EMPTY else BoundNode(key, context, decision, match.extra)) as Node)
            }
        }
        // A single node is used directly; zero or several are wrapped together.
        val handler: Handler = if (list.size == 1) {
            list[0] as Handler
        } else {
            CompositeHandler(list)
        }
        // Indexes 0 to 4 select a binding kind; any other index falls back to DefaultBinding.
        return when (kind.index) {
            0 -> SingleBinding(descriptor, handler)
            1 -> FactoryBinding(descriptor, handler)
            2 -> ScopedBinding(descriptor, handler)
            3 -> LazyBinding(descriptor, handler)
            4 -> WeakBinding(descriptor, handler)
            else -> DefaultBinding(descriptor, handler)
        }
    }
    fun generateKeyset(): KeysetWrapper {
        // There was no stored keyset, generate a new one.
        if (owner as KeyTemplate? == null) {
            throw GeneralSecurityException("cannot read or generate keyset")
        }
        // Tag 3 wraps a keyset builder.
        val handle = KeysetWrapper(3, Keyset.newBuilder())
        val template = owner as KeyTemplate
        synchronized(handle) {
            handle.add(template.value)
        }

        // A freshly generated keyset holds one key, so its first key id is the one made primary
        // below. Primary assignment fails if that id is missing or the key is not ENABLED.
        val keySetId: Int =
            KeysetInfos.of(handle.handle().keyset as Keyset)
                .firstKeyInfo()
                .keyId()
        synchronized(handle) {
            var i = 0
            while (true) {
                if (i >= ((handle.builder as KeysetBuilder).b as Keyset).keyCount()) {
                    throw GeneralSecurityException("key not found: " + keySetId)
                }
                val keyProto = ((handle.builder as KeysetBuilder).b as Keyset).key(i)
                if (keyProto.keyId() == keySetId) {
                    if (keyProto.status() != KeyStatus.ENABLED) {
                        throw GeneralSecurityException("cannot set key as primary because it's not enabled: " + keySetId)
                    }
                    val buff = handle.builder as KeysetBuilder
                    buff.e()
                    Keyset.setPrimaryKeyId(buff.b as Keyset, keySetId)
                    break
                }
                i++
            }
        }
        val context = holder as Context
        val keysetName = subject as String?
        val prefFileName = target as String?
        if (keysetName == null) {
            throw IllegalArgumentException("keysetName cannot be null")
        }
        val applicationContext = context.applicationContext
        val editor: SharedPreferences.Editor = if (prefFileName == null) {
            PreferenceManager.getDefaultSharedPreferences(applicationContext).edit()
        } else {
            applicationContext.getSharedPreferences(prefFileName, 0).edit()
        }
        // The ciphertext is decrypted and parsed back before storing, so a keyset is written only
        // if the master key can recover it exactly. The associated data is empty both ways, and
        // reading it back must use the same.
        if (provider as MasterKey? != null) {
            val keysetHandle = handle.handle()
            val masterKey = provider as MasterKey
            val associatedData = ByteArray(0)
            val keyset = keysetHandle.keyset as Keyset
            val encrypted: ByteArray = masterKey.encrypt(keyset.e(), associatedData)
            try {
                if (Keyset.parseFromBytes(masterKey.decrypt(encrypted, associatedData), com.google.crypto.tink.shaded.protobuf.n_2.a()) != keyset) {
                    throw GeneralSecurityException("cannot encrypt keyset")
                }
            } catch (e: com.google.crypto.tink.shaded.protobuf.E_2) {
                throw GeneralSecurityException("invalid keyset, corrupted key material")
            }
            val builder = EncryptedKeyset.newBuilder()
            val bytes = com.google.crypto.tink.shaded.protobuf.h_2.g(0, encrypted, encrypted.size)
            builder.e()
            EncryptedKeyset.setEncryptedKeyset(builder.b as EncryptedKeyset, bytes)
            val info = KeysetInfos.of(keyset)
            builder.e()
            EncryptedKeyset.setKeysetInfo(builder.b as EncryptedKeyset, info)
            // commit() writes synchronously and returns false on failure, which becomes an
            // IOException. The stored value is the hex of the serialized proto.
            if (!editor.putString(keysetName, Hex.encode((builder.b() as EncryptedKeyset).e())).commit()) {
                throw IOException("Failed to write to SharedPreferences")
            }
        } else if (!editor.putString(keysetName, Hex.encode((handle.handle().keyset as Keyset).e())).commit()) {
            throw IOException("Failed to write to SharedPreferences")
        }
        return handle
    }
    override fun get(): Any {
        val mimeType = subject as String
        val size = holder as Size
        val profile = provider as VideoProfile
        val profileFrameRate = profile.frameRate
        val range = result as Range<Int>
        val expectedRange: Any = range
        val unspecified = FrameRates.UNSPECIFIED
        // With an operating range set, the profile rate is clamped into it; for example 60fps and
        // [15, 30] resolve to 30fps. An unspecified range keeps the profile rate.
        val frameRate: Int = if (!Objects.equals(expectedRange, unspecified)) {
            range.clamp(profileFrameRate)
        } else {
            profileFrameRate
        }
        Logger.debug(
            "VidEncVdPrflRslvr",
            String.format(
                "Resolved frame rate %dfps [Video profile frame rate: %dfps, Expected operating range: %s]",
                frameRate, profileFrameRate, if (Objects.equals(expectedRange, unspecified)) "<UNSPECIFIED>" else expectedRange
            )
        )
        Logger.debug("VidEncVdPrflRslvr", "Resolved VIDEO frame rate: " + frameRate + "fps")
        val bitrateRange = (source as EncoderSettings).bitrateRange
        Logger.debug("VidEncVdPrflRslvr", "Using resolved VIDEO bitrate from EncoderProfiles")
        val bitrate = VideoConfigs.scaleBitrate(
            profile.bitrate, (owner as DynamicRange).bitDepth, profile.bitDepth, frameRate, profile.frameRate,
            size.width, profile.width, size.height, profile.height, bitrateRange
        )
        val profileId = profile.profileId
        val dataSpace = VideoConfigs.dataSpaceFor(profileId, mimeType)
        val builder = VideoEncoderConfig.builder()
        builder.mimeType = mimeType
        // A null timebase fails here, after the bitrate is computed but before the builder is
        // built.
        val timebase = target as Timebase? ?: throw NullPointerException("Null inputTimebase")
        builder.inputTimebase = timebase
        builder.resolution = size
        builder.bitrate = bitrate
        builder.frameRate = frameRate
        builder.profile = profileId
        builder.dataSpace = dataSpace
        return builder.build()
    }
    /**
     * A Keystore failure here is tolerated only if the bytes parse as a cleartext keyset;
     * otherwise the original Keystore exception is rethrown, not the parse error. On that path
     * provider is left as it was.
     */
    fun readKeysetWithMasterKey(contentsBuff: ByteArray): KeysetWrapper {
        try {
            provider = KeystoreClient().aead(source as String)
        } catch (e: Exception) {
            if (e !is GeneralSecurityException && e !is ProviderException) {
                throw e
            }
            val handle = try {
                readKeysetInCleartext(contentsBuff)
            } catch (io: IOException) {
                throw e
            }
            Log.w("a", "cannot use Android Keystore, it'll be disabled", e)
            return handle
        }
        // Fall back to the cleartext reader when decryption fails.
        try {
            // Tag 1 wraps a binary keyset reader.
            val keysetHandle = KeysetHandle.read(KeysetWrapper(1, ByteArrayInputStream(contentsBuff)), provider as MasterKey)
            return KeysetWrapper(3, (keysetHandle.keyset as Keyset).v() as KeysetBuilder)
        } catch (e: Exception) {
            if (e !is IOException && e !is GeneralSecurityException) {
                throw e
            }
            try {
                return readKeysetInCleartext(contentsBuff)
            } catch (io: IOException) {
                throw e
            }
        }
    }
    /**
     * Fetches the master key from Android Keystore, creating it if needed.
     *
     * @return the master key, or null when the Keystore cannot be used
     */
    fun loadMasterKey(): MasterKey? {
        // Returning null leaves provider null, so generateKeyset stores the new keyset in
        // cleartext.
        val keystore = KeystoreClient()
        val useKeystore: Boolean
        try {
            useKeystore = KeystoreClient.ensureKey(source as String)
        } catch (e: GeneralSecurityException) {
            Log.w("a", "cannot use Android Keystore, it'll be disabled", e)
            return null
        } catch (e: ProviderException) {
            Log.w("a", "cannot use Android Keystore, it'll be disabled", e)
            return null
        }
        try {
            return keystore.aead(source as String)
        } catch (e: Exception) {
            if (e !is GeneralSecurityException && e !is ProviderException) {
                throw e
            }
            // A false result from ensureKey turns an unusable key into a KeyStoreException; a true
            // result only disables the Keystore and returns null.
            if (!useKeystore) {
                throw KeyStoreException("the master key ${source as String} exists but is unusable", e)
            }
            Log.w("a", "cannot use Android Keystore, it'll be disabled", e)
            return null
        }
    }
    /** Records the collected annotation unless it, or the class named by a container's "value", is ignored. */
    override fun visitEnd() {
        val data = source as AnnotationLoader
        val type = provider as ClassId
        val arguments = target as HashMap<Name, Any?>
        var computingFunctionCall = false
        // For a container annotation, the class named by its "value" argument is also checked, so
        // ignoring that class drops the container too.
        if (type == SpecialAnnotations.container) {
            val value = arguments.get(Name.identifier("value"))
            val classValue = value as? KClassValue
            if (classValue != null) {
                val normalClass = classValue.value as? NormalClass
                if (normalClass != null) {
                    computingFunctionCall = data.isIgnored(normalClass.literal.classId)
                }
            }
        }
        if (computingFunctionCall || data.isIgnored(type)) {
            return
        }
        (owner as MutableList<Any?>).add(
            AnnotationDescriptor(
                (holder as ClassDescriptor).defaultType(),
                arguments,
                result as SourceElement
            )
        )
    }
    /**
     * Null is rejected here, so buildEntry only reports the status missing when it was never set.
     */
    fun setRegistrationStatus(status: RegistrationStatus?) {
        if (status == null) {
            throw NullPointerException("Null registrationStatus")
        }
        holder = status
    }

    fun describe(name: String): String {
        return name + "{descriptor=" + descriptor() + "}"
    }
    override fun visitArray(value: Name?): AnnotationArrayArgumentVisitor? {
        return ArrayValueCollector(subject as AnnotationLoader, value, this)
    }

    override fun visitClassLiteral(key: Name?, value: ClassLiteralValue) {
        val valueOfResult = KClassValue(NormalClass(value))
        (target as HashMap<Name?, Any?>).put(key, valueOfResult)
    }
    /**
     * Only type 0 holds a descriptor, so other types use the default text.
     */
    override fun toString(): String {
        when (type) {
            0 -> return describe(Metric::class.java.getSimpleName())
            else -> return super.toString()
        }
    }
    companion object {
        @JvmStatic
        internal fun addMenuItem(menu: Menu, item: MenuItemOption) {
            val id = item.id
            val order = item.order
            val title = when (item) {
                MenuItemOption.Copy -> android.R.string.copy
                MenuItemOption.Paste -> android.R.string.paste
                MenuItemOption.Cut -> android.R.string.cut
                MenuItemOption.SelectAll -> android.R.string.selectAll
                MenuItemOption.Autofill -> android.R.string.autofill
            }
            // Group 0; show-as-action 1 places the item in the action bar when there is room.
            menu.add(0, id, order, title).setShowAsAction(1)
        }

        /** Adds the item when a callback is present and removes it when the callback is gone. */
        @JvmStatic
        internal fun updateMenuItem(menu: Menu, item: MenuItemOption, callback: (() -> Unit)?) {
            // Adds or removes only when needed, so repeated calls with the same callback change
            // nothing.
            if (callback != null && menu.findItem(item.id) == null) {
                addMenuItem(menu, item)
                return
            }
            if (callback == null && menu.findItem(item.id) != null) {
                menu.removeItem(item.id)
            }
        }

        /**
         * Returns null only when the name has no entry. A non-string value or bad hex becomes
         * CharConversionException, an IOException, so callers handling IO errors also catch a
         * corrupt entry.
         */
        @JvmStatic
        fun readKeysetFromPrefs(context: Context, keysetName: String?, prefFileName: String?): ByteArray? {
            if (keysetName == null) {
                throw IllegalArgumentException("keysetName cannot be null")
            }
            val applicationContext = context.applicationContext
            val preferences: SharedPreferences = if (prefFileName == null) {
                PreferenceManager.getDefaultSharedPreferences(applicationContext)
            } else {
                applicationContext.getSharedPreferences(prefFileName, 0)
            }
            try {
                val string = preferences.getString(keysetName, null) ?: return null
                return Hex.decode(string)
            } catch (e: ClassCastException) {
                throw CharConversionException("can't read keyset; the pref value $keysetName is not a valid hex string")
            } catch (e: IllegalArgumentException) {
                throw CharConversionException("can't read keyset; the pref value $keysetName is not a valid hex string")
            }
        }

        /**
         * The stream is closed even when parsing fails.
         */
        @JvmStatic
        fun readKeysetInCleartext(contentsBuff: ByteArray): KeysetWrapper {
            val stream = ByteArrayInputStream(contentsBuff)
            val keyset: Keyset
            try {
                keyset = Keyset.parseFrom(stream, com.google.crypto.tink.shaded.protobuf.n_2.a())
            } finally {
                stream.close()
            }
            val keysetHandle = KeysetHandle.fromKeyset(keyset)
            return KeysetWrapper(3, (keysetHandle.keyset as Keyset).v() as KeysetBuilder)
        }
    }
}
