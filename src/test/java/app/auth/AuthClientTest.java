/*
 * Runs AuthClient's sign-in, token refresh, reauthentication and linking against a FirebaseApp
 * created under Robolectric. Each returned Task is awaited by idling the main looper. The callback
 * records every token it is handed, so the list's size shows how many successful calls reported
 * one. A refusal is checked by the status code of the ApiException its task fails with.
 */
package app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.internal.firebase_auth_api.yc_2;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import a5.j0_2;

@RunWith(RobolectricTestRunner.class)
public class AuthClientTest {
    private static final String EMAIL = "lucas.almeida@escola.example";
    private static final String PASSWORD = "aluno123";

    private final List<yc_2> tokens = new ArrayList<>();
    /**
     * Appends the token on each call and ignores the user.
     */
    private final a5.z_2 callback = (token, user) -> tokens.add(token);
    private FirebaseApp app;
    private AuthClient client;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // The default FirebaseApp can be initialized only once in a process, so an app left by an
        // earlier test is reused.
        app = FirebaseApp.getApps(context).isEmpty()
                ? FirebaseApp.initializeApp(context, new FirebaseOptions.Builder().setApplicationId("1:501:android:auth").setApiKey("key").build())
                : FirebaseApp.getInstance();
        client = new AuthClient(context, new g2_2("key"));
    }

    private static <T> T await(Task<T> task) throws Exception {
        // Up to 500 rounds, each running the main looper's pending work and then sleeping 10 ms,
        // which gives background work at least five seconds to finish.
        for (int i = 0; i < 500 && !task.isComplete(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (!task.isSuccessful()) {
            throw task.getException();
        }
        return task.getResult();
    }

    private static int statusOf(Task<?> task) {
        // Fails unless the task fails with an ApiException, and returns that exception's status
        // code.
        return ((ApiException) assertThrows(ApiException.class, () -> await(task))).getStatusCode();
    }

    @Test
    public void signsInWithEmailAndPasswordAndWithACredential() throws Exception {
        x4.r_2 user = ((j0_2) await(client.signInWithEmailAndPassword(app, EMAIL, PASSWORD, null, callback))).getUser();
        assertEquals(EMAIL, user.getEmail());
        assertEquals("501", user.getUid());
        // Exactly one token recorded for one sign-in.
        assertEquals(1, tokens.size());

        user = ((j0_2) await(client.signInWithCredential(app, new x4.e_2(EMAIL, PASSWORD), null, callback))).getUser();
        assertEquals(EMAIL, user.getEmail());
        assertEquals(2, tokens.size());
    }

    @Test
    public void signInRefusesWrongPasswordUnknownEmailAndEmptyEmail() {
        // The codes this test expects for a wrong password and, on the next line, for an unknown
        // email.
        assertEquals(17009, statusOf(client.signInWithEmailAndPassword(app, EMAIL, "errada", null, callback)));
        assertEquals(17011, statusOf(client.signInWithCredential(app, new x4.e_2("ninguem@escola.example", PASSWORD), null, callback)));
        // An empty email is refused at once, by a thrown IllegalArgumentException rather than a
        // failed task.
        IllegalArgumentException refused = assertThrows(IllegalArgumentException.class,
                () -> client.signInWithEmailAndPassword(app, "", PASSWORD, null, callback));
        assertEquals("email cannot be null or empty", refused.getMessage());
        // No refusal handed a token to the callback.
        assertTrue(tokens.isEmpty());
    }

    @Test
    public void getsAFreshAccessTokenForTheSignedInUser() throws Exception {
        x4.r_2 user = ((j0_2) await(client.signInWithEmailAndPassword(app, EMAIL, PASSWORD, null, callback))).getUser();
        yc_2 signIn = tokens.get(0);

        // Refreshes with the refresh token from the sign-in. The callback records the new token as
        // tokens.get(1), and the task returns that same access token, which differs from the
        // sign-in's.
        x4.t_2 token = await(client.getAccessToken(app, user, signIn.getRefreshToken(), callback));
        assertEquals(tokens.get(1).getAccessToken(), token.getToken());
        assertNotEquals(signIn.getAccessToken(), token.getToken());
        // The status code expected for a refresh token the backend does not accept.
        assertEquals(17017, statusOf(client.getAccessToken(app, user, "revoked", callback)));
    }

    @Test
    public void reauthenticatesTheUserAndRefusesLinkingAProviderItHas() throws Exception {
        x4.r_2 user = ((j0_2) await(client.signInWithEmailAndPassword(app, EMAIL, PASSWORD, null, callback))).getUser();

        x4.r_2 again = ((j0_2) await(client.reauthenticateWithEmail(app, user, new x4.e_2(EMAIL, PASSWORD), callback))).getUser();
        assertEquals(user.getUid(), again.getUid());
        // Linking the email credential the user already signed in with is refused with this code.
        assertEquals(17015, statusOf(client.linkWithCredential(app, user, new x4.e_2(EMAIL, PASSWORD), callback)));
    }
}
