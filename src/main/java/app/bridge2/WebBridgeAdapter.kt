package app.bridge2


// Implements several callback interfaces; [kind] selects the behaviour and [target] holds the wrapped object.
open class WebBridgeAdapter {

    @JvmField
    val kind: Int

    @JvmField
    var target: Any? = null

    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    constructor(kind: Int, unused: Boolean) {
        this.kind = kind
    }


}
