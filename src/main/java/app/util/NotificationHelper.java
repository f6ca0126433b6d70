/*
 * Posts the app's notifications and reacts when one is opened. Remote push messages and local
 * actions both become an Intent. showNotification wraps that Intent in a PendingIntent, builds a
 * notification on the default channel with a student photo as large icon, and posts it under a
 * fresh id. On API 26 and later, createNotificationChannel must already have run so that channel
 * exists. When an activity is launched from a notification, handleIntentExtras reads the student
 * id back from its extras and passes the first matching user to StudentChangeDialog.saveChange.
 */
package app.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.BaseBundle;
import android.os.Build;
import android.util.Log;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.data.Usuario;

import com.google.firebase.messaging.RemoteMessage;

import java.util.List;
import java.util.Map;

import androidx.core.app.NotificationCompat;
import config.AppConfig;
import androidx.core.content.res.ResourcesCompat;
import session.SessionStore;

public class NotificationHelper {

    /**
     * The channel id and name come from string resources. The id must equal the one
     * showNotification uses, or its posts on API 26 and later are not shown.
     */
    public static void createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelNome = context.getString(R.string.default_notification_channel_name);
            NotificationChannel channel = new NotificationChannel(context.getString(R.string.default_notification_channel_id), channelNome, NotificationManager.IMPORTANCE_DEFAULT);

            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * Removes every notification this app has posted, e.g. when the screen they lead to is opened.
     */
    public static void clear(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    /**
     * Only messages with a notification payload are shown; data-only messages are logged and
     * dropped.
     */
    public static void showRemoteMessage(Context context, RemoteMessage remoteMessage) {
        Log.d("HSV", "Recebeu no criarNotificacao");

        if (remoteMessage.getNotification() != null) {
            String titulo = remoteMessage.getNotification().getTitle();
            String texto = remoteMessage.getNotification().getBody();
            Intent intent = buildIntentFromMessage(remoteMessage);
            showNotification(context, intent, titulo, texto);
        } else {
            Log.d("HSV", "RemoteMessage null");
        }
    }

    /**
     * Local variant: the intent carries only the action, so it has no idAluno extra and the photo
     * lookup below gets a null id.
     */
    public static void showActionNotification(Context context, String action, String titulo, String texto) {
        Intent intent = new Intent(action);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        showNotification(context, intent, titulo, texto);
    }

    /**
     * The click action picks the activity, and four data keys are copied into extras; a key absent
     * from the data map gives a null extra. The null return is reached only without a notification
     * payload, which showRemoteMessage already excludes.
     */
    private static Intent buildIntentFromMessage(RemoteMessage remoteMessage) {
        if (remoteMessage.getNotification() != null) {
            Map<String, String> data = remoteMessage.getData();
            String action = remoteMessage.getNotification().getClickAction();
            Intent intent = new Intent(action);

            intent.putExtra("tela", data.get("tela"));
            intent.putExtra("idRegistroAlterado", data.get("idRegistroAlterado"));
            intent.putExtra("methodo", data.get("methodo"));
            intent.putExtra("idAluno", data.get("idAluno"));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            return intent;
        }

        return null;
    }

    private static void showNotification(Context context, Intent intent, String titulo, String texto) {

        int sdkVersion = Build.VERSION.SDK_INT;
        int flags;
        // FLAG_UPDATE_CURRENT, added on every API level, makes a PendingIntent that matches an
        // existing one replace that one's extras instead of keeping the old ones.
        if (sdkVersion >= 23) {
            flags = PendingIntent.FLAG_IMMUTABLE;
        } else {
            flags = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE;
        }
        flags |= PendingIntent.FLAG_UPDATE_CURRENT;

        // The request code is the notification's id, so each notification keeps its own extras.
        int notificationId = UiHelper.nextId();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, flags);
        NotificationCompat.Builder builderCompat = new NotificationCompat.Builder(context, context.getString(R.string.default_notification_channel_id))
                .setSmallIcon(R.drawable.ic_notificacao)
                .setContentTitle(titulo)
                .setContentText(texto)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(texto))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        // Only the compat builder is posted; this one is configured alongside it
        Notification.Builder builder = new Notification.Builder(context)
                .setContentTitle(titulo)
                .setSmallIcon(R.drawable.ic_notificacao)
                .setContentText(texto)
                .setStyle(new Notification.BigTextStyle().bigText(texto))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // The student id, if the intent carries one, selects the photo used as large icon, and the
        // placeholder drawable is passed to ImageLoader along with it.
        String idAluno = intent.getStringExtra("idAluno");
        UsuarioLookup aluno = new UsuarioLookup(idAluno);

        int icon = R.drawable.icon_foto_placeholder;
        builder.setLargeIcon(ImageLoader.loadBitmap(aluno.getPhotoUrl(), icon));
        builderCompat.setLargeIcon(ImageLoader.loadBitmap(aluno.getPhotoUrl(), icon));
        Resources resources = context.getResources();
        builder.setColor(ResourcesCompat.getColor(resources, R.color.colorPrimaryDark, null));

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Each call posts under its own notificationId, so a new notification is added instead
            // of an earlier one being replaced, as long as the ids differ.
            notificationManager.notify(notificationId, builderCompat.build());
        }
    }


    /**
     * Meant for an activity opened from a notification. Only a non-empty idAluno extra leads
     * anywhere, and a lookup with no matching user does nothing. extra is non-null inside that
     * branch because idAluno is only set when it is. Any exception is swallowed and printed only
     * when AppConfig.DEBUG is on.
     */
    public static void handleIntentExtras(Activity activity) {
        try {
            BaseBundle extra = activity.getIntent().getExtras();
            String idAluno = null;
            if (extra != null) {
                idAluno = extra.getString("idAluno");
            }
            if (idAluno != null && !idAluno.equals("")) {
                List<Usuario> usuarios = SessionStore.findUsuariosById(idAluno);
                if (usuarios.size() > 0) {
                    Usuario usuario = usuarios.get(0);
                    Context context = activity.getApplicationContext();
                    String tela = extra.getString("tela");
                    StudentChangeDialog trocaAlunoDialog = new StudentChangeDialog(context, activity, tela);
                    trocaAlunoDialog.saveChange(usuario, "verdade");
                }
            }
        } catch (Exception ex) {
            if (AppConfig.DEBUG) ex.printStackTrace();
        }

    }
}
