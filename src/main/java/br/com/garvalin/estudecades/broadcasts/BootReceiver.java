/*
 * Schedules all reminders again through ReminderScheduler each time this receiver gets a
 * broadcast, whatever the intent's action.
 */
package br.com.garvalin.estudecades.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.ReminderScheduler;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context contexto, Intent intent) {
        ReminderScheduler.scheduleAllReminders(contexto);
    }
}
