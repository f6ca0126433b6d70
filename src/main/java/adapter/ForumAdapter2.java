/*
 * Lists forum entries with theme, description, professor name and date, plus watch and download
 * buttons for a video whose URL is built from the item's link. Watching starts ReproduzirVideo
 * with the URL in the "linkVideo" extra. Downloading first checks write-storage permission and
 * then queues the file with the system DownloadManager into the public Downloads folder. Rows are
 * recycled, so every bind resets the button listeners before setting new ones.
 */
package adapter;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.data.Forum;
import br.com.garvalin.estudecades.helpers.ReproduzirVideo;

import app.util.DateUtils;

import java.util.List;

public class ForumAdapter2 extends ArrayAdapter<Forum>{

    private LayoutInflater inflater;
    private final int layoutId;
    private Context context;

    public ForumAdapter2(Context context, int layoutId, List<Forum> lstForuns){

        super(context, layoutId, lstForuns);
        inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.context = context;
    }

    private void playVideo(String urlAbsoluta, View view){

        // The adapter's context starts the activity; the full URL goes in the "linkVideo" extra.
        Intent intent = new Intent(context, ReproduzirVideo.class);
        intent.putExtra("linkVideo", urlAbsoluta);
        context.startActivity(intent);

    }

    /**
     * Needs WRITE_EXTERNAL_STORAGE on API 23 and above. Without it nothing is queued and nothing
     * is shown to the user.
     */
    private void downloadVideo(String urlAbsoluta, Forum item, View view){

        // sem permissão de escrita (API 23+) o download não é iniciado
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED){
            return;
        }
        // The saved file is named after the item's link, not the full URL.
        enqueueDownload(urlAbsoluta, item.getLink());
    }

    /**
     * Builds and queues one DownloadManager request. The name gets the current time in
     * milliseconds as a prefix, so a link "aula1.mp4" is saved as something like "1234_aula1.mp4",
     * and downloading the same video twice does not reuse one file name.
     */
    private  void enqueueDownload(String url, String nomeArquivo){

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

        // Allowed over both Wi-Fi and mobile data.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                | DownloadManager.Request.NETWORK_MOBILE);
        request.setTitle("Download");
        request.setDescription("Baixando vídeo aula...");
        // Lets the media scanner index the saved video once it is finished.
        request.allowScanningByMediaScanner();
        // The notification shows while the download runs and stays after it completes.
        request.setNotificationVisibility(DownloadManager.Request
                .VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                System.currentTimeMillis()+"_"+nomeArquivo);

        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){


        Forum item = getItem(position);

        if (convertView  == null){
            // A new row is inflated only when there is no recycled view to fill.
            convertView = inflater.inflate(layoutId, parent, false);
        }

        TextView temaForum = convertView.findViewById(R.id.temaForuns);
        TextView descricaoForum = convertView.findViewById(R.id.descricaoForuns);
        TextView nomeProfessor = convertView.findViewById(R.id.NomeProfessorForum);
        TextView dataForuns = convertView.findViewById(R.id.DataForum);
        Button downloadBtn = convertView.findViewById(R.id.downloadBtn);
        Button assistirBtn = convertView.findViewById(R.id.assistirBtn);

        // The video path is the item's link appended to a fixed uploads folder on the portal.
        String urlAbsolutaVideo = "https://portal.example/public/uploads/videoaulas/" + item.getLink();

        // Listeners are set again on every bind, so a recycled row's buttons point to the current
        // item.
        // An item without a video leaves them with none.
        assistirBtn.setOnClickListener(null);
        downloadBtn.setOnClickListener(null);
        // A link of "0" or "" means the entry has no video, so the listeners cleared above stay
        // null.
        if (!(item.getLink().equals("0")) && !(item.getLink().equals(""))){
            assistirBtn.setOnClickListener(v ->playVideo(urlAbsolutaVideo, v));
            downloadBtn.setOnClickListener(v ->downloadVideo(urlAbsolutaVideo, item, v));
        }

        temaForum.setText(item.getTema());
        descricaoForum.setText(item.getDescricao());
        nomeProfessor.setText("Prof.: " + item.getNomeProfessor());
        // Forum dates use DateUtils.toBrDate, unlike the comment rows, which use toBrDateTime.
        dataForuns.setText(DateUtils.toBrDate(item.getData()));

        return convertView;
    }
}
