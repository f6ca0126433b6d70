/*
 * Binds Financeiro entries to account rows showing description with installment, due date, amount,
 * document number and a numeric code. The situation name picks the row's mode: "ABERTO" rows show
 * a button that opens the invoice in RemotePDFActivity and let the numeric code be copied. All
 * other rows hide the button and show the payment date and received amount instead. Amounts are
 * parsed from strings with Double.parseDouble and formatted by UiHelper.formatCurrency. Because
 * rows are recycled, each branch sets visibility and listeners in both directions.
 */
package adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.data.Financeiro;

import java.util.List;

import br.com.garvalin.estudecades.listar.RemotePDFActivity;
import app.util.UiHelper;

/**
 * Adapter da lista financeira.
 */
public class FinanceiroAdapter extends ArrayAdapter<Financeiro> {
    private LayoutInflater inflater;
    private final int layoutResource;
    private Context context;

    /**
     * Cria o adapter financeiro.
     */
    public FinanceiroAdapter(Context context, int textResource, List<Financeiro> list) {
        super(context, textResource, list);
        this.context = context;
        inflater = LayoutInflater.from(context);
        layoutResource = textResource;
    }


    /**
     * Abre a fatura ou, sem ela, o link da conta.
     */
    private void openInvoice(Financeiro objItemFinanceiro, View v) {

        String url;

        // An empty invoice URL falls back to the account link, e.g. invoiceUrl "" with link L
        // opens L; otherwise the invoice URL is used even when a link exists.
        if (objItemFinanceiro.getInvoiceUrl().isEmpty()) {
            url = objItemFinanceiro.getLink();
        } else {
            url = objItemFinanceiro.getInvoiceUrl();
        }

        // The chosen URL travels in the "urlArquivo" extra, started from the adapter's context.
        this.context.startActivity(new Intent(this.context, RemotePDFActivity.class).putExtra("urlArquivo", url));
    }

    /**
     * Copia valor numérico para a área de transferência.
     */
    private void copyValue(TextView txtCopiar, View v) {
        // Copies whatever txtCopiar shows when it is tapped, using the clipboard from the
        // adapter's context.
        ClipboardManager clipboard = (ClipboardManager) this.context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("repNumerica", txtCopiar.getText());
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this.context, "Valor copiado", Toast.LENGTH_SHORT).show();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The item is dereferenced below without a null check, so every position must hold an
        // entry with a non-null situation name.
        Financeiro objItemFinanceiro = getItem(position);

        if (convertView == null) {
            convertView = inflater.inflate(layoutResource, parent, false);
        }

        TextView txtDescricao = convertView.findViewById(R.id.descricao_conta);
        TextView txtVencimento = convertView.findViewById(R.id.data_vencimento);
        TextView txtValor = convertView.findViewById(R.id.valor);
        TextView txtParcela = convertView.findViewById(R.id.parcela_documento);
        TextView labelPagamento = convertView.findViewById(R.id.label_data_pagamento);
        TextView txtPagamento = convertView.findViewById(R.id.data_pagamento);
        TextView labelValorRecebido = convertView.findViewById(R.id.label_valor_recebido);
        TextView txtRecebido = convertView.findViewById(R.id.valor_recebido);
        TextView txtRepetica = convertView.findViewById(R.id.rep_numerica);
        Button btn = convertView.findViewById(R.id.downloadPDF);

        // Only the exact, case-sensitive string "ABERTO" counts as open; "Aberto" takes the else
        // branch.
        if (objItemFinanceiro.getNomeSituacao().equals("ABERTO")) {

            btn.setVisibility(View.VISIBLE);
            //Adiciona evento button onClick - Acessar Boleto
            btn.setOnClickListener(v -> openInvoice(objItemFinanceiro, v));

            //Adiciona evento ao copiar valor repetica
            txtRepetica.setOnClickListener(v -> copyValue(txtRepetica, v));

        } else {

            // INVISIBLE rather than GONE keeps the button's space, so the row height stays the
            // same; clearing the listener stops a recycled row from copying a settled item's code.
            btn.setVisibility(View.INVISIBLE);
            txtRepetica.setOnClickListener(null);
        }

        // Example: description "Fee" and parcela "3" give "Fee 3/" followed by the ano value; doc
        // holds the same installment part without the description.
        String texto = objItemFinanceiro.getDescricao() + " "
                + objItemFinanceiro.getParcela() + "/" + objItemFinanceiro.getAno();

        String vencimento = objItemFinanceiro.getDataVencimento();
        String doc = objItemFinanceiro.getParcela() + "/"
                + objItemFinanceiro.getAno();

        txtDescricao.setText(texto);
        txtRepetica.setText(objItemFinanceiro.getRepNumerica());
        txtVencimento.setText(vencimento);
        txtParcela.setText(doc);

        // Double.parseDouble expects a dot-decimal string such as "150.5"; a non-numeric or
        // comma-decimal value throws NumberFormatException and the row is not built.
        String valor = UiHelper.formatCurrency(
                Double.parseDouble(objItemFinanceiro.getValor()),
                UiHelper.CURRENCY_FORMAT);

        // Stays empty for open items, so the final setText clears any received amount left on a
        // recycled row.
        String recebido = "";

        if (objItemFinanceiro.getNomeSituacao().equals("ABERTO")) {
            // INVISIBLE keeps these slots reserved, so open and settled rows keep the same shape.
            labelPagamento.setVisibility(View.INVISIBLE);
            txtPagamento.setVisibility(View.INVISIBLE);
            labelValorRecebido.setVisibility(View.INVISIBLE);
            txtRecebido.setVisibility(View.INVISIBLE);

        } else {

            // A linha reaproveitada pode ter vindo de um item em aberto
            labelPagamento.setVisibility(View.VISIBLE);
            txtPagamento.setVisibility(View.VISIBLE);
            labelValorRecebido.setVisibility(View.VISIBLE);
            txtRecebido.setVisibility(View.VISIBLE);

            txtPagamento.setText(objItemFinanceiro.getDataPagto());

            // Parsed only for settled items, so an open item's received value never has to be
            // numeric.
            String VALORRECEBIDO = objItemFinanceiro.getValorRecebido();
            double valorRecebido = Double.parseDouble(VALORRECEBIDO);

            recebido = UiHelper.formatCurrency(
                    valorRecebido,
                    UiHelper.CURRENCY_FORMAT);
        }

        txtValor.setText(valor);
        txtRecebido.setText(recebido);

        return convertView;
    }

}
