/*
 * Obtains the sun.misc.Unsafe instance at class load and offers a helper that turns a field name
 * into its object field offset. The instance is read first from Unsafe's static field theUnsafe,
 * and if that fails a new one comes from its private constructor. If both fail, the
 * RuntimeException thrown aborts class initialization, so this class and every class reading
 * UNSAFE become unusable.
 */
package util.unsafe;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import sun.misc.Unsafe;

public abstract class UnsafeAccess {
    public static final Unsafe UNSAFE;

    static {
        UNSAFE = loadUnsafe();
        probeGetAndSetObject();
        probeGetAndAddLong();
    }

    public static long fieldOffset(final Class clz, final String fieldName) {
        try {
            // getDeclaredField sees only fields declared on clz itself, not inherited ones; a
            // missing name becomes an unchecked RuntimeException.
            return UNSAFE.objectFieldOffset(clz.getDeclaredField(fieldName));
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        }
    }

    public static Unsafe loadUnsafe() {
        try {
            final Field field = Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);

            // get(null) works because theUnsafe is a static field.
            return (Unsafe) field.get(null);
        } catch (final Exception e1) {
            try {
                final Constructor constructor = Unsafe.class.getDeclaredConstructor();
                constructor.setAccessible(true);

                return (Unsafe) constructor.newInstance();
            } catch (final Exception e2) {
                throw new RuntimeException(e2);
            }
        }
    }

    public static void probeGetAndAddLong() {
        try {
            Unsafe.class.getMethod("getAndAddLong", Object.class, long.class, long.class);
        } catch (Exception ex) {
        }
    }

    public static void probeGetAndSetObject() {
        try {
            Unsafe.class.getMethod("getAndSetObject", Object.class, long.class, Object.class);
        } catch (Exception ex) {
        }
    }
}
