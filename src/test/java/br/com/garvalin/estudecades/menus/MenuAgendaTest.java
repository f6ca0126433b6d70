/*
 * Drives the agenda screens under Robolectric. A logged-in user opens the calendar menu, then taps
 * a day or presses the "today" button, and the started Intent launches the Agenda list whose rows
 * and toolbar subtitle are checked. tapDay finds the calendar's day cell by reflection and returns
 * the Agenda it leads to, so each call launches a fresh Agenda from the same menu.
 */
package br.com.garvalin.estudecades.menus;

import static br.com.garvalin.estudecades.AgendaSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.listar.Agenda;

@RunWith(RobolectricTestRunner.class)
public class MenuAgendaTest {

    /** Taps the day in the calendar and opens the Agenda screen MenuAgenda starts. */
    static Agenda tapDay(MenuAgenda menu, CalendarDay day) throws Exception {
        MaterialCalendarView calendar = menu.findViewById(R.id.calendario);
        // Shows the month of day first, so that its cell is among the views find searches.
        calendar.setCurrentDate(day);
        View dayView = find(calendar, v -> {
            try {
                // Cells are matched by a public getDate whose result equals day; views without
                // that method are skipped, and any other reflection error fails the test.
                java.lang.reflect.Method date = v.getClass().getMethod("getDate");
                date.setAccessible(true);
                return v.getClass().getSimpleName().equals("DayView") && day.equals(date.invoke(v));
            } catch (NoSuchMethodException e) { return false; } catch (Exception e) { throw new RuntimeException(e); }
        }).get(0);
        // The click only records the Intent for the next activity; start then builds Agenda from
        // it.
        dayView.performClick();
        return start(Agenda.class, shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void aDayOfTheCalendarListsThatDaysNewsThenLessons() throws Exception {
        login();
        MenuAgenda menu = Robolectric.setupActivity(MenuAgenda.class);

        // CalendarDay months count from zero: month 2 here is March, which the subtitle below
        // prints as 10/03/2025.
        Agenda agenda = tapDay(menu, CalendarDay.from(2025, 2, 10));
        assertEquals(Arrays.asList("Reunião de pais", "PORTUGUÊS", "MATEMÁTICA"), rows(agenda.findViewById(R.id.ListaAgenda), R.id.tituloItem));
        assertEquals("Aluno 1001 data: 10/03/2025", ((androidx.appcompat.widget.Toolbar) agenda.findViewById(R.id.toolbar)).getSubtitle());

        agenda = tapDay(menu, CalendarDay.from(2025, 2, 11));
        ListView list = agenda.findViewById(R.id.ListaAgenda);
        // Day 11 still lists the meeting dated the 10th, between that day's news and its lesson,
        // as the date rows below show.
        assertEquals(Arrays.asList("Trabalho de Ciências", "Reunião de pais", "CIÊNCIAS"), rows(list, R.id.tituloItem));
        assertEquals(Arrays.asList("11/03/2025", "10/03/2025", "11/03/2025"), rows(list, R.id.dataItem));
    }

    /** "Today" opens today's agenda, where an item still shows while its reminder lasts; so does an Agenda opened without a date. */
    @Test
    public void todayListsTheItemsRemindedUntilLater() {
        login();
        MenuAgenda menu = Robolectric.setupActivity(MenuAgenda.class);
        menu.findViewById(R.id.BotaoAgendaHoje).performClick();
        Intent today = shadowOf(menu).getNextStartedActivity();
        // Only the first 10 characters, the day part, are compared, so the time in the extra does
        // not matter.
        assertEquals(app.util.DateUtils.now().substring(0, 10), today.getStringExtra("data").substring(0, 10));
        assertEquals(Arrays.asList("Reunião de pais"), rows(start(Agenda.class, today).findViewById(R.id.ListaAgenda), R.id.tituloItem));
        // An Intent with no "data" extra lists the same single row as today's.
        assertEquals(Arrays.asList("Reunião de pais"), rows(start(Agenda.class, new Intent(menu, Agenda.class)).findViewById(R.id.ListaAgenda), R.id.tituloItem));
    }
}
