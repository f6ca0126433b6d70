/*
 * Checks FormValidator against real EditText fields built on the Robolectric application. The rule
 * name passed to addField selects a check, and a failed check puts its message on the field as its
 * error. Required fields are checked in the order they were added, and checking stops at the first
 * one that fails.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FormValidatorTest {

    /**
     * Each call builds a new EditText, so an error from an earlier case never carries over.
     */
    private EditText field(String text) {
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        editText.setText(text);
        return editText;
    }

    @Test
    public void passwordNeedsEightCharactersOfLettersAndDigits() {
        // Each bad value breaks one part of the rule: "abc123" has only six characters, "12345678"
        // has no letter and "abcdefgh" has no digit.
        for (String bad : new String[]{"abc123", "12345678", "abcdefgh"}) {
            // The loop builds a new validator each round, so every round checks exactly one field.
            FormValidator validator = new FormValidator();
            EditText password = field(bad);
            validator.addField(password, "Informe a senha", "validarSenha");
            assertFalse(bad, validator.validate());
            assertEquals("É necessário no mínimo 8 caracteres entre letras e números.", password.getError().toString());
        }
        FormValidator validator = new FormValidator();
        EditText password = field("abcd1234");
        validator.addField(password, "Informe a senha", "validarSenha");
        assertTrue(validator.validate());
        assertNull(password.getError());
    }

    @Test
    public void stopsAtTheFirstEmptyRequiredField() {
        FormValidator validator = new FormValidator();
        EditText first = field("");
        EditText second = field("");
        validator.addRequiredField(first, "Campo obrigatório");
        validator.addRequiredField(second, "Outro campo");
        assertFalse(validator.validate());
        assertEquals("Campo obrigatório", first.getError().toString());
        // The second field has no error because validation returned at the first empty field.
        assertNull(second.getError());
    }
}
