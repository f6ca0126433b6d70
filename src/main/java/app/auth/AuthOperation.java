package app.auth;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.TaskApiCall;

/**
 * withLegacyApi and withCurrentApi return AuthOperation, so calls can be chained.
 */
public interface AuthOperation<A extends Api.AnyClient, ResultT> {
    String getOperationName();

    TaskApiCall<A, ResultT> createTask();

    AuthOperation<A, ResultT> withLegacyApi();

    AuthOperation<A, ResultT> withCurrentApi();
}
