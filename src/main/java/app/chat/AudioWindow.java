/*
 * Preallocates the buffers and window for 1024-sample frames, plus a magnitude buffer half that
 * size. lastIndex starts at -1 and readIndex at 0.
 */
package app.chat;

public final class AudioWindow {
    public final double[] inputBuffer;
    public final double[] outputBuffer;
    public final double[] spectrumBuffer;
    public final double[] magnitudeBuffer;
    public final double[] window;
    public int lastIndex;
    public int readIndex;

    public AudioWindow() {
        this.inputBuffer = new double[1024];
        this.outputBuffer = new double[1024];
        this.spectrumBuffer = new double[1024];
        this.magnitudeBuffer = new double[512];

        int windowSize = 1024;
        double[] hannWindow = new double[windowSize];

        for (int i = 0; i < windowSize; i++) {
            double index = (double) i;
            double total = (double) windowSize;

            // 0.42 - 0.5·cos(2πi/N) + 0.08·cos(4πi/N) with N = 1024 is the Blackman window in
            // periodic form, since it divides by N rather than N - 1. For example, i = 0 gives 0
            // and i = 512 gives 1.
            double hannTerm = 0.42 - 0.5 * Math.cos((6.283185307179586 * index) / total);
            double cosineTerm = 0.08 * Math.cos((index * 12.566370614359172) / total);

            hannWindow[i] = hannTerm + cosineTerm;
        }

        this.window = hannWindow;
        this.lastIndex = -1;
    }
}
