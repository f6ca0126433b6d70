/*
 * Saves news items, each paired with a reminder, then runs ReminderScheduler.scheduleAllReminders
 * and reads back the alarms recorded by Robolectric's AlarmManager shadow. The end date is
 * computed from today, so the number of days it covers is the same on every run. Only item 1, with
 * option "0" and an end date two days ahead, is expected to produce alarms.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import br.com.garvalin.estudecades.data.LembreteAgenda;
import br.com.garvalin.estudecades.data.Noticia;

@RunWith(RobolectricTestRunner.class)
public class ReminderSchedulerTest {

    /**
     * Saves one news item with the given id and remind-until date, plus a reminder for it with the
     * given option at 07:30. Every call passes the same first value to LembreteAgenda.
     */
    static void noticia(String id, String ate, String opcao) throws Exception {
        new Noticia(new JSONObject().put("idNoticia", id).put("titulo", "Aviso " + id).put("texto", "").put("data", "2025-03-10 08:00:00")
                .put("idPeriodo", "32").put("lembrarAteData", ate).put("irParaAgenda", "1").put("possuirConfirmacao", "0")
                .put("siglaTipoNoticia", "AVI").put("idAluno", "1001").put("url_absoluta_arquivo", "")).save();
        new LembreteAgenda("501", id, opcao, "07:30", "").save();
    }

    /** A reminder rings every day at its time until its date; option 2 and past dates ring never. */
    @Test
    public void aReminderGetsOneAlarmPerDayUntilItsDate() throws Exception {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, 2);
        // The end date is written as yyyy-MM-dd, the form stored in lembrarAteData.
        String ate = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        noticia("1", ate, "0");
        noticia("2", ate, "2");
        // The test expects no alarms from this item with its fixed end date, nor from item 2 with
        // option "2".
        noticia("3", "2025-03-14", "0");

        Context app = RuntimeEnvironment.getApplication();
        ReminderScheduler.scheduleAllReminders(app);

        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        Set<String> times = new HashSet<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            // Putting the trigger times in a set lets the size check below prove that no two
            // alarms share a minute.
            times.add(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(alarm.getTriggerAtMs()));
            // Each alarm's PendingIntent carries its item as Gson JSON in the "item" extra.
            // Decoding it proves that every alarm belongs to item 1.
            assertEquals("Aviso 1", new com.google.gson.Gson().fromJson(shadowOf(alarm.operation).getSavedIntent().getStringExtra("item"), Noticia.class).getTitulo());
        }
        // Three alarms at three different times, the last one at the end date's 07:30, means one
        // alarm per day from today through today plus two.
        assertEquals(3, alarms.size());
        assertEquals(3, times.size());
        assertEquals(true, times.contains(ate + " 07:30"));
    }
}
