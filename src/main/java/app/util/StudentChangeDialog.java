/*
 * Shows a dialog for switching the active student and period, then saves the choice as the new
 * session and refreshes the home header. show fills a student spinner from the SessionStore users.
 * Choosing a student fills a period spinner in the same layout, and both spinners are preselected
 * from preferences read once at construction. Confirm saves the selected period's Usuario together
 * with the password given to show.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.data.Usuario;

import adapter.PeriodoSpinnerAdapter;
import app.adapters.StudentSpinnerAdapter;
import app.ui.HomeFragment;
import session.SessionStore;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class StudentChangeDialog {

    /**
     * Keeps the activity and label passed in so reloadHome can refill the header after saving.
     */
    class DialogArgs {
        Activity activity;
        String label;

        DialogArgs(Activity activity, String label) {
            this.activity = activity;
            this.label = label;
        }
    }
    private Context context;
    private AlertDialog dialog;
    /**
     * Read once in the constructor and not refreshed by saveChange, so later preselection uses the
     * values from that moment.
     */
    private HashMap<String, String> savedPrefs;
    private Spinner studentSpinner;
    private Spinner periodSpinner;
    private DialogArgs holder;

    public StudentChangeDialog(Context context, Activity activity, String label) {
        this.context = context;
        this.savedPrefs = SessionStore.getUserDetails(context);
        this.holder = new DialogArgs(activity, label);
    }

    private void reloadHome() {
        UiHelper.fillHeader(holder.activity, holder.label);
        HomeFragment.updateStudentHeader();
    }

    private void onConfirm(String password, android.content.DialogInterface di, int which) {

        // periodSpinner stays null until a student selection has loaded periods; with nothing
        // chosen, Confirm only closes the dialog.
        if(periodSpinner != null) {
            if(periodSpinner.getSelectedItem() != null) {
                Usuario item = (Usuario) periodSpinner.getSelectedItem();
                saveChange(item, password);
                UiHelper.showToast(context, "Aluno alterado para: " + item.getNomeUsuario() + " no período de: " + item.getIdPeriodo() + " - " + item.getTurma());
            }
        }

        dialog.dismiss();
    }

    private static void onCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void loadPeriods(View view, JSONObject selectedItem) {
        try {
            // selectedItem's idAluno must be a String; otherwise the cast throws and is only
            // printed, and the period spinner stays as it was.
            List<Usuario> items = SessionStore.findUsuariosById((String) selectedItem.get("idAluno"));
            periodSpinner = view.findViewById(R.id.spinner_periodos_view);
            PeriodoSpinnerAdapter adapterPeriodos = new PeriodoSpinnerAdapter(this.context, R.layout.spinner_periodos, items);
            periodSpinner.setAdapter(adapterPeriodos);

            int selectedItemPosition = adapterPeriodos.findPeriodoPosition(this.savedPrefs.get("idperiodo"));
            periodSpinner.setSelection(selectedItemPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void show(String password) {
        try {
            LayoutInflater inflater = LayoutInflater.from(context);
            // context must be an Activity for this cast; the root supplies layout parameters only,
            // because attach is false.
            View view = inflater.inflate(R.layout.mudanca_aluno, ((Activity) context).findViewById(android.R.id.content), false);

            // The users converted to JSONObjects drive the student spinner, and onItemSelected
            // reads its items back as JSONObject.
            final List<JSONObject> items = UsuarioLookup.toJsonList(SessionStore.getUsuarios());
            studentSpinner = view.findViewById(R.id.spinner_alunos_view);
            StudentSpinnerAdapter adapter = new StudentSpinnerAdapter(context, R.layout.spinner_alunos, items);
            studentSpinner.setAdapter(adapter);

            int selectedItemPosition = adapter.findPositionById(this.savedPrefs.get("idAluno"));
            studentSpinner.setSelection(selectedItemPosition);

            // Spinner also reports its initial selection once laid out, so the period list fills
            // when the dialog first appears and not only when the user changes it.
            studentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
                    JSONObject selectedItem = (JSONObject) studentSpinner.getSelectedItem();
                    // Os períodos ficam no layout do diálogo, não na linha selecionada
                    loadPeriods(view, selectedItem);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(true);
            builder.setView(view);
            // The password comes from the caller of show and is passed through to
            // SessionStore.saveSession.
            builder.setPositiveButton("Confirmar", (di, which) -> this.onConfirm(password, di, which));
            builder.setNegativeButton("Cancelar", (di, which) -> onCancel(di, which));

            dialog = builder.create();
            dialog.show();

        } catch (Exception e) {
            // Any failure while building the dialog is printed and no dialog appears; dialog stays
            // null if create was never reached.
            e.printStackTrace();
        }
    }

    public void saveChange(Usuario usuario, String password) {
        // The company code and save-login flag are carried over from the preferences read at
        // construction.
        String codEmpresa = this.savedPrefs.get("CodigoEmpresa");
        String chkSaveLogin = this.savedPrefs.get("SalvarSenha");

        SessionStore.saveSession(this.context, codEmpresa, chkSaveLogin, usuario, password);
        reloadHome();
    }
}
