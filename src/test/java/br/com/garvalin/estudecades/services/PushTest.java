/*
 * Tests how the app's messaging service turns push intents into notifications and how the push
 * token reaches the backend, with the seed student logged in before each test. deliver hands an
 * intent to the single service that handles MESSAGING_EVENT and waits until that service stops
 * itself. tap finds a posted notification by its title, fires its PendingIntent and returns the
 * activity intent it started. message builds a push with data extras, adding the notification part
 * only when a title is given. installPlayServices registers Play services and the Play Store in
 * the package manager so the token path can run, and deactivate queries the backend about a token
 * directly.
 */
package br.com.garvalin.estudecades.services;

import static br.com.garvalin.estudecades.AgendaSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.Login;
import br.com.garvalin.estudecades.NovaHome;
import br.com.garvalin.estudecades.data.AgendaType;
import br.com.garvalin.estudecades.data.Usuario;
import br.com.garvalin.estudecades.listar.Agenda;
import com.google.firebase.iid.FirebaseInstanceId;
import com.squareup.picasso.PicassoProvider;
import session.SessionStore;

/** Push messages and the push token, with the seed student logged in through the Login screen. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The notification manager is read through its shadow to count and search the posted
     * notifications.
     */
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void logIn() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.loginUsuario)).setText("lucas.almeida");
        ((EditText) login.findViewById(R.id.loginSenha)).setText("aluno123");
        login.findViewById(R.id.btnEntrar).performClick();
        // Only the start of the next activity is awaited, and the tests then rely on the session
        // state the login left behind.
        idleUntil(() -> shadowOf(login).getNextStartedActivity() != null);
    }

    @Test
    public void messagesForTheFeedAndTheAgendaOpenTheirScreensWithTheirExtras() throws Exception {
        // The FEED and AGENDA pushes differ in their click action, which decides the screen their
        // notification's intent resolves to.
        deliver(message("FEED", "Feed", "9002", "Festa da primavera"));
        deliver(message("AGENDA", "Agenda", "9001", "Reunião de pais"));

        Intent feed = tap("Festa da primavera");
        // Resolving through the package manager gives the activity the intent would open, whether
        // the intent names it by component or by action.
        assertEquals(NovaHome.class.getName(), app.getPackageManager().resolveActivity(feed, 0).activityInfo.name);
        assertEquals("9002", feed.getStringExtra("idRegistroAlterado"));
        Intent agenda = tap("Reunião de pais");
        assertEquals(Agenda.class.getName(), app.getPackageManager().resolveActivity(agenda, 0).activityInfo.name);
        assertEquals("Agenda", agenda.getStringExtra("tela"));
        assertEquals("alterar", agenda.getStringExtra("methodo"));
        assertEquals("1001", agenda.getStringExtra("idAluno"));
        assertEquals("9001", agenda.getStringExtra("idRegistroAlterado"));
        // Agenda is started with the tapped intent itself, so its extras decide what it lists; a
        // single row, the one titled Reunião de pais, is expected.
        ListView rows = Robolectric.buildActivity(Agenda.class, agenda).setup().get().findViewById(R.id.ListaAgenda);
        idleUntil(() -> rows.getAdapter() != null);
        assertEquals("Reunião de pais", ((AgendaType) rows.getAdapter().getItem(0)).getAgendaTitulo());
        assertEquals(1, rows.getAdapter().getCount());
        // No notifications are expected to remain after both have been tapped.
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void eachNotificationKeepsItsExtrasEvenWithoutAPhotoAndDataOnlyMessagesShowNothing() throws Exception {
        // Clearing the photo of every stored user with id 1001 checks that notifications are still
        // built when there is no picture.
        for (Usuario u : SessionStore.findUsuariosById("1001")) {
            u.setFotoAluno("");
            u.save();
        }
        deliver(message("AGENDA", "Agenda", "9001", "Reunião de pais"));
        deliver(message("AGENDA", "Agenda", "9003", "Trabalho de Ciências"));
        // A null title gives a data-only push, which must post nothing, so two notifications are
        // expected below instead of three.
        deliver(message("AGENDA", "Agenda", "9004", null));

        assertEquals("9001", tap("Reunião de pais").getStringExtra("idRegistroAlterado"));
        assertEquals("9003", tap("Trabalho de Ciências").getStringExtra("idRegistroAlterado"));
        assertEquals(2, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void aNewTokenReachesTheServerOnlyWithPlayServices() throws Exception {
        Intent newToken = new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "token-novo");
        // Before Play services are installed the token is not sent, so SalvarGCM stays empty.
        deliver(newToken);
        assertEquals("", SessionStore.getUserDetails(app).get("SalvarGCM"));

        installPlayServices();
        deliver(newToken);
        // SalvarGCM turning to 1 marks the token as sent. deactivate then confirms that the
        // backend had it stored and active.
        idleUntil(() -> "1".equals(SessionStore.getUserDetails(app).get("SalvarGCM")));
        assertTrue(deactivate("token-novo").contains("Registro desativado."));
    }

    @Test
    public void homeRegistersTheTokenAndLogoutDeactivatesIt() throws Exception {
        installPlayServices();
        NovaHome home = Robolectric.buildActivity(NovaHome.class).setup().get();
        idleUntil(() -> "1".equals(SessionStore.getUserDetails(app).get("SalvarGCM")));

        shadowOf(home).clickMenuItem(R.id.action_sair);
        // Logout is taken as finished once onSuccess is logged under debug_app_, after which Login
        // must be the next activity.
        idleUntil(() -> ShadowLog.getLogsForTag("debug_app_").stream().anyMatch(l -> l.msg.equals("onSuccess")));
        assertEquals(Login.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The backend no longer finds the token the home screen registered, which shows that
        // logout deactivated it.
        assertTrue(deactivate(FirebaseInstanceId.getInstance().getToken()).contains("Registro não encontrado."));
    }

    /** A push as the push service hands it over: data keys and, with a title, the notification part. */
    private static Intent message(String screen, String tela, String idRegistro, String title) {
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("tela", tela)
                .putExtra("idRegistroAlterado", idRegistro).putExtra("methodo", "alterar").putExtra("idAluno", "1001");
        // Without a title only data extras are set. With one, the gcm.notification extras carry
        // the title, a body built from it, and a click action built from the screen name.
        return title == null ? push : push.putExtra("gcm.notification.title", title)
                .putExtra("gcm.notification.body", "Registro alterado: " + title)
                .putExtra("gcm.notification.click_action", "br.com.garvalin.estudecades_NOTIFICATION_" + screen);
    }

    /** Starts the one service of the app that receives MESSAGING_EVENT, as the push service does, and waits until it stops. */
    @SuppressWarnings("unchecked")
    private void deliver(Intent intent) throws Exception {
        // The service is found by the MESSAGING_EVENT action within the app's package instead of
        // by name, and exactly one must match.
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        assertEquals(1, services.size());
        ServiceController<?> controller = Robolectric.buildService(
                (Class<? extends Service>) Class.forName(services.get(0).serviceInfo.name), intent).create().startCommand(0, 1);
        // The service stopping itself is the signal that its handling of the push has finished.
        idleUntil(() -> shadowOf(controller.get()).isStoppedBySelf());
    }

    /** The tap on the notification with the title: the intent its PendingIntent starts. */
    private Intent tap(String title) throws Exception {
        Notification shown = shadowOf(notifications).getAllNotifications().stream()
                .filter(n -> title.equals(n.extras.getString(Notification.EXTRA_TITLE))).findFirst().orElse(null);
        // The title doubles as the assertion message, so a missing notification fails with its
        // title named.
        assertNotNull(title, shown);
        shown.contentIntent.send();
        // The PendingIntent starts its activity through the application, so the started intent is
        // read from the app's shadow.
        return shadowOf(app).getNextStartedActivity();
    }

    /** The host's part: Google Play services and the Play Store, signed with Google's certificate (the library's copy of it). */
    private void installPlayServices() throws Exception {
        // Reflection takes the library's own copy of Google's certificate from zzm.zza and gets
        // its bytes through zzj.zzf. This lets the faked packages carry the signature the library
        // compares against.
        Field certs = Class.forName("com.google.android.gms.common.zzm").getDeclaredField("zza");
        Method bytes = Class.forName("com.google.android.gms.common.zzj").getDeclaredMethod("zzf");
        certs.setAccessible(true);
        bytes.setAccessible(true);
        Signature google = new Signature((byte[]) bytes.invoke(((Object[]) certs.get(null))[0]));
        for (String name : new String[]{"com.google.android.gms", "com.android.vending"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            // Both packages get a versionCode high enough for the library's minimum version check.
            info.versionCode = 243_000_000;
            info.signatures = new Signature[]{google};
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.enabled = true;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
    }

    /** Asks the stand-in backend itself to deactivate the token: found only while the token is stored and active. */
    private static String deactivate(String token) throws Exception {
        HttpsURLConnection c = (HttpsURLConnection) new URL("https://school-portal.example/portal_novo/sincronizar_banco_mobile/desativarRegistrationId").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // The token is URL-encoded because it goes into a form body next to the company code.
            out.write(("codigoEmpresa=Zk3Q9xW2pL7vR4tN&chave_gcm=" + URLEncoder.encode(token, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        // The raw reply text is returned so callers can search it for the backend's message.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

}
