/*
 * Shows the session user's registration data on one screen and posts edits back to the server.
 * onCreate binds the views, copies session values and posts a form request whose reply is a list
 * of fields, each with field_name, value, required and sometimes options; each known field fills
 * its view, and the required flag locks or unlocks that view. Filling the state spinner leads to a
 * city request, which refills parallel lists of city names and ids and rebuilds the city spinner.
 * The birth date lives in three int fields shared by the form reply, the date picker and the
 * submit call. The save menu item posts every value and, on a JSON reply, opens NovaHome and
 * finishes this activity.
 */
package br.com.garvalin.estudecades.menus.Meus_Dados;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import adapters.SpinnerAdapterCidades;
import adapters.SpinnerAdapterEstados;
import adapters.SpinnerAdapterSexo;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpResponseHandler;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.NovaHome;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import config.AppConfig;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import session.SessionStore;

import app.util.UiHelper;

/**
 * Acts as its own date-set and cancel listener, so the picker opened in showDatePicker reports
 * back to onDateSet.
 */
public class MeusDados extends AppCompatActivity implements DatePickerDialog.OnDateSetListener, DialogInterface.OnCancelListener {
    /**
     * Indeterminate from onCreate until the first city list arrives; fillCitySpinner then hides
     * it.
     */
    ProgressBar progressBar;
    /**
     * Read only by the failure callbacks, which dismiss it when it is non-null.
     */
    private UiHelper loadingDialog;
    private Context context;
    /**
     * Session values copied by loadUserPreferences; every request sends some of them, so that
     * method must run before any request.
     */
    private String companyCode;
    private String studentId;
    private String periodId;
    private String userId;
    private String guardianCpf;
    private String loggedGuardian;
    /**
     * Becomes true once any form field comes with required "true"; nothing sets it back to false,
     * and the save item's enabled state follows it.
     */
    boolean hasEditableFields = false;

    /**
     * Last form reply, kept so parseSexOptions and parseStateOptions can read their options from
     * it; formFields is its retorno array.
     */
    JSONObject responseObject;
    JSONArray formFields;
    private Spinner sexSpinner;
    private Spinner stateSpinner;

    /**
     * Starts as the city id from the form reply; updateSelectedCityId replaces it with the id of
     * the selected spinner name before submitting. cityName is the label for the reply's id and is
     * used to preselect the city spinner.
     */
    private String cityId;
    private String cityName;
    private Spinner citySpinner;
    JSONArray cityOptions;
    /**
     * Parallel lists: cityNames[i] is the label of cityIds[i]. loadCities refills both together,
     * and updateSelectedCityId relies on the shared index.
     */
    List<String> cityNames = new ArrayList<>();
    List<String> cityIds = new ArrayList<>();
    /**
     * Option ids for the state and sex spinners, emptied and refilled on each parse.
     */
    List<String> stateIds = new ArrayList<>();
    List<String> sexIds = new ArrayList<>();

    /**
     * Birth date with a 1-based month, written by initBirthDate, the form reply and onDateSet, and
     * read by the picker and by submitChanges.
     */
    private int birthYear;
    private int birthMonth;
    private int birthDay;
    private TextView birthDateText;

    EditText emailEditText;
    EditText phoneEditText;
    EditText fatherEditText;
    EditText motherEditText;
    EditText birthplaceEditText;
    EditText homePhoneEditText;
    EditText nationalityEditText;
    EditText addressEditText;
    EditText zipEditText;
    EditText neighborhoodEditText;
    EditText numberEditText;
    EditText complementEditText;


    /**
     * Opens the picker on the stored birth date. The picker counts months from 0, so birthMonth 3
     * (March) is passed as 2. The latest selectable day is 31 December of the current year.
     */
    private void showDatePicker(View v) {
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(MeusDados.this, birthYear, birthMonth - 1, birthDay);
        Calendar today = Calendar.getInstance();
        Calendar endOfTheYear = Calendar.getInstance();
        // Month 11 is December in Calendar's 0-based months.
        endOfTheYear.set(today.get(Calendar.YEAR), 11, 31);

        datePickerDialog.setMaxDate(endOfTheYear);
        datePickerDialog.setOnCancelListener(MeusDados.this);
        datePickerDialog.show(getSupportFragmentManager(), "datePickerDialog");
    }

    /**
     * The zero check keeps a date that is already set from being replaced by today's.
     */
    private void initBirthDate() {
        // Today's date until the form's reply or onDateSet sets the birth date. birthMonth counts
        // from 1, as both of them store it.
        if (birthYear == 0) {
            Calendar calendar = Calendar.getInstance();
            birthYear = calendar.get(Calendar.YEAR);
            birthMonth = calendar.get(Calendar.MONTH) + 1;
            birthDay = calendar.get(Calendar.DAY_OF_MONTH);
        }
    }

    /**
     * Posts the company code and a state id and expects a JSON array of objects with descricao and
     * id. Success refills the city lists and rebuilds the city spinner; an unparsable body is only
     * printed, and a network failure only dismisses the loading dialog, so the earlier city list
     * stays.
     */
    public void loadCities(String uFCode) {
        RequestParams params = new RequestParams();
        params.put("codigoEmpresa", companyCode);
        params.put("uf", uFCode);

        AsyncHttpClient client = new AsyncHttpClient(true, 80, 443);
        client.setUserAgent(AppConfig.USER_AGENT);
        client.setBasicAuth(AppConfig.AUTH_USER, AppConfig.AUTH_PASSWORD);
        client.post("https://portal.example/portal_novo/usuarios_mobile/buscarCidades", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONArray response = new JSONArray(new String(responseBody));
                    // Both lists are cleared so the new state's cities replace the old ones
                    // instead of being appended to them.
                    cityNames.clear();
                    cityIds.clear();

                    for (int i = 0; i < response.length(); i++) {
                        cityNames.add(response.getJSONObject(i).getString("descricao"));
                        cityIds.add(response.getJSONObject(i).getString("id"));
                    }
                    fillCitySpinner(cityNames);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (loadingDialog != null) {
                    loadingDialog.dismissLoading();
                }
            }
        });
    }



    /**
     * Also sets context, which toasts and spinner adapters use, so this must run before any reply
     * is handled.
     */
    public void loadUserPreferences() {
        this.context = MeusDados.this;

        HashMap<String, String> userPreferences = SessionStore.getUserDetails(MeusDados.this);

        this.companyCode = userPreferences.get("CodigoEmpresaCript");
        this.studentId = userPreferences.get("idAluno");
        this.periodId = userPreferences.get("idperiodo");
        this.userId = userPreferences.get("idUsuario");
        this.loggedGuardian = userPreferences.get("responsavelLogado");
        this.guardianCpf = userPreferences.get("cpf_resp");


        System.out.println("AQUI MARCOS codigoEmpresa      == " + companyCode);
        System.out.println("AQUI MARCOS idAluno            == " + studentId);
        System.out.println("AQUI MARCOS periodo            == " + periodId);
        System.out.println("AQUI MARCOS idUsuario          == " + userId);
        System.out.println("AQUI MARCOS responsavelLogado  == " + loggedGuardian);
        System.out.println("AQUI MARCOS cpfResp            == " + guardianCpf);
    }

    public void setupListeners() {
        birthDateText.setOnClickListener((View v) -> {
            MeusDados.this.showDatePicker(v);
        });
    }

    /**
     * Takes the options from position 2 of retorno whatever its field_name is. If the reply has
     * fewer entries or that entry has no options array, the JSONException is printed and the sex
     * spinner keeps its previous adapter.
     */
    public void parseSexOptions(JSONObject responseObject, String selectedOption) {
        try {

            // The sex options belong to the third field of the form response
            JSONArray options = (JSONArray) (responseObject.get("retorno"));
            JSONArray optionsOrdered = (JSONArray) (options.getJSONObject(2).get("options"));
            int arraySize = optionsOrdered.length();
            int i;
            // Empties sexIds when it holds entries: clear runs once, size drops to 0 and the loop
            // ends, so a repeated reply does not duplicate options.
            for (i = 0; i < sexIds.size(); ++i) {
                this.sexIds.clear();
            }
            for (i = 0; i < arraySize; ++i) {
                this.sexIds.add((String) optionsOrdered.getJSONObject(i).get("id"));
            }
            // The spinner items are the ids themselves; selectedOption is the field's value and
            // chooses the starting position.
            this.fillSexSpinner(this.sexIds, selectedOption);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the options from position 16 of retorno whatever its field_name is; with fewer than 17
     * entries the JSONException is printed and the state spinner stays unfilled, so no city
     * request follows.
     */
    public void parseStateOptions(JSONObject responseObject, String selectedOption) {
        try {

            // The state options belong to the seventeenth field of the form response
            JSONArray options = (JSONArray) (responseObject.get("retorno"));
            JSONArray optionsOrdered = (JSONArray) (options.getJSONObject(16).get("options"));
            int arraySize = optionsOrdered.length();
            // Same emptying as for the sex ids.
            for (int i = 0; i < stateIds.size(); i++) {
                this.stateIds.clear();
            }
            for (int i = 0; i < arraySize; i++) {
                this.stateIds.add((String) optionsOrdered.getJSONObject(i).get("id"));
            }
            this.fillStateSpinner(this.stateIds, selectedOption);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends every form value, locked or not, together with the session identifiers. The birth date
     * goes as year/month/day without zero padding: birthMonth 3 and birthDay 5 give the year
     * followed by /3/5, while the form reply is read as day/month/year.
     */
    public void submitChanges() {
        // Must come first so cityId matches the city now selected rather than the one from the
        // form reply.
        updateSelectedCityId();

        RequestParams params = new RequestParams();

        params.put("codigoEmpresa", companyCode);
        params.put("cpf_responsavel", guardianCpf);
        params.put("ehResponsavel", loggedGuardian);
        params.put("idUsuario", userId);
        params.put("idAluno", studentId);

        params.put("email", emailEditText.getText());
        params.put("telefone", phoneEditText.getText().toString());
        // Sex and state are the spinners' selected items, whose adapters were built from the id
        // lists; onOptionsItemSelected checks both for null before calling this.
        params.put("sexo", sexSpinner.getSelectedItem().toString());
        params.put("data_nascimento", this.birthYear + "/" + this.birthMonth + "/" + this.birthDay);
        params.put("pai", fatherEditText.getText());
        params.put("mae", motherEditText.getText());
        params.put("naturalidade", birthplaceEditText.getText());
        params.put("nacionalidade", nationalityEditText.getText());
        params.put("telefone_residencial", homePhoneEditText.getText().toString());
        params.put("endereco", addressEditText.getText());
        params.put("numero", numberEditText.getText().toString());
        params.put("bairro", neighborhoodEditText.getText());
        params.put("complemento", complementEditText.getText().toString());
        params.put("cep", zipEditText.getText().toString());
        // The city is sent as its id, not as the label shown in the spinner.
        params.put("cidade", this.cityId);
        params.put("estado", stateSpinner.getSelectedItem().toString());

        AsyncHttpClient client = new AsyncHttpClient(true, 80, 443);
        client.setUserAgent(AppConfig.USER_AGENT);
        client.setBasicAuth(AppConfig.AUTH_USER, AppConfig.AUTH_PASSWORD);
        client.post("https://portal.example/portal_novo/usuarios_mobile/efetivarAlterarDadosMobile", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Any JSON reply with a retorno string counts as saved: its text is toasted, the
                // home screen starts and this activity finishes. A reply without that key shows
                // the error toast and keeps the screen open.
                String responseString = new String(responseBody);
                try {
                    JSONObject jObject = new JSONObject(responseString);
                    String response = jObject.getString("retorno");
                    UiHelper.showToast(context, response);
                    Intent i = new Intent(context, NovaHome.class);
                    MeusDados.this.context.startActivity(i);
                    finish();

                } catch (JSONException e) {
                    System.out.println("ERRO MARCOS -> " + e);
                    UiHelper.showToast(context, "ERRO AO SALVAR INFORMA\u00c7\u00d5ES");

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // HTTP or network failures only dismiss the loading dialog; no message is shown.
                if (loadingDialog != null) {
                    loadingDialog.dismissLoading();
                }
            }
        });
    }

    /**
     * Called from each city response. The loop steps the bar from 0 to 100 in one pass before
     * hiding it, so the bar disappears with the first city list.
     */
    public void fillCitySpinner(List<String> cityNames) {
        progressBar.setIndeterminate(false);
        for (int startProgress = 0; startProgress <= 100; startProgress++) {
            progressBar.setProgress(startProgress);
        }
        progressBar.setVisibility(View.GONE);

        // Looked up again by the same id onCreate used for citySpinner.
        this.citySpinner = (Spinner) findViewById(R.id.cidade_spinner);
        SpinnerAdapterCidades cityAdapter = new SpinnerAdapterCidades(this.context, R.layout.spinner_cidades, cityNames);
        this.citySpinner.setAdapter(cityAdapter);
        int cityPosition = cityAdapter.findPosition(cityName);
        this.citySpinner.setSelection(cityPosition);
    }

    /**
     * The adapter and starting position are set before the listener is attached.
     */
    public void fillStateSpinner(List<String> stateIds, String selectedState) {
        SpinnerAdapterEstados stateAdapter = new SpinnerAdapterEstados(this.context, R.layout.spinner_estado, stateIds);
        this.stateSpinner.setAdapter(stateAdapter);
        int statePosition = stateAdapter.findPosition(selectedState);
        this.stateSpinner.setSelection(statePosition);

        // Every state the spinner reports as selected requests that state's cities, which replaces
        // the city list and preselects cityName again.
        this.stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                loadCities(stateSpinner.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
    }

    /**
     * Same pattern as the state spinner but with no listener, since choosing a sex triggers no
     * further request.
     */
    public void fillSexSpinner(List<String> sexIds, String selectedSex) {
        SpinnerAdapterSexo sexAdapter = new SpinnerAdapterSexo(this.context, R.layout.spinner_sexo, sexIds);
        this.sexSpinner.setAdapter(sexAdapter);
        int sexPosition = sexAdapter.findPosition(selectedSex);
        this.sexSpinner.setSelection(sexPosition);
    }


    /**
     * Posts the session identifiers and handles each retorno entry by its field_name; unknown
     * names are ignored. A JSONException anywhere stops the loop, so entries after the bad one
     * leave their views at the layout defaults, and a toast reports it.
     */
    public void fetchFormData() {
        RequestParams params = new RequestParams();

        params.put("codigoEmpresa", companyCode);
        params.put("cpf_responsavel", this.guardianCpf);
        params.put("idAluno", this.studentId);
        params.put("ehResponsavel", this.loggedGuardian);

        AsyncHttpClient client = new AsyncHttpClient(true, 80, 443);
        client.setUserAgent(AppConfig.USER_AGENT);
        client.setBasicAuth(AppConfig.AUTH_USER, AppConfig.AUTH_PASSWORD);
        client.post("https://portal.example/portal_novo/usuarios_mobile/alterar_dados", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responseString = new String(responseBody);

                try {
                    responseObject = new JSONObject(responseString);
                    System.out.println("MARCOS AQUI =>" + responseObject);
                    // Kept on the instance because the city branch reads its options through
                    // formFields.
                    formFields = (JSONArray) responseObject.get("retorno");


                    for (int i = 0; i < formFields.length(); i++) {

                        // get throws JSONException when an entry lacks value, field_name or
                        // required, which ends the whole loop.
                        String value = formFields.getJSONObject(i).get("value").toString();
                        String fieldName = formFields.getJSONObject(i).get("field_name").toString();
                        String required = formFields.getJSONObject(i).get("required").toString();


                        if (fieldName.equals("email")) {
                            emailEditText.setText(value);

                            // required "false" locks the view, "true" unlocks it and marks the
                            // form as having something to save, and any other string leaves the
                            // view as the layout defined it. The same rule repeats for every field
                            // below.
                            if (required.equals("false")) {
                                emailEditText.setEnabled(false);
                            } else if (required.equals("true")) {
                                emailEditText.setEnabled(true);
                                hasEditableFields = true;
                            }
                        }

                        if (fieldName.equals("telefone")) {
                            phoneEditText.setText(value);

                            if (required.equals("false")) {
                                phoneEditText.setEnabled(false);
                            } else if (required.equals("true")) {
                                phoneEditText.setEnabled(true);
                                hasEditableFields = true;
                            }
                        }

                        if (fieldName.equals("data_nascimento")) {
                            birthDateText.setText(value);
                            // The form's date comes as dd/MM/yyyy.
                            String[] date = value.split("/");
                            // A value that does not split into three parts, such as an empty one,
                            // keeps the date from initBirthDate.
                            if (date.length == 3) {
                                birthDay = Integer.parseInt(date[0]);
                                birthMonth = Integer.parseInt(date[1]);
                                birthYear = Integer.parseInt(date[2]);
                            }

                            if (required.equals("false")) {
                                birthDateText.setTextColor(Color.GRAY);
                                birthDateText.setEnabled(false);
                            } else if (required.equals("true")) {
                                birthDateText.setEnabled(true);
                                hasEditableFields = true;
                            }
                        }

                        if (fieldName.equals("sexo")) {
                            // The whole reply is passed because the sex options are read from a
                            // fixed index, not from this entry.
                            parseSexOptions(responseObject, value);

                            if (required.equals("false")) {
                                sexSpinner.setEnabled(false);
                            } else if (required.equals("true")) {
                                sexSpinner.setEnabled(true);
                                hasEditableFields = true;
                            }
                        }

                        if (fieldName.equals("pai")) {
                            fatherEditText.setText(value);

                            if (required.equals("false")) {
                                fatherEditText.setEnabled(false);
                            } else if (required.equals("true")) {
                                fatherEditText.setEnabled(true);
                                hasEditableFields = true;
                            }
                        }

                        if (fieldName.equals("mae")) {
                            motherEditText.setText(value);

                            if (required.equals("false")) {
                                motherEditText.setEnabled(false);
                            } else if (required.equals("true")) {
                                motherEditText.setEnabled(true);
                                hasEditableFields = true;
                            }
                        }

                        if (fieldName.equals("naturalidade")) {
                            birthplaceEditText.setText(value);

                            if (required.equals("false")) {
                                birthplaceEditText.setEnabled(false);
                            } else if (required.equals("true")) {
                                birthplaceEditText.setEnabled(true);
                                hasEditableFields = true;
                            }
                        }

                        if (fieldName.equals("nacionalidade")) {
                            nationalityEditText.setText(value);

                            if (required.equals("false")) {
                                nationalityEditText.setEnabled(false);
                            } else if (required.equals("true")) {
                                nationalityEditText.setEnabled(true);
                                hasEditableFields = true;
                            }
                        }

                        if (fieldName.equals("telefone_residencial")) {
                            homePhoneEditText.setText(value);

                            if (required.equals("false")) {
                                homePhoneEditText.setEnabled(false);
                            } else if (required.equals("true")) {
                                homePhoneEditText.setEnabled(true);
                                hasEditableFields = true;
                            }
                        }

                        if (fieldName.equals("endereco")) {
                            addressEditText.setText(value);

                            if (required.equals("false")) {
                                addressEditText.setEnabled(false);
                            } else if (required.equals("true")) {
                                addressEditText.setEnabled(true);
                                hasEditableFields = true;
                            }
                        }

                        if (fieldName.equals("numero")) {
                            numberEditText.setText(value);

                            if (required.equals("false")) {
                                numberEditText.setEnabled(false);
                            } else if (required.equals("true")) {
                                numberEditText.setEnabled(true);
                                hasEditableFields = true;
                            }
                        }

                        if (fieldName.equals("bairro")) {
                            neighborhoodEditText.setText(value);

                            if (required.equals("false")) {
                                neighborhoodEditText.setEnabled(false);
                            } else if (required.equals("true")) {
                                neighborhoodEditText.setEnabled(true);
                                hasEditableFields = true;
                            }
                        }


                        if (fieldName.equals("complemento")) {
                            complementEditText.setText(value);

                            if (required.equals("false")) {
                                complementEditText.setEnabled(false);
                            } else if (required.equals("true")) {
                                complementEditText.setEnabled(true);
                                hasEditableFields = true;
                            }
                        }


                        if (fieldName.equals("cep")) {
                            zipEditText.setText(value);

                            if (required.equals("false")) {
                                zipEditText.setEnabled(false);
                            } else if (required.equals("true")) {
                                zipEditText.setEnabled(true);
                                hasEditableFields = true;
                            }
                        }

                        if (fieldName.equals("estado")) {
                            // Filling the state spinner here is what leads to the city request and
                            // the city spinner.
                            parseStateOptions(responseObject, value);

                            if (required.equals("false")) {
                                stateSpinner.setEnabled(false);
                            } else if (required.equals("true")) {
                                stateSpinner.setEnabled(true);
                                hasEditableFields = true;
                            }
                        }

                        if (fieldName.equals("cidade")) {
                            // The raw id is kept so a submit before any city list has loaded still
                            // sends the original city.
                            MeusDados.this.cityId = value;
                            cityOptions = formFields.getJSONObject(i).getJSONArray("options");

                            // Look up the name of the city whose id came as the value
                            for (int j = 0; j < cityOptions.length(); j++) {
                                String name = cityOptions.getJSONObject(j).get("descricao").toString();

                                // Ids are compared as strings; if several options share the id the
                                // last one's name wins, and with no match cityName keeps its
                                // earlier value.
                                if (value.equals(cityOptions.getJSONObject(j).get("id").toString())) {
                                    MeusDados.this.cityName = name;
                                }
                            }

                            if (required.equals("false")) {
                                citySpinner.setEnabled(false);
                            } else if (required.equals("true")) {
                                citySpinner.setEnabled(true);
                                hasEditableFields = true;
                            }
                        }

                    }

                } catch (JSONException e) {
                    UiHelper.showToast(context, "Erro ao pegar resposta da API");
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // After a failure every view keeps its layout default and hasEditableFields stays
                // false.
                System.out.println("erro marcos =" + statusCode);
            }
        });
    }

    /**
     * Maps the selected city label back to its id through the parallel lists; on duplicate labels
     * the last match wins, and with empty lists cityId keeps its earlier value.
     */
    public void updateSelectedCityId() {
        for (int i = 0; i < cityNames.size(); i++) {
            if (citySpinner.getSelectedItem().equals(cityNames.get(i))) {
                cityId = cityIds.get(i);
            }
        }
    }


    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
        birthYear = year;
        birthMonth = ++monthOfYear;
        birthDay = dayOfMonth;
        birthDateText.setText(dayOfMonth + "/" + monthOfYear + "/" + year);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_meus_dados);
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);

        toolbar.setTitle("Meus Dados");
        this.setSupportActionBar(toolbar);
        ActionBar actionBar = this.getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        emailEditText = (EditText) this.findViewById(R.id.email_editText);
        phoneEditText = (EditText) this.findViewById(R.id.celular_edittext);
        fatherEditText = (EditText) this.findViewById(R.id.pai_editText);
        motherEditText = (EditText) this.findViewById(R.id.mae_editText);
        birthplaceEditText = (EditText) this.findViewById(R.id.naturalidade_editText);
        birthDateText = (TextView) this.findViewById(R.id.datanascimento_editText);
        homePhoneEditText = (EditText) this.findViewById(R.id.fone_residencial_editText);
        nationalityEditText = (EditText) this.findViewById(R.id.nacionalidade_edittext);
        addressEditText = (EditText) this.findViewById(R.id.endereco_editText);
        zipEditText = (EditText) this.findViewById(R.id.cep_editText);
        neighborhoodEditText = (EditText) this.findViewById(R.id.bairro_edittext);
        numberEditText = (EditText) this.findViewById(R.id.numero_casa_editText);
        complementEditText = (EditText) this.findViewById(R.id.complemento_edittext);
        sexSpinner = (Spinner) this.findViewById(R.id.sexo);
        stateSpinner = (Spinner) this.findViewById(R.id.estado_spinner);
        citySpinner = (Spinner) this.findViewById(R.id.cidade_spinner);

        progressBar = (ProgressBar) this.findViewById(R.id.BARRA_PROGRESSO);
        // Elevation draws the bar above the form views; it stays indeterminate until
        // fillCitySpinner runs.
        progressBar.setElevation(10.0F);
        progressBar.setIndeterminate(true);

        loadUserPreferences();
        fetchFormData();
        initBirthDate();
        setupListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_meus_dados, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.Salvar_botao) {
            // Before the form's reply, or after it failed, the spinners have nothing to send.
            if (sexSpinner.getSelectedItem() == null || stateSpinner.getSelectedItem() == null) return true;
            // When no field came back editable, the item is disabled after this tap, so later taps
            // stop; this submit still goes out.
            item.setEnabled(hasEditableFields);
            submitChanges();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
