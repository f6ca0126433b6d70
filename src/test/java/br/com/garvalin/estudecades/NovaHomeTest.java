/*
 * Tests the home screen through Robolectric after logging in with the guardian's seed credentials
 * through StartLoginTest.logIn. The tests check the header views, grid cells, options-menu items,
 * dialogs, toasts and session values. Some tests first change a backend row through office and
 * undo the change in a finally block, so later tests start from the seed data again. Started
 * activities are read one at a time from the shadow's queue, which opened and nextStarted drain.
 */
package br.com.garvalin.estudecades;

import static br.com.garvalin.estudecades.StartLoginTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.data.Usuario;
import br.com.garvalin.estudecades.menus.AlterarSenha;
import br.com.garvalin.estudecades.menus.Meus_Dados.MeusDados;
import app.util.StudentChangeDialog;
import session.SessionStore;

/** The home screen's header, grid, options menu and start-up work, as the guardian. */
@RunWith(RobolectricTestRunner.class)
public class NovaHomeTest {

    /** The school's office changes a seed row on the stand-in server (stubs/backend/HomeEndpoints.java). */
    static void office(String form) throws Exception {
        // setDoOutput makes HttpURLConnection send the form as a POST body.
        HttpURLConnection c = (HttpURLConnection) new URL("https://school-portal.example/secretaria/alterar").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) { out.write(form.getBytes(StandardCharsets.UTF_8)); }
        // Reading the reply completes the exchange. If the reply lacks "sucesso", the test fails
        // here, before any screen relies on the change.
        assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("sucesso"));
    }

    /**
     * Returns the first recorded dialog that is still showing and whose standard message view
     * contains the text, or null if there is none. ShadowDialog also keeps dialogs that have been
     * dismissed, which is why isShowing is checked.
     */
    static AlertDialog dialogSaying(String message) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView m = d.findViewById(android.R.id.message);
            if (d.isShowing() && m != null && m.getText().toString().contains(message)) return (AlertDialog) d;
        }
        return null;
    }

    static String text(NovaHome home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Takes the next started intent off the shadow's queue. It is named by its component's short
     * class name, such as ".menus.MenuAulas", or, for an implicit intent, by its action and data
     * string. Null means nothing was started.
     */
    static String opened(NovaHome home) {
        Intent next = shadowOf(home).getNextStartedActivity();
        return next == null ? null : next.getComponent() != null ? next.getComponent().getShortClassName() : next.getAction() + " " + next.getDataString();
    }

    @Test
    public void headerShowsTheStudentAndTheSchool() throws Exception {
        NovaHome home = logIn("52998224725", "resp123");
        assertEquals("COLÉGIO AURORA", ((Toolbar) home.findViewById(R.id.toolbar)).getSubtitle());
        assertEquals("BEATRIZ OLIVEIRA", text(home, R.id.nome_aluno));
        assertEquals("1002", text(home, R.id.id_aluno));
        // The student data view holds three lines joined with newlines; the last line ends with
        // the period id, 32 here.
        assertEquals("2ª SÉRIE - ENSINO MÉDIO\n2M\nCURSANDO - 32", text(home, R.id.dados_aluno));
        ImageView photo = home.findViewById(R.id.fotoAlunohome);
        // The photo arrives asynchronously, so the test waits for a BitmapDrawable before it
        // clicks the photo.
        idleUntil(() -> photo.getDrawable() instanceof BitmapDrawable);

        photo.performClick();
        assertTrue(home.findViewById(R.id.frame_dados_aluno).isShown());
    }

    @Test
    public void eachGridIconOpensItsScreen() throws Exception {
        NovaHome home = logIn("52998224725", "resp123");
        // Two cells start a VIEW intent whose URL embeds the push token, read at test time, and
        // ends with tela= followed by a screen name.
        String ead = "android.intent.action.VIEW https://www.aluno.escola.example/login/instituicao/1042?chave_gcm="
                + FirebaseInstanceId.getInstance().getToken() + "&idAluno=A1002&tela=";
        // The expected targets are listed in grid order starting at index 0, and their count sets
        // how many cells the loop clicks.
        List<String> expected = List.of(".menus.MenuNotas", ".menus.MenuAulas", ".listar.Horarios", ".listar.Trabalhos",
                ".listar.trabalhos_hor", ".menus.MenuOcorrencias", ".menus.MenuFaleConosco", ".listar.Ligar", ".listar.RankingActivity",
                ".menus.MenuSugestoes", ".listar.VideoAulas", ".listar.Foruns", ".menus.MenuAgenda", ".menus.MenuFreqCatraca",
                ".listar.NormasCondutasPDFActivity", ead + "ead_sala", ead + "ead_exames_feitos", ".listar.Provas_lite",
                ".listar.RoteiroProvas", ".menus.MenuFinanceiro", ".menus.MenuLocalizacao", ".menus.MenuLocalizacaoLite",
                ".menus.MenuProcessos");

        // The pick-up screens first ask for the location; only a later tap opens them.
        cell(home, 20).performClick();
        // The first click on cell 20 starts a permission request instead of its screen;
        // Robolectric records that request as an intent with this action and no data.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS null", opened(home));
        // Granting the requested permissions lets the later click on cell 20 open its screen.
        // Without the grant, the loop would record the request again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(shadowOf(home).getLastRequestedPermission().requestedPermissions);

        List<String> screens = new ArrayList<>();
        // The intent each click starts is drained right after the click, so screens lines up with
        // expected index by index.
        for (int i = 0; i < expected.size(); i++) {
            cell(home, i).performClick();
            screens.add(opened(home));
        }
        assertEquals(expected, screens);
    }

    @Test
    public void offlineTheNetworkEntriesShowTheMessage() throws Exception {
        NovaHome home = logIn("52998224725", "resp123");
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the connectivity check fails.
        shadowOf(cm).setActiveNetworkInfo(null);

        cell(home, 0).performClick();
        // Cell 0 needs the network, so nothing starts and the connection-error toast shows
        // instead.
        assertNull(opened(home));
        assertEquals(home.getString(R.string.erro_conexao_internet), ShadowToast.getTextOfLatestToast());
        cell(home, 1).performClick();
        // Cell 1 still opens while offline, so not every entry needs the network.
        assertEquals(".menus.MenuAulas", opened(home));
        shadowOf(home).clickMenuItem(R.id.action_alterar_senha);
        assertNull(opened(home));
        // Two toasts were shown: one from cell 0 and one from the change-password item.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void refreshTakesTheServersChangesAndKeepsTheChosenStudent() throws Exception {
        NovaHome home = logIn("52998224725", "resp123");
        // Chooses student 1003 in period 31 through the dialog's own save path, so the refresh has
        // to keep that choice.
        new StudentChangeDialog(home, home, "").saveChange(SessionStore.findUsuarios("1003", "31").get(0), "verdade");
        // Clearing the marker before the refresh lets the wait below see that this refresh has
        // reached "3".
        SessionStore.saveString(home, "dadosAtualizados", "");
        try {
            // These backend changes, a new name and the ranking menu turned off, are what the
            // refresh should pick up.
            office("tabela=usuarios&campo=Nome&valor=PEDRO O. SANTOS&idAluno=1003");
            office("tabela=menus&campo=permissao_menu&valor=0&pasta=ranking");
            shadowOf(home).clickMenuItem(R.id.action_atualizar_login);
            idleUntil(() -> session("dadosAtualizados").equals("3"));
        } finally {
            office("tabela=usuarios&campo=Nome&valor=PEDRO OLIVEIRA&idAluno=1003");
            office("tabela=menus&campo=permissao_menu&valor=1&pasta=ranking");
        }
        assertEquals("PEDRO O. SANTOS", text(home, R.id.nome_aluno));
        assertEquals("31", session("idperiodo"));
        // The refresh still stores four users and keeps the chosen period 31.
        assertEquals(4, SessionStore.getUsuarios().size());
        List<Integer> icons = icons(home);
        assertFalse(icons.contains(R.drawable.ic_ranking));
        // The guardian grid has 23 icons (BASIC plus GUARDIAN); with ranking hidden, 22 remain.
        assertEquals(22, icons.size());
    }

    @Test
    public void refreshReportsTheServersError() throws Exception {
        NovaHome home = logIn("52998224725", "resp123");
        try {
            // Changing this access row's value away from the login used here makes the refresh
            // fail with the server's message.
            office("tabela=acessos&campo=Matricula&valor=00000000000&idUsuario=601");
            shadowOf(home).clickMenuItem(R.id.action_atualizar_login);
            idleUntil(() -> "Usuário não encontrado.".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            office("tabela=acessos&campo=Matricula&valor=52998224725&idUsuario=601");
        }
        // After a failed refresh, the stored users and the selected student stay as they were.
        assertEquals(4, SessionStore.getUsuarios().size());
        assertEquals("1002", session("idAluno"));
    }

    @Test
    public void changingStudentSwitchesSessionAndHeader() throws Exception {
        NovaHome home = logIn("52998224725", "resp123");
        shadowOf(home).clickMenuItem(R.id.action_mudar_aluno);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Spinner students = dialog.findViewById(R.id.spinner_alunos_view);
        Spinner periods = dialog.findViewById(R.id.spinner_periodos_view);
        // The period spinner fills asynchronously, so its adapter must exist before the test reads
        // it.
        idleUntil(() -> periods.getAdapter() != null);
        assertEquals(2, students.getCount());
        for (int i = 0; i < students.getCount(); i++)
            if (students.getItemAtPosition(i).toString().contains("1003")) students.setSelection(i);
        idleUntil(() -> ((Usuario) periods.getSelectedItem()).getIdAluno().equals("1003"));
        assertEquals("32", ((Usuario) periods.getSelectedItem()).getIdPeriodo());
        // The test does not assume the order of the two periods; it picks 31 at whichever position
        // it sits.
        periods.setSelection(((Usuario) periods.getItemAtPosition(0)).getIdPeriodo().equals("31") ? 0 : 1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work that the positive button posted, so the toast, session and header
        // all show the switch.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals("Aluno alterado para: PEDRO OLIVEIRA no período de: 31 - 4B", ShadowToast.getTextOfLatestToast());
        assertEquals("1003", session("idAluno"));
        assertEquals("31", session("idperiodo"));
        assertEquals("PEDRO OLIVEIRA", text(home, R.id.nome_aluno));
        assertEquals("4º ANO - ENSINO FUNDAMENTAL I\n4B\nCURSANDO - 31", text(home, R.id.dados_aluno));
    }

    @Test
    public void optionsMenuOpensNewsAboutMyDataAndPassword() throws Exception {
        NovaHome home = logIn("52998224725", "resp123");
        shadowOf(home).clickMenuItem(R.id.action_novidades);
        assertTrue(dialogSaying(home.getString(R.string.novidades_mensagem)).isShowing());
        shadowOf(home).clickMenuItem(R.id.action_settings);
        Dialog about = ShadowDialog.getLatestDialog();
        // The version line ends with the current year, so the expected text is built from
        // Year.now.
        assertEquals("Versão 24.03.26-121 - " + java.time.Year.now(), ((TextView) about.findViewById(R.id.versao_app)).getText().toString());
        assertEquals("Notificações registradas: 1", ((TextView) about.findViewById(R.id.status_gcm)).getText().toString());
        shadowOf(home).clickMenuItem(R.id.MeusDados);
        assertEquals(MeusDados.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        shadowOf(home).clickMenuItem(R.id.action_alterar_senha);
        assertEquals(AlterarSenha.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startUpSyncsTheCompanyCodeAndAsksForNotificationsOnce() throws Exception {
        NovaHome first = logIn("52998224725", "resp123");
        // On the first start the notification-permission dialog appears; this activity is finished
        // before the second start.
        idleUntil(() -> dialogSaying(first.getString(R.string.permissao_notificacao_mensagem)) != null);
        first.finish();

        // Clearing the company code checks that start-up fetches it again: after the second start
        // it must be "1042".
        SessionStore.saveString(first, "CodigoEmpresa", "");
        NovaHome again = startHome();
        assertEquals("1042", session("CodigoEmpresa"));
        // On the second start there is no permission dialog fragment, so the request is made only
        // once.
        assertNull(again.getSupportFragmentManager().findFragmentByTag("NotificationPermissionDialog"));
    }

    @Test
    public void personalDataCheckLeadsToMyData() throws Exception {
        try {
            // Flags the guardian's access row for a data update before login, so the start-up
            // check shows its prompt.
            office("tabela=acessos&campo=alterar_dados&valor=1&idUsuario=601");
            NovaHome home = logIn("52998224725", "resp123");
            idleUntil(() -> dialogSaying("ainda não atualizou seus dados pessoais") != null);
            dialogSaying("ainda não atualizou seus dados pessoais").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The positive button starts MeusDados and finishes the home screen; nextStarted waits
            // in case the start comes later.
            assertEquals(MeusDados.class.getName(), nextStarted(home).getComponent().getClassName());
            assertTrue(home.isFinishing());
        } finally {
            // Clears the flag again so later logins do not get the prompt.
            office("tabela=acessos&campo=alterar_dados&valor=0&idUsuario=601");
        }
    }
}
