package voice.overlay;

public final class ControllerHolder {
    public final Gd.c_2 controller;

    public ControllerHolder(Gd.c_2 controller) {
        this.controller = controller;
    }
}
