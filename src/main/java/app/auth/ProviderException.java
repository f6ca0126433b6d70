/*
 * Exception carrying a message and an l2_2 value, both handed to s1_2.
 */
package app.auth;

import app.auth.l2_2;
import app.auth.s1_2;

public final class ProviderException extends s1_2 {
    public ProviderException(String message, l2_2 details) {
        super(message, details);
    }
}
