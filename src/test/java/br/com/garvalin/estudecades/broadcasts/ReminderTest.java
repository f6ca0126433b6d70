/*
 * Logs in with AgendaSupport, opens the agenda for one date and reads its first row's title, then
 * saves a reminder for item 9001. The test checks that a boot broadcast schedules that reminder
 * and that firing the alarm posts a notification with the same title.
 */
package br.com.garvalin.estudecades.broadcasts;

import static br.com.garvalin.estudecades.AgendaSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.data.LembreteAgenda;
import br.com.garvalin.estudecades.listar.Agenda;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    @Test
    public void aStoredReminderIsScheduledAgainAtBootAndItsAlarmPostsTheNotification() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        login();
        Agenda agenda = start(Agenda.class, new Intent(app, Agenda.class).putExtra("data", "2025-03-10"));
        // rows waits until the list adapter has rows, then returns each row's title text.
        assertEquals("Reunião de pais", rows(agenda.findViewById(R.id.ListaAgenda), R.id.tituloItem).get(0));
        // The reminder the user chose for that item (opcao "1": on its last day, at 07:30).
        new LembreteAgenda("501", "9001", "1", "07:30", "").save();

        // The boot broadcast goes to the app's receivers, and idling the main looper lets them
        // run.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Option "1" gives exactly one alarm, set at 07:30 on the item's end day.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals("2099-03-14 07:30", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(alarm.getTriggerAtMs()));

        // Registers Picasso's provider, as startHome does, before the alarm's receiver runs.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        // send() fires the alarm's PendingIntent as the trigger would. The notification is posted
        // asynchronously, hence the wait that follows.
        alarm.operation.send();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        idleUntil(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        // The title comes from the notification extras as "LEMBRETE", and the text is the agenda
        // item's title.
        assertEquals(Arrays.asList("LEMBRETE", "Reunião de pais"), Arrays.asList(
                posted.extras.getString(Notification.EXTRA_TITLE), posted.extras.getString(Notification.EXTRA_TEXT)));
    }
}
