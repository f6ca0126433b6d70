/*
 * Collects a date range and a discipline and opens the Aulas list with them. Both date fields
 * start at today's date, take no typing, and open a DatePickerDialog when touched. pickerMode
 * records which field the picker writes back to, and pickerYear, pickerMonth and pickerDay seed
 * the picker from that field's day/month/year text. The discipline spinner is filled from the
 * names DisciplineFilter extracts from every AulaDao entry, sorted when the list is not null. On
 * submit, the field texts and the selected discipline's "nomeDisciplina" go to Aulas as extras.
 */
package br.com.garvalin.estudecades.menus;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import adapter.DisciplinaSpinnerAdapter;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.data.source.local.AulaDao;
import br.com.garvalin.estudecades.listar.Aulas;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import app.util.DateUtils;
import app.util.DisciplineComparator;
import app.util.DisciplineFilter;
import app.util.StudentChangeDialog;
import app.util.UiHelper;

public class MenuAulas extends AppCompatActivity    {

    private String startDate;
    private String endDate;
    /**
     * Either "inicial" or "final", set by the touch handlers just before the picker opens;
     * updateDateField writes to the start field only for "inicial" and to the end field for
     * anything else.
     */
    private String pickerMode;
    private Button submitButton;
    private Spinner disciplineSpinner;
    private EditText startDateField;
    private EditText endDateField;
    /**
     * The month is zero-based, as DatePickerDialog expects; all three values are refilled from
     * field text right before each showPicker call.
     */
    private int pickerYear;
    private int pickerMonth;
    private int pickerDay;
    private JSONObject selectedDiscipline;

    private String title;
    private Context context;

    /**
     * Built at construction, so every dialog made in onCreateDialog reports back through
     * onDatePicked.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = this::onDatePicked;

    private void onDatePicked(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        updateDateField( year, monthOfYear, dayOfMonth );
    }

    private void onSubmitClicked(View v) {
        try {
            startDate = startDateField.getText().toString();
            endDate = endDateField.getText().toString();
            // Spinner items are JSONObjects; if nothing is selected getSelectedItem returns null,
            // and the resulting exception is shown as a toast instead of opening the list.
            selectedDiscipline = (JSONObject) disciplineSpinner.getSelectedItem();
            Intent it = new Intent( MenuAulas.this, Aulas.class );
            it.putExtra( "dataInicial", startDate);
            it.putExtra( "dataFinal", endDate);
            it.putExtra( "nomeDisciplina", selectedDiscipline.get( "nomeDisciplina" ).toString() );
            startActivity( it );
        } catch (Exception ex) {
            UiHelper.showToast( context, ex.getMessage() + ex.getCause() );
        }
    }

    /**
     * Splits the field text on slashes: for "05/03/" followed by a year, the day becomes 5 and the
     * month index 2. Returning true consumes the touch, so the view's own touch handling does not
     * run. Text that does not split into three numeric parts throws out of the listener.
     */
    private boolean onStartDateTouched(View v, MotionEvent motionEvent) {
        pickerMode = "inicial";
        String[] sDate = startDateField.getText().toString().split("/");
        pickerYear = Integer.parseInt( sDate[2] );
        pickerMonth = Integer.parseInt( sDate[1] ) - 1;
        pickerDay = Integer.parseInt( sDate[0] );
        showPicker();
        return true;
    }

    /**
     * Same parsing as the start-date handler, but targets the end field.
     */
    private boolean onEndDateTouched(View v, MotionEvent m) {
        pickerMode = "final";
        String[] sDate = endDateField.getText().toString().split("/");
        pickerYear = Integer.parseInt( sDate[2] );
        pickerMonth = Integer.parseInt( sDate[1] ) - 1;
        pickerDay = Integer.parseInt( sDate[0] );
        showPicker();
        return true;
    }

    /**
     * Pads single-digit values with a leading zero: 7 becomes "07", while 12 stays "12".
     */
    private String padNumber(int dayOfMonth) {
        String day = "" + dayOfMonth;
        if (day.length() == 1) {
            return "0" + dayOfMonth;
        }
        return "" + dayOfMonth;
    }

    /**
     * Maps a zero-based month index to a two-digit month: 0 gives "01" and 11 gives "12"; any
     * index outside 0 to 11 returns null.
     */
    private String formatMonth(int monthOfYear) {
        String retorno = null;
        switch (monthOfYear) {
            case 0:
                retorno = "01";
                break;
            case 1:
                retorno = "02";
                break;
            case 2:
                retorno = "03";
                break;
            case 3:
                retorno = "04";
                break;
            case 4:
                retorno = "05";
                break;
            case 5:
                retorno = "06";
                break;
            case 6:
                retorno = "07";
                break;
            case 7:
                retorno = "08";
                break;
            case 8:
                retorno = "09";
                break;
            case 9:
                retorno = "10";
                break;
            case 10:
                retorno = "11";
                break;
            case 11:
                retorno = "12";
                break;
        }
        return retorno;
    }

    /**
     * The output is day/month/year, the same shape the touch handlers parse, so a picked date can
     * be reopened in the picker.
     */
    private void updateDateField(int year, int monthOfYear, int dayOfMonth) {
        if (pickerMode.equals( "inicial" )) {
            startDateField.setText( padNumber( dayOfMonth ) + "/" + formatMonth( monthOfYear ) + "/" + year );
        } else {
            endDateField.setText( padNumber( dayOfMonth ) + "/" + formatMonth( monthOfYear ) + "/" + year );
        }
    }

    public void setupViews() {
        submitButton = findViewById(R.id.SubmitAulas);
        startDateField = findViewById(R.id.DataInicial);
        endDateField   = findViewById(R.id.DataFinal);
        context = this;
        // The raw list goes to the adapter unchanged; when it is null, sorting is skipped and the
        // adapter receives null.
        List disciplineList = DisciplineFilter.getDisciplineNames( AulaDao.getTodos() );
        DisciplineComparator disciplinelistComparator = new DisciplineComparator( "asc" );
        if (disciplineList!=null) { Collections.sort( disciplineList, disciplinelistComparator ); }
        disciplineSpinner = findViewById(R.id.spinner_disciplinas_view);
        disciplineSpinner.setAdapter( new DisciplinaSpinnerAdapter( context, R.layout.spinner_disciplinas, disciplineList ) );
        title = "Aulas";
        UiHelper.fillHeader( this, title );
    }

    /**
     * Calls onCreateDialog directly, so a new dialog is built on every call from the current
     * picker fields; the id passed is not used.
     */
    public void showPicker() {
        onCreateDialog( 999 ).show();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_menu_aulas );
        setupViews();
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setSubtitle("Registro de aulas" );
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar !=null) actionBar.setDisplayHomeAsUpEnabled(true);
        // Hide the keyboard
        InputMethodManager imm = (InputMethodManager)getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(startDateField.getWindowToken(), 0);

        // Prevent the keyboard from appearing on EditText click
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Both fields start with today's date as DateUtils.formatDate renders it; the touch
        // handlers expect that text to split on slashes into day, month and year.
        String currentDate = DateUtils.formatDate( new Date( ) );
        startDateField.setText( currentDate );
        endDateField.setText( currentDate );
        // Disable writing
        startDateField.setKeyListener( null );
        endDateField.setKeyListener( null );
        // The listeners are attached after the fields get their initial text, so the first touch
        // already finds a date to parse.
        submitButton.setOnClickListener( this::onSubmitClicked);
        startDateField.setOnTouchListener( this::onStartDateTouched);
        endDateField.setOnTouchListener( this::onEndDateTouched);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        return new DatePickerDialog( this, dateSetListener, pickerYear, pickerMonth, pickerDay );
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate( R.menu.menu_aulas, menu );
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String retorno;
        if ((item.getItemId() == R.id.action_mudar_aluno)) {
            retorno = "verdade";
            // context comes from setupViews, so it is set before any menu item can be chosen; all
            // items still reach the superclass.
            new StudentChangeDialog(context, this, title).show(retorno);
        }
        return super.onOptionsItemSelected( item );
    }

}
