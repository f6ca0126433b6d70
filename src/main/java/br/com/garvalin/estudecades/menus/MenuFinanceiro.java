/*
 * Offers two buttons that open the financial list filtered by status. Both buttons share this
 * activity as their click listener: onClick maps the pressed view's id to "Aberto" or "Pago", and
 * openFinancialList sends that status with the company code and student id from the session to
 * FinanceiroActivity. The options menu offers the change-student dialog.
 */
package br.com.garvalin.estudecades.menus;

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
import br.com.garvalin.estudecades.listar.FinanceiroActivity;

import java.util.HashMap;

import session.SessionStore;

import app.util.StudentChangeDialog;
import app.util.UiHelper;

public class MenuFinanceiro extends AppCompatActivity implements View.OnClickListener {

    private String    title;
    private Context   context;
    /**
     * Read once in setupViews; openFinancialList uses its "CodigoEmpresa" and "idAluno" entries.
     */
    private HashMap<String, String> userData;

    private void openFinancialList(String status) {
        try {
            String companyCode = userData.get( "CodigoEmpresa" );
            String studentId = userData.get( "idAluno" );
            Intent it = new Intent( MenuFinanceiro.this, FinanceiroActivity.class );
            it.putExtra( "situacao", status);
            it.putExtra( "codigoEmpresa", companyCode);
            it.putExtra( "idAluno", studentId);
            startActivity( it );
        } catch (Exception ex) {
            UiHelper.showToast( context, ex.getMessage() + ex.getCause() );
        }
    }

    public void setupViews() {
        context = this;
        userData = SessionStore.getUserDetails(this);
        View openFinancialBtn = findViewById(R.id.SituacaoAberto);
        View closedFinancialBtn = findViewById(R.id.SituacaoPago);
        title = "Ficha Financeira";
        UiHelper.fillHeader( this, title );
        openFinancialBtn.setOnClickListener(this);
        closedFinancialBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String status;
        // Views other than the two status buttons return early, so no list opens for them.
        switch( view.getId()) {
            case R.id.SituacaoAberto: {
                status = "Aberto";
                break;
            }
            case R.id.SituacaoPago: {
                status = "Pago";
                break;
            }
            default: return;
        }
        openFinancialList( status );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_menu_financeiro );
        // setupViews assigns title and context, which the toolbar subtitle and the change-student
        // dialog need later.
        setupViews();
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setSubtitle("Listagem do financeiro" );
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar !=null) actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate( R.menu.menu_financeiro, menu );
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String retorno;
        // Only the change-student item opens the dialog; all items are still passed to the
        // superclass.
        if ((item.getItemId() == R.id.action_mudar_aluno)) {
            retorno = "verdade";
            new StudentChangeDialog(context, this, title).show(retorno);
        }
        return super.onOptionsItemSelected( item );
    }

}
