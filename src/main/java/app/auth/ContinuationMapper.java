package app.auth;

import com.google.android.gms.common.api.UnsupportedApiCallException;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

final class ContinuationMapper implements Continuation {
    private final AuthClient authImpl;
    private final AuthOperation callback;

    ContinuationMapper(AuthClient authImpl, AuthOperation callback) {
        this.authImpl = authImpl;
        this.callback = callback;
    }

    @Override
    public final Object then(Task task) throws Exception {
        // If the task's exception is an UnsupportedApiCallException, callback.withLegacyApi() runs again through authImpl; otherwise the
        // task is returned as is.
        return task.getException() instanceof UnsupportedApiCallException ? authImpl.a(callback.withLegacyApi()) : task;
    }
}
