package app.auth;

import com.google.android.gms.common.api.UnsupportedApiCallException;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

final class ContinuationMapper implements Continuation {
    private final AuthClient authImpl;
    private final AuthOperation operation;

    ContinuationMapper(AuthClient authImpl, AuthOperation operation) {
        this.authImpl = authImpl;
        this.operation = operation;
    }

    @Override
    public final Object then(Task task) throws Exception {
        // If the task's exception is an UnsupportedApiCallException, operation.withLegacyApi() runs again through authImpl; otherwise the
        // task is returned as is.
        return task.getException() instanceof UnsupportedApiCallException ? authImpl.a(operation.withLegacyApi()) : task;
    }
}
