package br.com.garvalin.estudecades;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import br.com.garvalin.estude_cades_publico.R;
import session.SessionStore;

/** Steps the agenda, lesson and exam tests share: the seed student's login, waiting, reading rows. */
public class AgendaSupport {

    /** Logs lucas.almeida in through the Login screen; the session then holds student 1001, period 32. */
    public static void login() {
        Login login = Robolectric.setupActivity(Login.class);
        ((EditText) login.findViewById(R.id.loginUsuario)).setText("lucas.almeida");
        ((EditText) login.findViewById(R.id.loginSenha)).setText("aluno123");
        login.findViewById(R.id.btnEntrar).performClick();
        idleUntil(() -> !SessionStore.getUserDetails(RuntimeEnvironment.getApplication()).get("idAluno").isEmpty());
        shadowOf(login).clearNextStartedActivities();
    }

    /** Idles the main looper until done (loopj and Rx replies arrive there), for up to 15 s. */
    public static void idleUntil(BooleanSupplier done) {
        // done is asked once a round: it may consume what it checks (a started intent)
        for (int i = 0; !done.getAsBoolean(); i++) {
            if (i == 1500) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits for the list's rows and returns the text of each row's first view among ids. */
    public static List<String> rows(ListView list, int... ids) {
        idleUntil(() -> list.getAdapter() != null && !list.getAdapter().isEmpty());
        ListAdapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            for (int id : ids)
                if (row.findViewById(id) != null) { texts.add(((TextView) row.findViewById(id)).getText().toString()); break; }
        }
        return texts;
    }

    public static List<View> find(View root, java.util.function.Predicate<View> match) {
        List<View> found = new ArrayList<>();
        if (match.test(root)) found.add(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(find(((ViewGroup) root).getChildAt(i), match));
        return found;
    }
}
