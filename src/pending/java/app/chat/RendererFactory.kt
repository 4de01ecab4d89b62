package app.chat

/**
 * Passes the result's a and the options straight to M4.A_2; renderContext is not used.
 */
class RendererFactory : M4.j {
    override fun a(
        result: P4.m_2,
        options: V4.n_2,
        renderContext: K4.l_2,
    ): M4.k_2 {
        return M4.A_2(result.a, options)
    }
}
