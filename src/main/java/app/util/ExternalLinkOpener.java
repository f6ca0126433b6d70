/*
 * Shows the download-started toast and passes the URL to whichever app handles ACTION_VIEW; if no
 * app handles it, startActivity throws ActivityNotFoundException.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import br.com.garvalin.estude_cades_publico.R;

public class ExternalLinkOpener {
    public static void openUrl(Context context, String url) {
        UiHelper.showToast(context, context.getString(R.string.download_iniciado));
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(i);
    }
}
