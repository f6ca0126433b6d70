package app.auth;

import com.google.android.gms.common.api.Status;

/** Stand-in (the sign-in library is not served): the outcome of an operation; a non-null status is a failure. */
public interface OperationCallback<ResultT> {
    void onComplete(ResultT result, Status status);
}
