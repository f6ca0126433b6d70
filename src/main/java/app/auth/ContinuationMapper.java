package app.auth;

import app.auth.x_2;

final class ContinuationMapper implements g4.a_2 {
    private final AuthClient authImpl;
    private final x_2 callback;

    ContinuationMapper(AuthClient authImpl, x_2 callback) {
        this.authImpl = authImpl;
        this.callback = callback;
    }

    @Override
    public final Object a(g4.i_2 task) throws Exception {
        // If the task's k() is an e3.l_2, callback.c() runs again through authImpl; otherwise the
        // task is returned as is.
        return task.k() instanceof e3.l_2 ? authImpl.a(callback.c()) : task;
    }
}
