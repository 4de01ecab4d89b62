/*
 * Stand-in for bq.utils.param of Tencent's BqLog: the real no_boxing wraps a primitive in a
 * pooled holder to spare the garbage collector; here it is boxed, which the stand-in log prints.
 */
package bq.utils;

public class param {
    public static Object no_boxing(boolean value) { return value; }

    public static Object no_boxing(char value) { return value; }

    public static Object no_boxing(byte value) { return value; }

    public static Object no_boxing(short value) { return value; }

    public static Object no_boxing(int value) { return value; }

    public static Object no_boxing(long value) { return value; }

    public static Object no_boxing(float value) { return value; }

    public static Object no_boxing(double value) { return value; }
}
