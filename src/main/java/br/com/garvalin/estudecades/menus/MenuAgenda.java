/*
 * Shows a month calendar and opens the Agenda list for a chosen day. Tapping a date builds a
 * year-month-day string, the today button uses DateUtils.now(), and both go through openAgenda,
 * which passes the string as the "data" extra. setupViews must run before the toolbar setup in
 * onCreate because it assigns title and context.
 */
package br.com.garvalin.estudecades.menus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.listar.Agenda;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.util.Calendar;

import app.util.DateUtils;
import app.util.StudentChangeDialog;
import app.util.UiHelper;

public class MenuAgenda extends AppCompatActivity {

    private String title;
    private Context context;

    /**
     * The widget's month is zero-based, so it is shifted by one: month index 2 and day 7 give "03"
     * and "07", joined after the year as year-03-07.
     */
    private void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        int month = date.getMonth() + 1;
        String day = String.format( "%1$02d", date.getDay() );
        String formattedMonth = String.format( "%1$02d", month );
        String selectedDate = date.getYear() + "-" + formattedMonth + "-" + day;
        openAgenda( selectedDate );
    }

    private void onTodayClicked(View v) {
        String data = DateUtils.now();
        openAgenda( data );
    }

    /**
     * Uses the context field set in setupViews, so it only works after setupViews has run.
     */
    private void openAgenda(String selectedDate) {
        Intent it = new Intent( context, Agenda.class );
        it.putExtra( "data", selectedDate );
        startActivity( it );
    }

    @SuppressLint("DefaultLocale")
    public void setupViews() {
        context = this;
        View openTodayBtn = findViewById(R.id.BotaoAgendaHoje);
        title = "Agenda";
        UiHelper.fillHeader( this, title );
        MaterialCalendarView calendarView = findViewById( R.id.calendario );
        // Weeks start on Monday, whole months are shown, and selection is limited to a fixed range
        // of years.
        calendarView.state().edit()
                .setFirstDayOfWeek( Calendar.MONDAY )
                .setMinimumDate( CalendarDay.from( 1990, 1,1 ) )
                .setMaximumDate( CalendarDay.from( 2117, 12,31 ) )
                .setCalendarDisplayMode( CalendarMode.MONTHS )
                .commit();

        // Both selection and deselection events reach onDateSelected, which ignores the selected
        // flag and opens the agenda either way.
        calendarView.setOnDateChangedListener(this::onDateSelected);
        openTodayBtn.setOnClickListener( this::onTodayClicked);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_menu_agenda );
        setupViews();
        Toolbar toolbar = findViewById(R.id.toolbar);
        // title is already "Agenda" here because setupViews ran first; before that it is null.
        toolbar.setSubtitle( title );
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar !=null) actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate( R.menu.menu_agenda, menu );
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String retorno;
        // Only the change-student item opens the dialog; every item, including that one, is then
        // passed on to the superclass.
        if ((item.getItemId() == R.id.action_mudar_aluno)) {
            retorno = "verdade";
            new StudentChangeDialog(context, this, title).show(retorno);
        }
        return super.onOptionsItemSelected( item );
    }
}
