package app.auth;

/** Stand-in (the sign-in library is not served): the reply of a sign-in REST call. */
public interface ApiCallback<T> extends ErrorCallback {
    void onSuccess(T result);
}
