package a5;

import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

/** Stand-in (firebase-auth is not served): maps the sign-in service's error strings to the Status codes of the library. */
public final class h_2 {
    private static final Map<String, Integer> CODES = new HashMap<>();

    static {
        CODES.put("OPERATION_NOT_ALLOWED", 17006);
        CODES.put("EMAIL_EXISTS", 17007);
        CODES.put("INVALID_PASSWORD", 17009);
        CODES.put("EMAIL_NOT_FOUND", 17011);
        CODES.put("USER_NOT_FOUND", 17011);
        CODES.put("PROVIDER_ALREADY_LINKED", 17015);
        CODES.put("INVALID_REFRESH_TOKEN", 17017);
        CODES.put("USER_MISMATCH", 17024);
        CODES.put("CREDENTIAL_ALREADY_IN_USE", 17025);
    }

    public static Status a(String error) {
        Integer code = CODES.get(error);
        return new Status(code == null ? 17499 : code, error);
    }
}
