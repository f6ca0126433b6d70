/*
 * UserListCallback reports its failures here as plain message strings, including "No users".
 */
package app.auth;

public interface ErrorCallback {
    void onError(String message);
}
