package permission;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import br.com.garvalin.estude_cades_publico.R;

import app.util.PermissionHelper;

/**
 * Explains why the app posts notifications; the positive button asks the system for the
 * permission, whose answer reaches the host activity's onRequestPermissionsResult.
 */
public class NotificationPermissionDialog extends DialogFragment {

    private static final String TAG = "NotificationPermissionDialog";

    public static NotificationPermissionDialog newInstance() {
        return new NotificationPermissionDialog();
    }

    /**
     * Callers show it from a network reply, which may arrive after the activity saved its state,
     * so the transaction allows state loss.
     */
    public void showDialog(FragmentManager manager) {
        manager.beginTransaction().add(this, TAG).commitAllowingStateLoss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.permissao_notificacao_titulo)
                .setMessage(R.string.permissao_notificacao_mensagem)
                .setPositiveButton(R.string.alerta_botao_positivo, (dialog, which) -> PermissionHelper.requestNotificationPermission(requireActivity()))
                .setNegativeButton(R.string.alerta_botao_negativo, null)
                .create();
    }
}
