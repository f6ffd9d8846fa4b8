package app.setup;

import g7.m_2;
import g7.s_2;

import r7.p_2;

import s7.l_2;

public abstract class f_2 {
    // Creates the coroutine, intercepts it and resumes it with a successful unit result.
    public static final void a(p_2 block, Object receiver, d_2 completion) {
        l_2.e(block, "<this>");
        l_2.e(completion, "completion");
        // The created coroutine is wrapped by the intercepting call before it is resumed, so it
        // starts under that wrapper rather than directly on the caller's continuation.
        d_2 continuation = k7.b_2.b(k7.b_2.a(block, receiver, completion));
        m_2.a_2 companion = m_2.m;
        // Resuming with a successful unit value starts the block; the companion lookup above has
        // no effect.
        continuation.h(m_2.a(s_2.a));
    }
}
