/*
 * Settles a TaskCompletionSource when an operation finishes. SignInWithCredentialOperation builds
 * one inside its task's run step, passing itself and that run's source. A non-null status always
 * fails the task; a null status succeeds it with the given result, even a null one. The
 * operation's fields are read when onComplete runs, not when the callback is built, so they must
 * be filled in before the call.
 */
package app.auth;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.auth.FirebaseAuth;

public final class CompletionCallback<ResultT, CallbackT> implements OperationCallback<ResultT> {
    private final AbstractAuthOperation<ResultT, CallbackT> operation;
    private final TaskCompletionSource<ResultT> completionSource;

    public CompletionCallback(final AbstractAuthOperation<ResultT, CallbackT> abstractAuthOperation, final TaskCompletionSource<ResultT> completionSource) {
        this.operation = abstractAuthOperation;
        this.completionSource = completionSource;
    }

    @Override
    public final void onComplete(final ResultT result, final Status status) {
        Preconditions.checkNotNull(this.completionSource, "completion source cannot be null");
        // Failure precedence: a set credential wins over errorDetails, and errorDetails wins over
        // the bare status.
        if (status != null) {
            if (this.operation.credential != null) {
                // Only the two reauthenticate operation names pass providerData. For example, an
                // operation named signInWithCredential with a credential set fails with null
                // provider data.
                this.completionSource.setException(AuthResults.fromCredential(FirebaseAuth.getInstance(this.operation.app), this.operation.credential, "reauthenticateWithCredential".equals(this.operation.getOperationName()) || "reauthenticateWithCredentialWithData".equals(this.operation.getOperationName()) ? this.operation.providerData : null));
                return;
            }
            if (this.operation.errorDetails != null) {
                this.completionSource.setException(AuthResults.fromStatusWithDetails(status, this.operation.errorDetails, this.operation.errorKey, this.operation.errorValue));
                return;
            }
            this.completionSource.setException(AuthResults.fromStatus(status));
        } else {
            // A TaskCompletionSource settles only once, so a second onComplete on the same source
            // throws IllegalStateException.
            this.completionSource.setResult(result);
        }
    }
}
