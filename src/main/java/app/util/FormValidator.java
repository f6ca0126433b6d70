/*
 * Collects field rules and checks them in insertion order, stopping at the first failing field, so
 * only that EditText gets an error. Every rule is checked for emptiness first; a rule named
 * "validarSenha" also gets the password check.
 */
package app.util;

import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class FormValidator {

    class ValidationRule {
        View view;
        String message;
        String validatorName;

        ValidationRule(View view, String message) {
            this.view = view;
            this.message = message;
            this.validatorName = "validarString";
        }

        ValidationRule(View view, String message, String validatorName) {
            this.view = view;
            this.message = message;
            this.validatorName = validatorName;
        }
    }

    private List<ValidationRule> rules = new ArrayList<>();

    private Boolean validateNotEmpty(ValidationRule rule) {
        // Views that are not EditText always pass.
        if (rule.view instanceof EditText) {
            EditText et = (EditText) rule.view;

            if (et.getText().toString().length() == 0) {
                et.setError(rule.message);
                return false;
            }
        }

        return true;
    }

    private Boolean validatePassword(ValidationRule rule) {
        if (rule.view instanceof EditText) {
            EditText et = (EditText) rule.view;
            String value = et.getText().toString();
            String numbers = value.replaceAll("[0-9]", "");
            // numbers is the value with digits removed and letters the value with ASCII letters
            // removed, so numbers is empty only for an all-digit value and letters only for an
            // all-letter one.
            String letters = value.replaceAll("[a-zA-Z]", "");

            // Example: "abcdefgh" fails because letters becomes empty, while "abcd1234" passes.
            // This error text is fixed and ignores rule.message.
            if (value.length() < 8 || numbers.length() <= 0 || letters.length() <= 0) {
                et.setError("É necessário no mínimo 8 caracteres entre letras e números.");
                return false;
            }
        }

        return true;
    }

    public Boolean validate() {
        for (ValidationRule rule : rules) {
            if (!validateNotEmpty(rule)) {
                return false;
            }

            // Other names, including the default "validarString", add nothing beyond the empty
            // check.
            switch (rule.validatorName) {
                case "validarSenha":
                    if (!validatePassword(rule)) {
                        return false;
                    }
                    break;
            }
        }
        return true;
    }

    public void addRequiredField(View view, String message) {
        rules.add(new ValidationRule(view, message));
    }

    public void addField(View view, String message, String validatorName) {
        rules.add(new ValidationRule(view, message, validatorName));
    }
}
