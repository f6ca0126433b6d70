package br.com.garvalin.estudecades.menus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.Login;

/** Steps shared by the tests of the menus: the Login screen as the user drives it, and waiting for replies. */
public class LoginSteps {

    /** Logs in through Login; null when it opened the home screen, else the toast it showed. */
    public static String login(String user, String password) {
        ShadowToast.reset();
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.loginUsuario)).setText(user);
        ((EditText) login.findViewById(R.id.loginSenha)).setText(password);
        login.findViewById(R.id.btnEntrar).performClick();
        await(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
        return login.isFinishing() ? null : ShadowToast.getTextOfLatestToast();
    }

    /** Idles the main looper until done holds (the backend's replies arrive on it). */
    public static void await(BooleanSupplier done) {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }
}
