package base;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.data.source.remote.ResponseErrorException;

import app.util.UiHelper;
import io.reactivex.disposables.CompositeDisposable;

/**
 * A list screen that loads through the repositories: its loading dialog, the subscriptions of its
 * loads (disposed with the screen), and the messages for a failed or empty load.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected String tag = getClass().getSimpleName();
    protected UiHelper loading;
    protected CompositeDisposable disposables;
    private Toast message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHelpers();
    }

    protected void initHelpers() {
        loading = new UiHelper();
        disposables = new CompositeDisposable();
    }

    @Override
    protected void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

    /** Shows (true) or hides (false) the screen's loading indicators. */
    public abstract void setLoading(boolean loading);

    /** Before a load: the message of the previous one goes away. */
    protected void prepareRequest() {
        if (message != null) message.cancel();
    }

    /** A server error is shown; any other error is only logged. */
    public void showError(Throwable e) {
        setLoading(false);
        if (e instanceof ResponseErrorException) showMessage(getString(R.string.erro_requisicao_message));
        Log.e(tag, String.valueOf(e.getMessage()), e);
    }

    protected void updateEmptyState(List<?> items) {
        if (items.isEmpty()) showMessage(getString(R.string.semRegistros));
    }

    private void showMessage(String text) {
        message = Toast.makeText(this, text, Toast.LENGTH_LONG);
        message.show();
    }
}
