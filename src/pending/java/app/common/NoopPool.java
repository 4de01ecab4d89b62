package app.common;

import app.api.ApiException;
import app.bot.JsonUtil;
import app.component.ComponentFactory;
import app.fetch.FetchJob;
import app.sellerel.SvgParser;
import app.imagecache.BitmapPool;
import app.imagecache.CacheKey;
import app.imagecache.CacheValue;
import app.log.LogLevel;
import config.ipc.ConfigListener;
import app.parcel2.FlagRegistry;
import app.poll.PollConfig;
import app.poll.Poller;
import app.report.ComponentContainer;
import app.resume.CodecAdapter;
import app.voice5.ResumeLambda;
import app.resume.RuntimeState;
import app.resume2.ResumeToken;
import app.runtime.AppEnvironment;

import androidx.fragment.app.v_2;

import com.google.android.gms.internal.measurement.G3_2;
import com.google.android.gms.internal.measurement.I3_2;
import com.google.android.gms.internal.measurement.J3_2;
import com.google.android.gms.internal.measurement.L3_2;
import com.google.android.gms.internal.measurement.N2_2;
import com.google.android.gms.internal.measurement.O2;
import com.google.android.gms.internal.measurement.P2_2;
import com.google.android.gms.internal.measurement.T2_2;
import com.google.android.gms.internal.measurement.V2_2;
import com.google.android.gms.internal.measurement.b4_2;
import com.google.android.gms.internal.measurement.c3_2;
import com.google.android.gms.internal.measurement.d3_2;
import com.google.android.gms.internal.measurement.d4_2;
import com.google.android.gms.internal.measurement.e3_2;
import com.google.android.gms.internal.measurement.e4_2;
import com.google.android.gms.internal.measurement.f3_2;
import com.google.android.gms.internal.measurement.f4_2;
import com.google.android.gms.internal.measurement.g3_2;
import com.google.android.gms.internal.measurement.g4_2;
import com.google.android.gms.internal.measurement.h3_2;
import com.google.android.gms.internal.measurement.i3_2;
import com.google.android.gms.internal.measurement.j3_2;
import com.google.android.gms.internal.measurement.k3_2;
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Trace;
import android.view.Surface;

import java.io.IOException;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.List;
import java.util.Map;

/**
 * Implementation of six host-app service interfaces whose behaviour depends on
 * {@code kind} only for {@link #getFlagValue()}:
 * <ul>
 *   <li>{@link BitmapPool} — discards every put and returns null on every get</li>
 *   <li>{@link ResumeLambda} — creates a MediaCodec by name and wraps the
 *       started codec in a {@link CodecAdapter}</li>
 *   <li>{@link Poller} and the remaining callbacks — no-ops</li>
 * </ul>
 * It also offers helpers for the "ut-ab" SharedPreferences.
 */
public final class NoopPool implements FetchJob, ComponentFactory, BitmapPool, Poller, ResumeLambda, ConfigListener {
    public static NoopPool instance;
    public static NoopPool fallback;
    public final int kind;

    public NoopPool(int n) {
        this.kind = n;
    }

    /**
     * Creates a MediaCodec by the name given in the configuration, traced
     * as "createCodec:&lt;name&gt;".
     *
     * @param config codec configuration
     * @return the created, not yet configured codec
     * @throws IOException if the codec cannot be created
     */
    public static MediaCodec createCodec(LogLevel config) throws IOException {
        // config.runtime must be a RuntimeState, or the cast throws ClassCastException.
        String codecName = ((RuntimeState)config.runtime).name;
        // Android rejects trace section names longer than 127 characters, so a very long codec
        // name makes beginSection throw.
        String label = "createCodec:" + codecName;
        Trace.beginSection(label);
        MediaCodec codec = MediaCodec.createByCodecName(codecName);
        Trace.endSection();
        return codec;
    }

    /**
     * Synchronized on the class, so concurrent first calls create a single instance of kind 0.
     */
    public static synchronized NoopPool getInstance() {
        if (instance == null) {
            instance = new NoopPool(0);
        }
        return instance;
    }

    public static SharedPreferences getPreferences() {
        // Mode 0 is Context.MODE_PRIVATE.
        return AppEnvironment.getInstance().getContext().getSharedPreferences("ut-ab", 0);
    }

    /**
     * Any failure is reported and turned into defaultValue. This includes the ClassCastException
     * thrown when the stored value for key is not a String.
     */
    public static String getString2(String key, String defaultValue) {
        String result;
        try {
            result = NoopPool.getPreferences().getString(key, defaultValue);
        }
        catch (Exception exception) {
            JsonUtil.reportCrash("Preferences.getString", exception);
            result = defaultValue;
        }
        return result;
    }

    public static void putString2(String key, String value) {
        try {
            // commit() writes synchronously on the calling thread. Its boolean result is not
            // checked.
            NoopPool.getPreferences().edit().putString(key, value).commit();
        }
        catch (Exception exception) {
            JsonUtil.reportCrash("Preferences.putString", exception);
        }
    }

    public static void putStringAsync(String key, String value) {
        try {
            // apply() writes to disk in the background, so disk write failures never reach this
            // catch.
            NoopPool.getPreferences().edit().putString(key, value).apply();
        }
        catch (Exception exception) {
            JsonUtil.reportCrash("Preferences.putStringAsync", exception);
        }
    }

    /**
     * Clears the pool, removing all entries.
     * In the no-op implementation, this operation does nothing.
     */
    @Override
    public void clear2() {
    }

    /**
     * Checks if the specified key exists in the pool.
     *
     * @param key     the cache key to check
     * @return false (no-op implementation always returns false)
     */
    @Override
    public boolean contains(CacheKey key) {
        return false;
    }

    @Override
    public Object createKeyPairGenerator(String algorithm, Provider provider) throws NoSuchAlgorithmException {
        // Without a provider, the highest-priority installed provider supplying the algorithm is
        // used. NoSuchAlgorithmException reaches the caller in both paths.
        if (provider == null) {
            return KeyPairGenerator.getInstance(algorithm);
        }
        return KeyPairGenerator.getInstance(algorithm, provider);
    }

    @Override
    public Object getFlagValue() {
        // The boxed result type depends on kind. Kinds 20, 24, 26 and 27 give Integer, 21 to 23
        // give Long, 25 gives String, and the rest give Boolean. Callers must cast to match. Kind
        // 0 and any unlisted kind take the default branch.
        switch (this.kind) {
            case 14: {
                List flags = FlagRegistry.flags;
                j3_2 flagSource = (j3_2) i3_2.b.a.a;
                return ((Boolean) k3_2.b.b()).booleanValue();
            }
            case 15: {
                List flags = FlagRegistry.flags;
                g3_2 flagSource = (g3_2) f3_2.b.a.a;
                return ((Boolean) h3_2.a.b()).booleanValue();
            }
            case 16: {
                List flags = FlagRegistry.flags;
                b4_2.b.get();
                return ((Boolean) d4_2.e.b()).booleanValue();
            }
            case 17: {
                List flags = FlagRegistry.flags;
                J3_2.b.get();
                return ((Boolean) L3_2.a.b()).booleanValue();
            }
            case 18: {
                List flags = FlagRegistry.flags;
                f4_2 flagSource = (f4_2) e4_2.b.a.a;
                return ((Boolean) g4_2.a.b()).booleanValue();
            }
            case 19: {
                O2 flagSource = (O2) N2_2.b.a.a;
                return ((Boolean) P2_2.a.b()).booleanValue();
            }
            case 20: {
                List flags = FlagRegistry.flags;
                T2_2.b.get();
                // The cast to int keeps only the low 32 bits, so 4294967297L becomes 1.
                return (int) ((Long) V2_2.p.b()).longValue();
            }
            case 21: {
                List flags = FlagRegistry.flags;
                T2_2.b.get();
                return ((Long) V2_2.G.b()).longValue();
            }
            case 22: {
                List flags = FlagRegistry.flags;
                T2_2.b.get();
                return ((Long) V2_2.N.b()).longValue();
            }
            case 23: {
                List flags = FlagRegistry.flags;
                T2_2.b.get();
                return ((Long) V2_2.x.b()).longValue();
            }
            case 24: {
                List flags = FlagRegistry.flags;
                T2_2.b.get();
                return (int) ((Long) V2_2.p0.b()).longValue();
            }
            case 25: {
                List flags = FlagRegistry.flags;
                G3_2.b.get();
                return (String) I3_2.f.b();
            }
            case 26: {
                List flags = FlagRegistry.flags;
                T2_2.b.get();
                return (int) ((Long) V2_2.s.b()).longValue();
            }
            case 27: {
                List flags = FlagRegistry.flags;
                T2_2.b.get();
                return (int) ((Long) V2_2.n.b()).longValue();
            }
            case 28: {
                List flags = FlagRegistry.flags;
                d3_2 flagSource = (d3_2) c3_2.b.a.a;
                return ((Boolean) e3_2.a.b()).booleanValue();
            }
            default: {
                List flags = FlagRegistry.flags;
                T2_2.b.get();
                return ((Boolean) V2_2.c.b()).booleanValue();
            }
        }
    }

    @Override
    public CacheValue get2(CacheKey key) {
        // Together with contains() returning false and put() storing nothing, the pool never holds
        // a bitmap.
        return null;
    }

    @Override
    public Object getComponents(ComponentContainer container) {
        return AnalyticsConnectorRegistrar._lambda$getComponents$0(container);
    }

    /**
     * Trims the pool size to the specified maximum.
     * In the no-op implementation, this operation does nothing.
     */
    @Override
    public void trimToSize(int maxSize) {
    }

    @Override
    public void put(CacheKey key, Bitmap value, Map annotations, int limit) {
    }

    /**
     * Creates, configures and starts a MediaCodec and wraps it in a
     * {@link CodecAdapter}.  Flag 8 is passed to {@code configure()} when there
     * is no output surface, the codec info requests it and the API level is 35
     * or higher.  On {@link IOException} or {@link RuntimeException} the codec
     * is released before re-throwing.
     *
     * @param config codec configuration (name, format, surface, crypto)
     * @return the adapter wrapping the started codec
     * @throws IOException if the codec cannot be created
     */
    @Override
    public CodecAdapter startCodec(LogLevel config) throws IOException {
        // Declared outside the try so the catch can release a codec that was created but failed to
        // configure or start.
        MediaCodec codec = null;
        try {
            codec = NoopPool.createCodec(config);
            Trace.beginSection("configureCodec");
            Surface surface = (Surface)config.surface;
            int flags = 0;
            // With an output surface, flags stay 0.
            if (surface == null) {
                // Flag 8 is used only when RuntimeState.secure is set and the device runs SDK 35
                // or higher. Older releases always get 0.
                flags = ((RuntimeState)config.runtime).secure && Build.VERSION.SDK_INT >= 35 ? 8 : 0;
            }
            codec.configure((MediaFormat)config.format, surface, (MediaCrypto)config.crypto, flags);
            Trace.endSection();
            Trace.beginSection("startCodec");
            codec.start();
            Trace.endSection();
            // The adapter receives the already started codec together with config.parser.
            return new v_2(codec, (SvgParser)config.parser);
        }
        catch (IOException | RuntimeException exception) {
            // codec is still null when createCodec itself threw, so there is nothing to release.
            if (codec != null) {
                codec.release();
            }
            // Rethrows the same exception object. Because only IOException and RuntimeException
            // are caught, the method still declares just IOException.
            throw exception;
        }
    }

    @Override
    public void reset() {
    }

    @Override
    public void setListener(ResumeToken listener) {
    }

    @Override
    public void setCallback(ApiException callback) {
    }

    /**
     * Sets the polling configuration.
     * In the no-op implementation, this operation does nothing.
     */
    @Override
    public void setPoller(PollConfig config) {
    }

}
