package app.chat;

public abstract class ResumeLambda {
    /**
     * Packed colour values converted once at class load.
     */
    public static final long colorA = h1.p_2.e(4286808704L);
    public static final long colorB = h1.p_2.e(4294835709L);
    public static final long colorC = h1.p_2.e(4293256677L);
    public static final long colorD = h1.p_2.e(4284703329L);
}
