/*
 * Accepts broadcasts and does nothing with them, since onReceive has an empty body.
 */
package br.com.garvalin.estudecades.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificacaoReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context contexto, Intent intent) {
	}

}
