/*
 * Dialog button handler whose only effect is to close the dialog it was clicked in;
 * FinanceiroActivity uses it for the "Não" button.
 */
package br.com.garvalin.estudecades.listar;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    final FinanceiroActivity activity;

    DismissListener(FinanceiroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
