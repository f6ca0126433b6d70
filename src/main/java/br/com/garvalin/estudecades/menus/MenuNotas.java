/*
 * Shows a grades menu with buttons for five bimesters, two semesters and the whole year, and sends
 * each click either to the Notas screen or to a requestBoletim call on PdfDownloader.
 * configurarBotoes loads the session map, sets the header and routes every button to this
 * activity's onClick, so it must run after setContentView and before any click arrives. Bimester
 * buttons open Notas with the bimester number plus company and student ids from the session.
 * Semester and annual buttons pass a fixed code, a box value and the session's period id to the
 * downloader. The action-bar menu opens a student-change dialog titled with this screen's name.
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
import br.com.garvalin.estudecades.listar.Notas;

import java.util.HashMap;

import app.util.PdfDownloader;
import app.util.StudentChangeDialog;
import app.util.UiHelper;
import session.SessionStore;

public class MenuNotas extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set to this activity in configurarBotoes; abrirNotas, onClick and the options menu all use
     * it as their Context.
     */
    private Context contexto;

    private String titulo;

    /**
     * Session values from SessionStore, null until configurarBotoes runs; onClick reads Matricula,
     * CodigoEmpresaCript and idperiodo from it, and abrirNotas reads CodigoEmpresa and idAluno.
     */
    private HashMap<String, String> dadosSessao;

    public MenuNotas() {
    }

    private void abrirNotas(String bimestre) {
        // Any exception while building or starting the Intent is shown as a toast made of its
        // message followed by its cause.
        try {
            String codigoEmpresa = dadosSessao.get("CodigoEmpresa");
            String idAluno = dadosSessao.get("idAluno");
            Intent intent = new Intent(contexto, Notas.class);
            intent.putExtra("bimestre", bimestre);
            intent.putExtra("codigoEmpresa", codigoEmpresa);
            intent.putExtra("idAluno", idAluno);
            startActivity(intent);
        } catch (Exception e) {
            UiHelper.showToast(contexto, e.getMessage() + e.getCause());
        }
    }

    public void configurarBotoes() {
        // Context and session are set before the header and listeners, because any click handler
        // reads both.
        contexto = this;

        dadosSessao = SessionStore.getUserDetails(this);
        titulo = "Notas";

        UiHelper.fillHeader(this, titulo);

        Button bimestre1 = findViewById(R.id.Bimestre1);
        Button bimestre2 = findViewById(R.id.Bimestre2);
        Button bimestre3 = findViewById(R.id.Bimestre3);
        Button bimestre4 = findViewById(R.id.Bimestre4);

        Button bimestre5 = findViewById(R.id.Bimestre5);
        Button semestre1 = findViewById(R.id.semestre1);
        Button semestre2 = findViewById(R.id.semestre2);
        Button anual = findViewById(R.id.anual);

        bimestre1.setOnClickListener(this);
        bimestre2.setOnClickListener(this);
        bimestre3.setOnClickListener(this);
        bimestre4.setOnClickListener(this);

        bimestre5.setOnClickListener(this);
        semestre1.setOnClickListener(this);
        semestre2.setOnClickListener(this);
        anual.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A new downloader is built on every click, bimester clicks included, using the session's
        // Matricula.
        PdfDownloader pdfDownloader = new PdfDownloader(contexto, this, dadosSessao.get("Matricula"));

        String codigoEmpresaCript = dadosSessao.get("CodigoEmpresaCript");
        String idPeriodo = dadosSessao.get("idperiodo");
        // box stays empty unless CodigoEmpresaCript equals the one string compared below, in which
        // case it takes the second fixed string.
        String box = "";

        if(codigoEmpresaCript.equals("dbb313437588e189f6ae629e8d80e5aa7d6")){
            box = "db83134375882189f6ae629e8880e5aa7d6";
        }

        //verificar em qual botão houve o click
        switch (view.getId()) {
            // Bimester buttons pass their own number as a string, for example Bimestre3 opens
            // Notas with bimestre "3".
            case R.id.Bimestre1:
                this.abrirNotas("1");
                break;

            case R.id.Bimestre2:
                this.abrirNotas("2");
                break;

            case R.id.Bimestre3:
                this.abrirNotas("3");
                break;

            case R.id.Bimestre4:
                this.abrirNotas("4");
                break;

            case R.id.Bimestre5:
                this.abrirNotas("5");
                break;

            // Both semester buttons fall through to the same request with code "6"; the annual
            // button uses "5"; each request passes "1" as its last argument.
            case R.id.semestre1:
            case R.id.semestre2:
                pdfDownloader.requestBoletim("6", box, idPeriodo, "1");
                break;
            case R.id.anual:
                pdfDownloader.requestBoletim("5", box, idPeriodo, "1");
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_notas);

        // Must come after setContentView, since the button lookups inside configurarBotoes search
        // the inflated layout.
        configurarBotoes();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setSubtitle("Notas por bimestre");

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_notas, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_mudar_aluno) {
            // The dialog gets this screen's title and the string "verdade"; the event is still
            // passed to super afterwards.
            new StudentChangeDialog(contexto, this, titulo).show("verdade");
        }

        return super.onOptionsItemSelected(item);
    }

}
