package news;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import br.com.garvalin.estude_cades_publico.R;

/**
 * "What's new" dialog of the home menu: the notes of this version, closed by its only button.
 */
public class NewsDialog extends AlertDialog.Builder {

    public NewsDialog(Activity activity) {
        super(activity);
        setTitle(R.string.novidades_titulo);
        setMessage(R.string.novidades_mensagem);
        setPositiveButton(android.R.string.ok, null);
    }
}
