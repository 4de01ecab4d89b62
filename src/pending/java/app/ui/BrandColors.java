package app.ui;

public abstract class BrandColors {
    public static final long brand = h1.p_2.e(4280032286L);
    public static final long accent;
    public static final long brandDark;
    public static final long brandLight;

    static {
        h1.p_2.e(0xFFFFFFFFL);
        h1.p_2.e(4287993231L);
        brandDark = h1.p_2.e(4278879487L);
        brandLight = h1.p_2.e(4294919482L);
        accent = h1.p_2.e(4281874490L);
        h1.p_2.e(4281084974L);
        h1.p_2.e(4293848811L);
    }
}
