package app.auth;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/** Stand-in (the sign-in library is not served): base of the API client; a() reads and c() writes through its GoogleApi. */
abstract class t_2<O extends Api.ApiOptions> {
    abstract Future<ApiClientHolder<O>> b();

    final <ResultT> Task<ResultT> a(AuthOperation<ServiceClient, ResultT> operation) {
        return api().doRead(operation.createTask());
    }

    final <ResultT> Task<ResultT> c(AuthOperation<ServiceClient, ResultT> operation) {
        return api().doWrite(operation.createTask());
    }

    private GoogleApi<O> api() {
        try {
            return b().get().client;
        } catch (InterruptedException | ExecutionException e) {
            throw new IllegalStateException(e);
        }
    }
}
