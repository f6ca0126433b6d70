/*
 * Sets daily alarms for news items that carry an agenda reminder. scheduleAllReminders loads each
 * such item with its first reminder. The constructor parses the item's end date and the reminder's
 * time. schedule then registers one RTC_WAKEUP alarm per day at that time, delivering the item as
 * JSON to AlarmeReceiver.
 */
package app.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import br.com.garvalin.estudecades.broadcasts.AlarmeReceiver;
import br.com.garvalin.estudecades.data.LembreteAgenda;
import br.com.garvalin.estudecades.data.Noticia;
import br.com.garvalin.estudecades.data.source.local.LembreteAgendaDao;
import br.com.garvalin.estudecades.data.source.local.NoticiaDao;

import java.util.Calendar;
import java.util.List;

import com.google.gson.Gson;

public class ReminderScheduler {

    private Noticia noticia;
    private LembreteAgenda lembrete;
    private int year, month, day;
    private int hour, minute;

    ReminderScheduler(Noticia item, LembreteAgenda lembrete) {

        // The date is split on '-' into year, month and day, and the time on ':' into hour and
        // minute; a missing part or a non-number throws. The month is reduced by one because
        // Calendar months start at zero, so a middle part of 03 becomes 2.
        String[] data = item.getLembrarAteData().split("-");
        String[] hora = lembrete.getHora().split(":");

        this.noticia = item;
        this.lembrete = lembrete;
        this.year = Integer.parseInt(data[0]);
        this.month = Integer.parseInt(data[1]) - 1;
        this.day = Integer.parseInt(data[2]);
        this.hour = Integer.parseInt(hora[0].trim());
        this.minute = Integer.parseInt(hora[1].trim());

    }

    public static void scheduleAllReminders(Context context) {

        List<Noticia> items = NoticiaDao.getLembreteAgenda();
        int size = items.size();

        for (int c = 0; c < size; c++) {
            Noticia item = items.get(c);
            List<LembreteAgenda> lembretes = LembreteAgendaDao.getByNoticia(item.getIdNoticia());
            // Each item needs at least one reminder; an empty list throws
            // IndexOutOfBoundsException and stops scheduling for the remaining items.
            LembreteAgenda lembrete = lembretes.get(0);
            ReminderScheduler scheduler = new ReminderScheduler(item, lembrete);
            scheduler.schedule(context);
        }
    }

    private void setAlarm(Context context, Calendar calendar, PendingIntent pendingIntent) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long time = calendar.getTimeInMillis();
        if (alarmManager != null) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        }
    }

    public void schedule(Context context) {
        Gson helper = new Gson();
        Intent intent = new Intent("EXECUTAR_ALARME");
        intent.putExtra("item", helper.toJson(noticia));

        intent.setClass(context, AlarmeReceiver.class);
        Calendar calendarInicial = Calendar.getInstance();
        Calendar calendarFinal = Calendar.getInstance();

        // Only the fields set here change, so calendarFinal keeps the current milliseconds.
        // calendarInicial's milliseconds are zeroed below, which keeps an alarm on the end date
        // itself inside the loop bound.
        calendarFinal.set(year, month, day, hour, minute, 0);

        // Option "1" starts on the reminder's end date; otherwise it starts today
        switch (lembrete.getOpcao()) {
            case "1": {
                calendarInicial.set(Calendar.YEAR, year);
                calendarInicial.set(Calendar.MONTH, month);
                calendarInicial.set(Calendar.DAY_OF_MONTH, day);

                break;
            }
        }

        calendarInicial.set(Calendar.HOUR_OF_DAY, hour);
        calendarInicial.set(Calendar.MINUTE, minute);
        calendarInicial.set(Calendar.SECOND, 0);
        calendarInicial.set(Calendar.MILLISECOND, 0);

        long agora = System.currentTimeMillis();
        // Nothing is scheduled once the end moment has passed. Otherwise one alarm is set per day
        // from start to end inclusive; with option "1" the start equals the end date, so only one
        // alarm is set. Each request code hashes the item id joined with that day's time, giving
        // each day its own PendingIntent so one day does not replace another.
        if (agora <= calendarFinal.getTimeInMillis()) {
            while (calendarInicial.getTimeInMillis() <= calendarFinal.getTimeInMillis()) {
                setAlarm(context, calendarInicial, PendingIntent.getBroadcast(context, (noticia.getIdNoticia() + calendarInicial.getTimeInMillis()).hashCode(), intent, PendingIntent.FLAG_IMMUTABLE));
                calendarInicial.add(Calendar.DAY_OF_YEAR, 1);
            }
        }
    }
}
