/*
 * Robolectric tests of the password change screen. submit types the current, new and confirmation
 * values and taps Submit, then returns the error on one field or null. change runs a full
 * successful change and waits for the screen to close with the success toast. One test changes the
 * password, checks both logins and restores the old password in a finally block. The other test
 * walks through each invalid input.
 */
package br.com.garvalin.estudecades.menus;

import static br.com.garvalin.estudecades.AgendaSupport.idleUntil;
import static br.com.garvalin.estudecades.menus.Steps.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import br.com.garvalin.estude_cades_publico.R;

@RunWith(RobolectricTestRunner.class)
public class AlterarSenhaTest {

    /**
     * The order of the fields matches the order of the values given to submit: current password,
     * new password, confirmation.
     */
    private static final int[] FIELDS = {R.id.email_editText, R.id.NovaSenha, R.id.ConfirmarNovaSenha};

    /** Types the three fields and taps the button; returns the error shown on the field fieldId. */
    private static String submit(AlterarSenha screen, int fieldId, String... values) {
        for (int i = 0; i < FIELDS.length; i++) {
            EditText field = screen.findViewById(FIELDS[i]);
            // The error left by the previous submit is cleared, so the returned error comes from
            // this tap only. values needs at least three entries.
            field.setError(null);
            field.setText(values[i]);
        }
        screen.findViewById(R.id.Submit).performClick();
        CharSequence error = ((EditText) screen.findViewById(fieldId)).getError();
        return error == null ? null : error.toString();
    }

    private static void change(String current, String changed) {
        AlterarSenha screen = Robolectric.buildActivity(AlterarSenha.class).setup().get();
        // Only the confirmation field is checked for an error before the test waits for the screen
        // to finish.
        assertNull(submit(screen, R.id.ConfirmarNovaSenha, current, changed, changed));
        idleUntil(screen::isFinishing);
        assertEquals("Senha alterada com sucesso.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theNewPasswordLogsInAndTheOldOneIsRefused() {
        // As used here, Steps.login returns null when the login works and the error text when it
        // does not.
        assertNull(login("lucas.almeida", "aluno123"));
        change("aluno123", "nova2025");
        try {
            assertEquals("Senha incorreta.", login("lucas.almeida", "aluno123"));
            assertNull(login("lucas.almeida", "nova2025"));
        } finally {
            // The original password is restored even when an assertion fails, so later logins with
            // it still work.
            change("nova2025", "aluno123");
        }
    }

    @Test
    public void eachBadInputGetsItsMessageAndNothingIsSent() {
        AlterarSenha screen = Robolectric.buildActivity(AlterarSenha.class).setup().get();
        assertEquals("Digite a senha atual.", submit(screen, R.id.email_editText, "", "nova2025", "nova2025"));
        assertEquals("Digite a nova senha.", submit(screen, R.id.NovaSenha, "aluno123", "", ""));
        // Eight digits alone are refused, because the new password needs both letters and numbers.
        assertEquals("É necessário no mínimo 8 caracteres entre letras e números.", submit(screen, R.id.NovaSenha, "aluno123", "12345678", "12345678"));
        assertEquals("Digite a senha no campo confirmar.", submit(screen, R.id.ConfirmarNovaSenha, "aluno123", "nova2025", ""));
        // A new password equal to the current one is refused on the NovaSenha field.
        assertEquals("Senha Atual e Nova Senha não podem ser iguais.", submit(screen, R.id.NovaSenha, "aluno123", "aluno123", "aluno123"));
        assertEquals("Senhas não conferem.", submit(screen, R.id.ConfirmarNovaSenha, "aluno123", "nova2025", "nova2026"));
        // After all six refusals, the screen is still open and no toast has been shown.
        assertFalse(screen.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast(), ShadowToast.getLatestToast());
    }
}
