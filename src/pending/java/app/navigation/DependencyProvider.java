package app.navigation;

import app.chat.ui.ChatCacheStore;
import app.chat.ui.SpecStore;
import app.chat.ui.ThinkingDotSpecs;
import app.chat.ui.TransitionSpecs;
import app.diagnostics.LocalizedStrings;
import app.diagnostics.MarkReadJobBody;
import app.ui3.ConversationNavigation;
import app.ui3.PendingInteraction;
import app.voice.text.PlanFetchState;

import O0.c1_2;

import android.os.Handler;
import android.os.Looper;
import android.security.keystore.KeyGenParameterSpec;

import com.alnevio.mobile.data.repositories.EnvironmentAvailableModelDTO;
import com.alnevio.mobile.domain.entities.LogicalProjectPresentation;
import com.alnevio.mobile.domain.entities.RemoteDeviceSummary;

import java.security.Key;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * One class serves many providers, and kind selects which value invoke builds.
 */
public final class DependencyProvider implements jc.a_2 {
    public final int kind;

    public DependencyProvider(int kind) {
        this.kind = kind;
    }

    /**
     * The body argument is ignored, and this constructor always selects the process-kill branch.
     */
    public DependencyProvider(MarkReadJobBody body) {
        kind = 7;
    }

    @java.lang.Override()
    public final Object invoke() {
        try {
            // Kinds 2 and 1 leave the switch with break and return key, which stays null for kind
            // 1.
            int kind = this.kind;
            SecretKey key = null;
            switch (kind) {
                case 0:
                    {
                        // Reading the holder's field makes sure its class is initialized.
                        c1_2 local = NavigationHost.enabledLocal;
                        return Boolean.TRUE;
                    }
                case 1:
                    break;
                case 2:
                    {
                        // The Android keystore must be loaded with a null parameter before keys
                        // can be read from it.
                        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                        keyStore.load(null);
                        // The alias is shared with the generator below, so the same key is reused
                        // across launches and generated only once.
                        Key existing = keyStore.getKey("alnevio_qbot_profile_v1", null);
                        if (existing instanceof SecretKey) {
                            key = (SecretKey) existing;
                        }
                        if (key == null) {
                            KeyGenerator generator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
                            // 3 = encrypt | decrypt
                            generator.init(new KeyGenParameterSpec.Builder("alnevio_qbot_profile_v1", 3)
                                    .setBlockModes("GCM").setEncryptionPaddings("NoPadding").build());
                            key = generator.generateKey();
                        }
                        break;
                    }
                case 3:
                    return System.currentTimeMillis();
                case 4:
                    return System.currentTimeMillis();
                case 5:
                    {
                        // Reading the field forces the class to initialize, and the branch then
                        // returns null.
                        c1_2 local = LocalizedStrings.local;
                        return null;
                    }
                case 6:
                    {
                        // True when the instrumentation registry can be loaded.
                        Object result;
                        try {
                            result = Class.forName("androidx.test.platform.app.InstrumentationRegistry");
                        } catch (Throwable error) {
                            result = V6.g_2.e(error);
                        }
                        // Returns false only when the class lookup failed and the failure was
                        // wrapped as an l_2 value.
                        return !(result instanceof Vb.l_2);
                    }
                case 7:
                    // Killing the process should stop execution, so System.exit is a second
                    // attempt and the throw only runs if both return.
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(10);
                    throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
                case 8:
                    {
                        c1_2 local = ChatCacheStore.local;
                        return Boolean.FALSE;
                    }
                case 9:
                    {
                        c1_2 local = ChatCacheStore.local;
                        return null;
                    }
                case 10:
                    {
                        c1_2 local = SpecStore.local;
                        return null;
                    }
                case 11:
                    {
                        c1_2 local = ThinkingDotSpecs.local;
                        return null;
                    }
                case 12:
                    {
                        O0.A_2 local = TransitionSpecs.local;
                        return null;
                    }
                case 13:
                    return new Handler(Looper.getMainLooper());
                case 14:
                    {
                        Bc.E_2 initial = PlanFetchState.initial;
                        return PlanFetchState.initial;
                    }
                case 15:
                    {
                        Bd.C0_2 job = Bd.F_2.e();
                        Id.f_2 dispatcher = Bd.O_2.a;
                        return Bd.F_2.c(V6.g_2.y(job, Id.e_2.c));
                    }
                case 16:
                    {
                        B9.J_2 builder = new B9.J_2();
                        return new B9.M_2(builder).a(LogicalProjectPresentation.class);
                    }
                case 17:
                    {
                        B9.J_2 builder = new B9.J_2();
                        return new B9.M_2(builder).a(RemoteDeviceSummary.class);
                    }
                case 18:
                    // Divides the monotonic nanosecond clock down to milliseconds, for example
                    // 2500000000 ns becomes 2500. This clock does not jump when the wall clock
                    // changes, unlike kinds 3 and 4.
                    return System.nanoTime() / 1000000;
                case 19:
                    return System.nanoTime() / 1000000L;
                case 20:
                    {
                        B9.J_2 builder = new B9.J_2();
                        return new B9.M_2(builder).a(EnvironmentAvailableModelDTO.class);
                    }
                case 21:
                    {
                        Ld.x_2 builder = new Ld.x_2();
                        builder.h = false;
                        builder.i = false;
                        builder.f = false;
                        // Sets the 180-second timeout, and the three flags are cleared before the
                        // client is built.
                        builder.c(180L, TimeUnit.SECONDS);
                        return new Ld.y_2(builder);
                    }
                case 22:
                    {
                        B9.J_2 builder = new B9.J_2();
                        return new B9.M_2(builder).a(Object.class);
                    }
                case 23:
                    return PendingInteraction.defaultValue;
                case 24:
                    return O0.b_2.y(Wb.z.a);
                case 25:
                    {
                        c1_2 local = ConversationNavigation.local;
                        return Wb.B_2.a;
                    }
                case 26:
                    {
                        c1_2 local = ConversationNavigation.local;
                        return null;
                    }
                case 27:
                    return O0.b_2.y(Boolean.FALSE);
                case 28:
                    return O0.b_2.y(Boolean.FALSE);
                // Kinds 27, 28 and any unknown value all produce the same wrapped false.
                default:
                    return O0.b_2.y(Boolean.FALSE);
            }
            return key;
        } catch (Throwable thrown) {
            // Checked exceptions from the keystore are rethrown as they are, without wrapping.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
