/*
 * Downloads a file from a URL into the public Downloads folder and offers to open it, reporting
 * progress and outcome with snackbars on the calling Activity. download takes the target name from
 * the URL's last path segment. It opens an existing copy instead of fetching again; otherwise it
 * fetches the file with an authenticated AsyncHttpClient. The response is written to disk and
 * registered with the media scanner, and an "Abrir" action then calls openFile, which shares the
 * file through a FileProvider URI. Every snackbar helper casts the Context to Activity, so callers
 * must pass an Activity.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PorterDuff;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;

import br.com.garvalin.estude_cades_publico.R;

import com.google.android.material.snackbar.Snackbar;

import config.AppConfig;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class FileDownloader {

    public static void download(Context context, String url) {

        String filename = Uri.parse(url).getLastPathSegment();
        File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File file = new File(downloadsDir, filename);

        // Rejects names whose canonical path leaves the Downloads folder, such as a decoded ".."
        // segment; nothing is shown in that case.
        if (!isInsideDirectory(downloadsDir, file)) {
            return;
        }

        // Both the permission result and mounted external storage are required; if either is
        // false, the method returns without any message.
        if(PermissionHelper.requestPermission((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE) && isExternalStorageMounted()) {
            // An existing file with the same name counts as already downloaded, so two URLs that
            // end in the same segment share one file.
            if(file.exists()) {
                openFile(context, file);
            } else {
                AsyncHttpClient client = new AsyncHttpClient(true, 80, 443);
                client.setUserAgent(AppConfig.USER_AGENT);
                client.setBasicAuth(AppConfig.AUTH_USER, AppConfig.AUTH_PASSWORD);

                final Snackbar progress = createProgressSnackbar(context);
                // BinaryHttpResponseHandler checks the response Content-Type against these
                // patterns and sends a non-matching response to onFailure instead of onSuccess.
                String[] allowedTypes = new String[] { "image/.*", "application/.*" };

                // Without a network, the progress snackbar is never shown and no request is made.
                if (UiHelper.isNetworkAvailable(context)) {
                    progress.show();
                    client.get(url, new BinaryHttpResponseHandler(allowedTypes) {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            // A write failure removes the partial file and ends with the error
                            // message; the scan and the success snackbar run only after a write.
                            try (FileOutputStream output = new FileOutputStream(file)) {
                                // Criar o arquivo na SD
                                output.write(responseBody);
                            } catch (Exception e) {
                                e.printStackTrace();
                                file.delete();
                                progress.dismiss();
                                createMessageSnackbar(context, context.getString(R.string.erro_message)).show();
                                return;
                            }

                            // Por fim, informar que o arquivo foi baixado
                            MediaScannerConnection.scanFile(context, new String[]{file.toString()},
                              null, (path, uri) -> {
                                    progress.dismiss();
                                    Snackbar snackbar = createOpenSnackbar(context, file);
                                    snackbar.show();
                                }
                            );
                        }
                         @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            // Also handles error status codes and rejected content types; nothing
                            // has been written at this point, so only the progress snackbar needs
                            // closing.
                            progress.dismiss();
                            error.printStackTrace();
                            Snackbar snackbar = createMessageSnackbar(context, context.getString(R.string.erro_requisicao_message));
                            snackbar.show();
                        }
                    });
                } else {
                    Snackbar snackbar = createMessageSnackbar(context, context.getString(R.string.erro_conexao_internet));
                    snackbar.show();
                }
            }
        }
    }

    private static void openFile(Context context, File file) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // Lets the receiving app read the content URI that FileProvider hands out.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        final MimeTypeMap mime = MimeTypeMap.getSingleton();
        // Takes the text after the last dot. A name without a dot gives the whole name, for which
        // the MIME lookup may return null and leave the type unset.
        String ext = file.getName().substring(file.getName().lastIndexOf(".") + 1);
        String type = mime.getMimeTypeFromExtension(ext);

        // The authority must match a FileProvider declared as the package name plus
        // ".fileprovider" whose paths cover the Downloads folder; otherwise getUriForFile throws
        // IllegalArgumentException.
        Uri data = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", file);
        intent.setDataAndType(data, type);

        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
        // If no activity matches, the intent is skipped silently, which avoids
        // ActivityNotFoundException.
        boolean isIntentSafe = resolveInfos.size() > 0;

        if (isIntentSafe) {
            context.startActivity(intent);
        }
    }

    private static boolean isInsideDirectory(File dir, File file) {
        try {
            // Appending the separator keeps a sibling such as "Download2" from passing the prefix
            // test; canonical paths resolve ".." and symlinks first.
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside, so download stops.
            return false;
        }
    }

    private static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static Snackbar createOpenSnackbar(Context context, File file) {
        Snackbar snackbar = Snackbar.make(((Activity) context).findViewById(android.R.id.content),
          "Arquivo baixado com sucesso.", Snackbar.LENGTH_SHORT);

        snackbar.setActionTextColor(context.getResources().getColor(R.color.branco));
        snackbar.setAction("Abrir", view -> onOpenClicked(context, file, view) );

        return snackbar;
    }

    private static Snackbar createMessageSnackbar(Context context, String message) {
        return Snackbar.make(((Activity) context).findViewById(android.R.id.content),
                message, Snackbar.LENGTH_SHORT);
    }

    private static Snackbar createProgressSnackbar(Context context) {
        Snackbar snackbar = Snackbar.make(((Activity) context).findViewById(android.R.id.content),
                "Baixando arquivo ...", Snackbar.LENGTH_INDEFINITE);

        // Reaches the parent layout of the snackbar text view so an indeterminate spinner, tinted
        // white, can sit beside the text.
        ViewGroup contentLay = (ViewGroup) snackbar.getView().findViewById(R.id.snackbar_text).getParent();
        ProgressBar item = new ProgressBar(context);

        item.getIndeterminateDrawable().setColorFilter(context.getResources().getColor(R.color.branco), PorterDuff.Mode.MULTIPLY);
        item.setPadding(25, 25, 25, 25);

        contentLay.addView(item);

        return snackbar;
    }

    private static void onOpenClicked(Context context, File file, View view) {
        openFile(context, file);
    }
}
