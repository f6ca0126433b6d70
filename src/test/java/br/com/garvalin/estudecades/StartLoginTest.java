/*
 * Provides the login and home-screen helpers that NovaHomeTest imports statically, and tests where
 * launch leads, login as a student and as the guardian, login errors and logout. Every wait goes
 * through idleUntil, which moves the main looper's clock forward in 10 ms steps so that server
 * replies and delayed tasks run. startHome resets two session keys and waits until the home
 * screen's start-up refresh sets "dadosAtualizados" to "3", so each test sees a settled screen.
 * Grid contents are read by binding cells through the adapter.
 */
package br.com.garvalin.estudecades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.PicassoProvider;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import br.com.garvalin.estude_cades_publico.R;
import session.SessionStore;

/** The app starts at Login or past it, the seed users log in, logout returns to Login. */
@RunWith(RobolectricTestRunner.class)
public class StartLoginTest {

    /**
     * The icons a student sees, in grid order; index 8 is the ranking icon that a refresh test
     * hides.
     */
    static final List<Integer> BASIC = Arrays.asList(R.drawable.ic_notas, R.drawable.ic_aulas, R.drawable.ic_horario,
            R.drawable.ic_trabalhos, R.drawable.ic_horarios_lite, R.drawable.ic_ocorrencias, R.drawable.ic_faleconosco,
            R.drawable.ic_ligar, R.drawable.ic_ranking, R.drawable.ic_sugestoes, R.drawable.ic_videoaulas, R.drawable.ic_forum,
            R.drawable.ic_agenda, R.drawable.ic_frequencia, R.drawable.ic_normasecondutas, R.drawable.ic_ead_sala,
            R.drawable.ic_ead_provas, R.drawable.ic_ead_provas_lite, R.drawable.ic_roteiro_provas);
    /**
     * For a guardian, these follow BASIC, which makes 23 cells.
     */
    static final List<Integer> GUARDIAN = Arrays.asList(R.drawable.ic_financeiro, R.drawable.ic_painaporta,
            R.drawable.ic_painaportalite, R.drawable.ic_protocolo);

    /** Runs the main looper, where the server's replies arrive, and the clock until done holds. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; !done.getAsBoolean(); i++) {
            // 1500 rounds of 10 ms looper time plus 10 ms of real sleep limit the wait; once the
            // limit is passed, the assertion fails.
            assertTrue(i < 1500);
            // idleFor moves the looper's clock forward and runs the tasks that fall due, so
            // delayed posts fire. The sleep gives background threads real time to post their
            // replies.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    static Intent nextStarted(Activity activity) throws InterruptedException {
        // The one-element array lets the lambda keep the intent it drained. Calling
        // getNextStartedActivity again would return the next intent or null.
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    static String session(String key) {
        return SessionStore.getUserDetails(RuntimeEnvironment.getApplication()).get(key);
    }

    /** Where the launcher's SplashScreen goes after its two seconds. */
    static String launch() throws InterruptedException {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Moving the clock two seconds forward runs the splash screen's delayed hand-off, and
        // nextStarted then waits for the intent it starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return nextStarted(splash).getComponent().getClassName();
    }

    static Login typeLogin(String user, String password, boolean remember) {
        // Each call builds a new Login. The remember box is set before the click so that it
        // applies to this login attempt.
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((CheckBox) login.findViewById(R.id.chkSalvarSenha)).setChecked(remember);
        ((EditText) login.findViewById(R.id.loginUsuario)).setText(user);
        ((EditText) login.findViewById(R.id.loginSenha)).setText(password);
        // Field errors appear right after the click; a valid login goes to the server, whose reply
        // arrives on the main looper.
        login.findViewById(R.id.btnEntrar).performClick();
        return login;
    }

    /** Logs in on the Login screen and opens the NovaHome it starts, once its start-up refresh is done. */
    static NovaHome logIn(String user, String password) throws InterruptedException {
        // This overload always leaves the remember box unticked.
        return logIn(typeLogin(user, password, false));
    }

    static NovaHome logIn(Login login) throws InterruptedException {
        // Only checks that NovaHome was started and then builds it separately, because Robolectric
        // does not launch the intents it records.
        Intent home = nextStarted(login);
        assertEquals(NovaHome.class.getName(), home.getComponent().getClassName());
        return startHome();
    }

    public static NovaHome startHome() throws InterruptedException {
        // Registers Picasso's content provider so that images in the home screen can load.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Push registration needs Play services, absent here: treat the token as sent.
        SessionStore.saveString(RuntimeEnvironment.getApplication(), "SalvarGCM", "1");
        // Clearing the marker first means the wait below finishes only when this start's refresh
        // sets it to "3".
        SessionStore.saveString(RuntimeEnvironment.getApplication(), "dadosAtualizados", "");
        NovaHome home = Robolectric.buildActivity(NovaHome.class).setup().get();
        idleUntil(() -> session("dadosAtualizados").equals("3"));
        return home;
    }

    /** Binds grid cell i as the RecyclerView does and returns its icon view. */
    public static ImageView cell(NovaHome home, int i) {
        RecyclerView grid = home.findViewById(R.id.ListaHome);
        // Passes view type 0 and builds a new holder on each call, so a cell's views do not depend
        // on scrolling or layout.
        RecyclerView.ViewHolder holder = grid.getAdapter().createViewHolder(grid, 0);
        grid.getAdapter().bindViewHolder(holder, i);
        return holder.itemView.findViewById(R.id.ImgItem);
    }

    static List<Integer> icons(NovaHome home) {
        List<Integer> icons = new ArrayList<>();
        for (int i = 0; i < ((RecyclerView) home.findViewById(R.id.ListaHome)).getAdapter().getItemCount(); i++)
            icons.add(shadowOf(cell(home, i).getDrawable()).getCreatedFromResId());
        return icons;
    }

    @Test
    public void withNoSessionTheStudentLogsInAndSeesTheBasicMenu() throws Exception {
        // With no session stored, the splash screen leads to Login.
        assertEquals(Login.class.getName(), launch());

        NovaHome home = logIn("lucas.almeida", "aluno123");
        assertEquals(2, ((TabLayout) home.findViewById(R.id.tab_layout)).getTabCount());
        assertEquals("LUCAS ALMEIDA", ((TextView) home.findViewById(R.id.nome_aluno)).getText().toString());
        assertEquals(BASIC, icons(home));

        // Tapping the menu tab scrolls the pager (a frame at a time) and highlights that tab.
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        ViewPager pager = home.findViewById(R.id.pager);
        tabs.getTabAt(1).select();
        // Fifty steps of 20 ms give the pager a second to scroll; computeScroll is called by hand
        // each step to advance its scroller.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            pager.computeScroll();
        }
        assertEquals(1, pager.getCurrentItem());
        ImageView menuIcon = tabs.getTabAt(1).getCustomView().findViewById(R.id.img);
        assertEquals(R.drawable.ic_menu, shadowOf(menuIcon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theGuardianLogsInAndSeesTheGuardianMenu() throws Exception {
        NovaHome home = logIn("52998224725", "resp123");
        List<Integer> all = new ArrayList<>(BASIC);
        all.addAll(GUARDIAN);
        assertEquals(all, icons(home));
        // responsavelLogado set to "1" marks a guardian session.
        assertEquals("1", session("responsavelLogado"));
    }

    @Test
    public void wrongPasswordAndEmptyFieldShowTheirMessages() throws Exception {
        Login login = typeLogin("", "aluno123", false);
        // An empty field gets its error right away, before any server request.
        assertEquals("Informe o login ou o CPF.", ((EditText) login.findViewById(R.id.loginUsuario)).getError().toString());
        login = typeLogin("lucas.almeida", "", false);
        assertEquals("Informe a senha.", ((EditText) login.findViewById(R.id.loginSenha)).getError().toString());

        Login wrong = typeLogin("lucas.almeida", "errada", false);
        // A wrong password shows the server's toast, starts no activity and leaves the session
        // without a student id.
        idleUntil(() -> "Senha incorreta.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(wrong).getNextStartedActivity());
        assertEquals("", session("idAluno"));
    }

    @Test
    public void relaunchGoesPastLogin() throws Exception {
        // finish keeps the stored session, so the next launch skips Login.
        logIn("lucas.almeida", "aluno123").finish();
        assertEquals(NovaHome.class.getName(), launch());
    }

    @Test
    public void logoutReturnsToLoginKeepingOnlyARememberedLogin() throws Exception {
        NovaHome home = logIn(typeLogin("52998224725", "resp123", true));
        shadowOf(home).clickMenuItem(R.id.action_sair);
        // Logout starts Login, finishes the home screen and clears the student id from the
        // session.
        assertEquals(Login.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertEquals("", session("idAluno"));
        assertEquals(Login.class.getName(), launch());
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // Because remember was ticked, the new Login screen fills in the login and keeps the box
        // ticked.
        assertEquals("52998224725", ((EditText) login.findViewById(R.id.loginUsuario)).getText().toString());
        assertTrue(((CheckBox) login.findViewById(R.id.chkSalvarSenha)).isChecked());
    }
}
