/*
 * Fills two read-only date fields with today's date, lets each be changed through a date picker,
 * and on button press sends both dates with the company code and student id from the stored
 * session to FreqCatraca. Touching a field records which one is being edited in operadorData and
 * parses its day/month/year text into year_x, month_x and day_x, which onCreateDialog uses to seed
 * the picker. The picker's listener then writes the chosen date back into the field that
 * operadorData names. initViews must run before the listeners are attached, since it binds the
 * views and loads the session.
 */
package br.com.garvalin.estudecades.menus;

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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.listar.FreqCatraca;

import java.util.Date;
import java.util.HashMap;

import session.SessionStore;
import app.util.DateUtils;
import app.util.StudentChangeDialog;
import app.util.UiHelper;

public class MenuFreqCatraca extends AppCompatActivity {

    private Button buttonFreqCatraca;
    /**
     * Loaded once in initViews and read again on every button press.
     */
    private HashMap<String, String> session;
    private String studentId;
    private String enterpriseCode;
    private EditText dataInicial;
    private EditText dataFinal;
    /**
     * Holds "inicial" or "final"; applyPickedDate writes to the end field for any value other than
     * "inicial".
     */
    private String operadorData;
    private Context context;
    /**
     * Seed values for the picker; the month is zero-based, as DatePickerDialog expects.
     */
    private int year_x;
    private int month_x;
    private int day_x;
    private String initialDay;
    private String finallDay;
    private String forTitle;

    /**
     * Session values and field texts are read at click time, so the intent carries whatever they
     * hold at that moment; any exception is shown as a toast of its message joined to its cause.
     */
    private void openFrequency(View view) {
        try {
            enterpriseCode = session.get("CodigoEmpresa");
            studentId = session.get("idAluno");
            initialDay = dataInicial.getText().toString();
            finallDay = dataFinal.getText().toString();

            Intent freqCatraca = new Intent(MenuFreqCatraca.this, FreqCatraca.class);
            freqCatraca.putExtra("codigoEmpresa", enterpriseCode);
            freqCatraca.putExtra("idAluno", studentId);
            freqCatraca.putExtra("dataInicial", initialDay);
            freqCatraca.putExtra("dataFinal", finallDay);
            startActivity(freqCatraca);
        } catch (Exception ex) {
            UiHelper.showToast(context, ex.getMessage() + ex.getCause());
        }

    }

    /**
     * The text is split on "/" into day, month and year, and the month is lowered by one, so "03"
     * becomes 2; text without three numeric parts throws from the index or parseInt, which nothing
     * here catches. Returning true consumes the touch.
     */
    private boolean onStartDateTouch(View v, MotionEvent event) {
        operadorData = "inicial";
        String[] dataInitial = dataInicial.getText().toString().split("/");
        year_x = Integer.parseInt(dataInitial[2]);
        month_x = Integer.parseInt(dataInitial[1]) - 1;
        day_x = Integer.parseInt(dataInitial[0]);
        showDatePicker();
        return true;
    }

    /**
     * Mirrors onStartDateTouch for the end field.
     */
    private boolean onEndDateTouch(View v, MotionEvent event) {
        operadorData = "final";
        String[] dataFinish = dataFinal.getText().toString().split("/");
        year_x = Integer.parseInt(dataFinish[2]);
        month_x = Integer.parseInt(dataFinish[1]) - 1;
        day_x = Integer.parseInt(dataFinish[0]);
        showDatePicker();
        return true;
    }

    /**
     * One listener serves both fields; the target depends on which field was touched last.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            applyPickedDate(year, month, day);
        }
    };

    // Pads single-character numbers with a leading zero
    private String twoDigits(int n) {
        // For example 7 gives "07" and 12 stays "12".
        return (String.valueOf(n).length() == 1) ? ("0" + n) : String.valueOf(n);
    }

    // Converts a zero-based month into its two-digit number, or null if out of range
    private String monthNumber(int month) {
        // Cases 0 to 11 map to "01" to "12"; any other value leaves null, which string
        // concatenation prints as "null".
        String mes = null;
        switch (month) {
            case 0:
                mes = "01";
                break;
            case 1:
                mes = "02";
                break;
            case 2:
                mes = "03";
                break;
            case 3:
                mes = "04";
                break;
            case 4:
                mes = "05";
                break;
            case 5:
                mes = "06";
                break;
            case 6:
                mes = "07";
                break;
            case 7:
                mes = "08";
                break;
            case 8:
                mes = "09";
                break;
            case 9:
                mes = "10";
                break;
            case 10:
                mes = "11";
                break;
            case 11:
                mes = "12";
                break;
        }
        return mes;
    }

    /**
     * For day 5 and month 2 this builds "05/03/" followed by the year, unpadded.
     */
    private void applyPickedDate(int year, int month, int day) {
        if (operadorData.equals("inicial")) {
            dataInicial.setText(twoDigits(day) + "/" + monthNumber(month) + "/" + year);
        } else {
            dataFinal.setText(twoDigits(day) + "/" + monthNumber(month) + "/" + year);
        }
    }

    public void initViews() {
        buttonFreqCatraca = findViewById(R.id.SubmitFreqCatraca);
        dataInicial = findViewById(R.id.DataInicial);
        dataFinal = findViewById(R.id.DataFinal);

        // Kept for the toast in openFrequency and for the student-change dialog.
        context = this;

        session = SessionStore.getUserDetails(this);

        // Passed to the student-change dialog.
        forTitle = "Frequência";
        UiHelper.fillHeader(MenuFreqCatraca.this, "Frequência");
    }

    public void showDatePicker() {
        // The id is not used by onCreateDialog, so each call builds a new dialog from the current
        // seed values.
        onCreateDialog(999).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_freq_catraca);
        initViews();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setSubtitle("Registro de Frequência");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Hides the keyboard, and the soft-input mode keeps it hidden, so the fields are filled
        // only by the picker.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(dataInicial.getWindowToken(), 0);
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The touch handlers parse this text, so DateUtils.formatDate's output must be
        // slash-separated day/month/year.
        String currentDate = DateUtils.formatDate(new Date());

        dataInicial.setText(currentDate);
        dataFinal.setText(currentDate);

        buttonFreqCatraca.setOnClickListener(this::openFrequency);

        // Removing the key listener stops keyboard editing, while touches still reach the handler.
        dataInicial.setKeyListener(null);
        dataInicial.setOnTouchListener(this::onStartDateTouch);

        dataFinal.setKeyListener(null);
        dataFinal.setOnTouchListener(this::onEndDateTouch);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Uses the seed values set by the most recent touch handler.
        return new DatePickerDialog(this, myDateListener, year_x, month_x, day_x);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_frequencia, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the student-change item gets extra handling here, and "verdade" is passed as is;
        // every item is still handed to the superclass.
        if (item.getItemId() == R.id.action_mudar_aluno) {
            StudentChangeDialog studentChange = new StudentChangeDialog(context, MenuFreqCatraca.this, forTitle);
            studentChange.show("verdade");
        }

        return super.onOptionsItemSelected(item);
    }
}
