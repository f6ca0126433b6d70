/*
 * Fetches a PDF through BoletimApi.getBoletim, writes it into the public Downloads folder and
 * posts a notification that opens it, or shows an error snackbar. The constructor turns the given
 * key into the derived key sent with every request. requestBoletim enqueues the call; its callback
 * runs saveToDownloads, builds a FileProvider URI and view intent, and passes them to
 * showDownloadNotification. A failed call, an unsuccessful response or a file that could not be
 * saved goes to showErrorSnackbar, which anchors on the activity's menuNotas view.
 */
package app.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.data.source.remote.BoletimApi;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.ResponseBody;
import androidx.core.content.res.ResourcesCompat;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PdfDownloader {
    Context context;
    Activity activity;
    String apiKey;
    String sourceKey;

    public PdfDownloader(Context context, Activity activity, String apiKey) {
        this.context = context;
        this.activity = activity;
        this.sourceKey = apiKey;
        // The raw key stays in sourceKey while apiKey holds the output of buildKey; only apiKey is
        // passed to getBoletim.
        this.apiKey = buildKey(apiKey);
    }

    private void showDownloadNotification(File PDFFileLocation, Intent intent) {
        String notificationMessage = activity.getString(R.string.txt_pdf_saved, PDFFileLocation.getAbsolutePath());
        // The PendingIntent is immutable, so the PDF URI and read grant set in requestBoletim are
        // carried exactly as built.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = new Notification.Builder(context)
                .setContentTitle("Mensagem Titulo")
                .setSmallIcon(R.drawable.ic_notificacao)
                .setContentTitle("PDF Baixado - Clique para ver")
                .setStyle(new Notification.BigTextStyle().bigText(notificationMessage))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        builder.setColor(ResourcesCompat.getColor(context.getResources(), R.color.colorPrimaryDark, null));

        // From Android O a notification without a channel is not shown, so the channel id from
        // resources is attached; a channel with that id has to be registered for it to appear.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String CHANNEL_ID = context.getString(R.string.default_notification_channel_id);
            builder.setChannelId(CHANNEL_ID);
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // With the fixed id 0, each new download replaces the previous notification instead of
            // adding another.
            notificationManager.notify(0, builder.build());
        }
    }

    /**
     * Derives the request key: a fixed string is hashed with SHA-1, that hex text is hashed with
     * MD5 into 32 hex characters, those are appended to currentKey and the whole string is
     * reordered. If either algorithm is unavailable the suffix is empty and only currentKey is
     * reordered.
     */
    private String buildKey(String currentKey) {

        // construindo a senha em vários passos
        String infoscecChash;
        StringBuilder hexString = new StringBuilder();

        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] hash = digest.digest("YOUR_SECRET_CODE".getBytes(StandardCharsets.UTF_8));

            // "%02x" on b & 0xff avoids sign extension and keeps leading zeros, so each byte
            // becomes exactly two lowercase hex digits.
            for (byte b : hash)
                //noinspection StringFormatInvalidArguments
                hexString.append(String.format("%02x", b & 0xff));

            MessageDigest digest2 = MessageDigest.getInstance("MD5");
            byte[] hash2 = digest2.digest(hexString.toString().getBytes(StandardCharsets.UTF_8));

            StringBuilder hexString2 = new StringBuilder();
            for (byte b : hash2)
                //noinspection StringFormatInvalidArguments
                hexString2.append(String.format("%02x", b & 0xff));

            infoscecChash = hexString2.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            infoscecChash = "";
        }

        String frasePrincipal = currentKey + infoscecChash;
        String phrase = "";
        // Output character i is taken from 1-based position (i * 97) mod (n + 1), or from position
        // i when that is zero. For "abcd" (size 5): 97 mod 5 = 2, 194 mod 5 = 4, 291 mod 5 = 1 and
        // 388 mod 5 = 3, giving "bdac".
        int size = frasePrincipal.length() + 1;

        for (int texto2 = 1; texto2 < size; texto2++) {
            int newTexto2 = 0;
            int multiplied = texto2 * 97;

            // verificação para evitar estouro de indice
            if (multiplied > size)
                newTexto2 = multiplied % size;
            else if (multiplied < size)
                newTexto2 = multiplied;
            if (multiplied % size == 0)
                newTexto2 = texto2;

            char acharc2 = frasePrincipal.charAt(newTexto2 - 1);
            phrase = phrase + acharc2;
        }

        return phrase;
    }

    private static void dismissSnackbar(Snackbar snackbar, View view) {
        snackbar.dismiss();
    }

    private void showErrorSnackbar() {
        // The snackbar attaches to the root view of menuNotas, so the activity's layout needs that
        // id; it stays until the Ok action dismisses it.
        Snackbar mSnackbar = Snackbar.make(activity.findViewById(R.id.menuNotas).getRootView(), context.getString(R.string.txt_have_a_error), Snackbar.LENGTH_INDEFINITE);
        mSnackbar.setAction("Ok", v -> dismissSnackbar(mSnackbar, v)).show();
    }

    private File saveToDownloads(ResponseBody responseBody) {
        try {
            // The millisecond timestamp gives each download its own name, so earlier PDFs are not
            // overwritten.
            String fileName = "PDFBoletim" + System.currentTimeMillis() + ".pdf";
            File DownloadFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File file = new File(DownloadFolder, fileName);

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[4096];
                // contentLength is used only for the progress log and is -1 when the server sends
                // no length.
                long fileSize = responseBody.contentLength();
                long fileSizeDownloaded = 0L;

                inputStream = responseBody.byteStream();
                outputStream = new FileOutputStream(file);

                while (true) {
                    int read = inputStream.read(fileReader);
                    if (read == -1)
                        break;
                    outputStream.write(fileReader, 0, read);
                    fileSizeDownloaded += read;
                    Log.d("HSV", "file download: " + fileSizeDownloaded + " of " + fileSize);
                }

                outputStream.flush();
                return file;
            } catch (IOException e) {
                // A read or write failure returns null, which requestBoletim turns into the error
                // snackbar; the finally block still closes both streams.
                return null;
            } finally {
                if (inputStream != null)
                    inputStream.close();

                if (outputStream != null)
                    outputStream.close();
            }
        } catch (IOException e) {
            // Reached only when closing a stream throws, and that also returns null.
            return null;
        }
    }

    public void requestBoletim(String unidade, String per, String type, String matricula) {
        BoletimApi api = BoletimApi.INSTANCE;
        api.getBoletim(unidade, per, apiKey, type, matricula).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    File PDFFileLocation = saveToDownloads(response.body());
                    if (PDFFileLocation == null) {
                        showErrorSnackbar();
                        return;
                    }
                    // The authority packageName + ".fileprovider" must match the app's declared
                    // FileProvider, and its paths must cover the Downloads folder, or
                    // getUriForFile throws.
                    Uri pdfUri = FileProvider.getUriForFile(
                            context,
                            context.getApplicationContext().getPackageName() + ".fileprovider",
                            PDFFileLocation);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(pdfUri, "application/pdf");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The read grant lets whichever viewer handles this intent open the content
                    // URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    showDownloadNotification(PDFFileLocation, intent);
                } else
                    showErrorSnackbar();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                showErrorSnackbar();
            }
        });
    }
}
