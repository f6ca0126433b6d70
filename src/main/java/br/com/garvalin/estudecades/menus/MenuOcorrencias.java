/*
 * Shows an occurrences menu with four bimester buttons, each of which opens the Ocorrencias screen
 * with its bimester number as the only Intent extra. configurarBotoes loads the session map and
 * sets the header. It also makes this activity the click listener of every button, so it has to
 * run after setContentView. onClick maps the clicked view's id to a bimester string. The
 * action-bar menu opens a student-change dialog that uses the screen title stored in titulo.
 */
package br.com.garvalin.estudecades.menus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.listar.Ocorrencias;

import java.util.HashMap;

import app.util.StudentChangeDialog;
import app.util.UiHelper;
import session.SessionStore;

public class MenuOcorrencias extends AppCompatActivity implements View.OnClickListener {

    private Context contexto;

    /**
     * Refreshed from the session on each abrirOcorrencias call; the Intent that call builds
     * carries only the bimester.
     */
    String idAluno;
    String codigoEmpresa;
    private String titulo;

    /**
     * Filled by configurarBotoes; abrirOcorrencias reads CodigoEmpresa and idAluno from it.
     */
    private HashMap<String, String> dadosSessao;

    public MenuOcorrencias() {
    }

    private void abrirOcorrencias(String bimestre) {
        // Any exception is shown as a toast joining its message and its cause.
        try {
            codigoEmpresa = dadosSessao.get("CodigoEmpresa");
            idAluno = dadosSessao.get("idAluno");
            Intent intent = new Intent(MenuOcorrencias.this, Ocorrencias.class);
            intent.putExtra("bimestre", bimestre);
            startActivity(intent);
        } catch (Exception e) {
            UiHelper.showToast(contexto,e.getMessage() + e.getCause());
        }
    }

    public void configurarBotoes() {
        // contexto is set here rather than in the constructor, so the options menu and the error
        // toast depend on this method having run in onCreate.
        contexto = this;
        dadosSessao = SessionStore.getUserDetails(this);
        titulo = "Ocorrências";

        UiHelper.fillHeader(this, titulo);

        Button bimestre1 = findViewById(R.id.Bimestre1);
        Button bimestre2 = findViewById(R.id.Bimestre2);
        Button bimestre3 = findViewById(R.id.Bimestre3);
        Button bimestre4 = findViewById(R.id.Bimestre4);

        bimestre1.setOnClickListener(this);
        bimestre2.setOnClickListener(this);
        bimestre3.setOnClickListener(this);
        bimestre4.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The cast holds because this listener is attached only to the four buttons; an id outside
        // the four cases does nothing.
        switch (((Button) view).getId()) {
            case R.id.Bimestre1:
                this.abrirOcorrencias("1");
                break;

            case R.id.Bimestre2:
                this.abrirOcorrencias("2");
                break;

            case R.id.Bimestre3:
                this.abrirOcorrencias("3");
                break;

            case R.id.Bimestre4:
                this.abrirOcorrencias("4");
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_ocorrencias);

        // Called after setContentView, so the buttons can be found in the inflated layout.
        configurarBotoes();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setSubtitle("Ocorrências acadêmicas");

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_ocorrencias, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_mudar_aluno) {
            // The dialog receives this screen's title and "verdade"; the selection then still goes
            // on to super.
            new StudentChangeDialog(contexto, this, titulo).show("verdade");
        }

        return super.onOptionsItemSelected(item);
    }

}
