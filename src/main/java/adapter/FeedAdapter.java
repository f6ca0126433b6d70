/*
 * Binds a list of feed entries (Noticia, Ocorrencia and Catraca) to recycled card rows, and
 * records like and confirmation taps for notices. onBindViewHolder reads the session to decide
 * between two modes: showing every entry, or only entries whose student matches the session's
 * "idAluno". Entries that fail that test stay in the list but are bound as hidden cards. For a
 * Noticia, the update*Icon methods tint the like and confirm icons from stored records and put the
 * status to save next in each icon's tag. A tap saves that status, rebinds every row so the icons
 * re-read storage, and starts a background service.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DateUtils;
import app.util.ExternalLinkOpener;
import app.util.ImageLoader;
import app.util.NameUtils;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.data.Catraca;
import br.com.garvalin.estudecades.data.FeedType;
import br.com.garvalin.estudecades.data.Noticia;
import br.com.garvalin.estudecades.data.NoticiaConfirmada;
import br.com.garvalin.estudecades.data.NoticiaCurtida;
import br.com.garvalin.estudecades.data.Ocorrencia;
import br.com.garvalin.estudecades.data.Usuario;
import br.com.garvalin.estudecades.data.source.local.NoticiaConfirmadaDao;
import br.com.garvalin.estudecades.data.source.local.NoticiaCurtidaDao;
import br.com.garvalin.estudecades.listar.FotoDetalhe;
import br.com.garvalin.estudecades.menus.MenuSugestoes;
import br.com.garvalin.estudecades.services.SalvarNoticiasConfirmadasService;
import br.com.garvalin.estudecades.services.SalvarNoticiasCurtidasService;

import com.google.gson.Gson;
import session.SessionStore;
import androidx.core.graphics.drawable.DrawableCompat;

import java.util.List;
import java.util.Objects;

/**
 * Each adapter position is one FeedType entry, and every position gets a row. The active mode only
 * decides whether that row's card is shown.
 */
public class FeedAdapter extends RecyclerView.Adapter<FeedAdapter.FeedViewHolder> {
    /**
     * Layout resource inflated by onCreateViewHolder for every row, whatever the viewType. It must
     * contain every id that FeedViewHolder looks up.
     */
    private final int layoutId;
    /**
     * Kept as the caller's list reference. getItemCount and onBindViewHolder read it directly, so
     * the list must not shrink between a count and a bind.
     */
    private List<FeedType> feeds;
    /**
     * Used for session reads, resource strings and colours, and for starting the photo,
     * suggestions and save activities and services.
     */
    private Context context;
    /**
     * Reassigned from the session at the start of every onBindViewHolder call before it is read,
     * so this starting value has no effect on binding.
     */
    boolean showAll = true; // flag para controlar o feed, true mostra todos os feeds, false mostra apenas do aluno selecionado

    public FeedAdapter(Context context, int layoutId, List<FeedType> feeds) {
        this.context = context;
        this.layoutId = layoutId;
        this.feeds = feeds;
    }

    /**
     * Runs two independent blocks in sequence: a filtered block and a show-all block. When showAll
     * is true, the filtered block's else branch hides the card, and the show-all block then makes
     * it visible again. The net effect is that every entry is shown.
     */
    @Override
    public void onBindViewHolder(FeedViewHolder holder, int position) {
        // Define conteúdo padrão
        FeedType item = feeds.get(position);
        // Rows are recycled, so anything a previous entry made visible (attachment, menu, card)
        // must be reset here. Entry types that never set these views then keep them hidden.
        holder.fotoImage.setVisibility(View.GONE);
        holder.descricaoFoto.setVisibility(View.GONE);
        holder.opcoesMenu.setVisibility(View.GONE);
        holder.cardView.setVisibility(View.GONE);

        // Only the exact value "verdade" turns show-all on. Objects.equals makes a missing (null)
        // or any other value count as false.
        String flagMostrarTodos = SessionStore.getUserDetails(context).get("Mostrar_todos");
        // The user is resolved from the entry's student id. Its photo and name fill the header,
        // and its idUsuario keys the stored like and confirmation records.
        Usuario usuario = SessionStore.findUser(item.getFeedIdAluno());
        String idAluno = SessionStore.getUserDetails(context).get("idAluno");
        // Only this side is trimmed. For example, a stored "42 " becomes "42" and matches a
        // session idAluno of "42", but a session value with spaces would not match.
        String idAlunoUsuario = usuario.getIdAluno().trim();

        // inicializa a flag pelo valor atual
        showAll = Objects.equals(flagMostrarTodos, "verdade");


        // exibe o feed apenas do aluno selecionado quando não estiver exibindo todos
        if (idAluno.equals(idAlunoUsuario) && !showAll) {

            // define a visibilidade dos componentes
            holder.cardTotal.setVisibility(View.VISIBLE);
            // Undoes the GONE set during the reset above.
            holder.cardView.setVisibility(View.VISIBLE);

            // carrega a foto do usuário
            ImageLoader.loadImage(usuario.getFotoAluno(), holder.miniaturaImage, true);
            // The lambda captures this bind's usuario, so a recycled row opens the photo of
            // whichever user was bound to it last.
            holder.miniaturaImage.setOnClickListener(view -> openUserPhoto(usuario, view));

            // Define o nome do aluno
            holder.nomeAluno.setText(usuario.getNomeUsuario());
            // Define o texto do feed
            holder.titulo.setText(item.getFeedTitulo());
            holder.descricao.setText(item.getFeedDescricao());
            // Define se o link será clicável
            holder.descricao.setMovementMethod(LinkMovementMethod.getInstance());
            // Define a data do feed
            holder.data.setText(DateUtils.timeAgo(item.getFeedData()));

            // Only notices get the attachment and the interaction menu. Ocorrencia and Catraca
            // rows keep opcoesMenu, fotoImage and descricaoFoto hidden from the reset.
            if (item instanceof Noticia) {
                // Define o ícone da noticia
                holder.tipoIcon.setImageResource(R.drawable.ic_feed_aviso);

                Noticia noticiaItem = (Noticia) item;
                // se a url do arquivo da noticia estiver preenchida define o arquivo e ícone para downloan do mesmo
                if (!noticiaItem.getUrlAbsolutaArquivo().isEmpty()) {
                    // Lowercasing makes "PDF" and "pdf" select the same file-type icon in
                    // loadFileIcon.
                    String extensao = NameUtils.getFileExtension(noticiaItem.getUrlAbsolutaArquivo()).toLowerCase();
                    ImageLoader.loadFileIcon(extensao, holder.fotoImage, noticiaItem.getUrlAbsolutaArquivo());

                    holder.fotoImage.setVisibility(View.VISIBLE);
                    holder.descricaoFoto.setVisibility(View.VISIBLE);
                    holder.fotoImage.setOnClickListener(view -> openNoticiaFile(noticiaItem, view));
                }

                // Habilita o menu de interação com o feed
                holder.opcoesMenu.setVisibility(View.VISIBLE);

                // ícone curtir
                updateCurtidaIcon(holder.curtirIcon, noticiaItem.getIdNoticia(), usuario.getIdUsuario());
                // The holder itself is captured, so the click reads the curtirIcon tag current at
                // tap time, not at bind time.
                holder.curtirLayout.setOnClickListener(view -> onCurtirClick(noticiaItem, usuario, holder, view));

                // ícone comentar
                holder.comentarLayout.setOnClickListener(view -> onComentarClick(noticiaItem, view));

                // ícone confirmação
                if (noticiaItem.getPossuirConfirmacao().equals("1")) {
                    holder.confirmarLayout.setVisibility(View.VISIBLE);
                    updateConfirmacaoIcon(holder.confirmarIcon, noticiaItem.getIdNoticia(), usuario.getIdUsuario());

                    holder.confirmarLayout.setOnClickListener(view -> onConfirmarClick(noticiaItem, usuario, holder, view));
                } else {
                    // INVISIBLE rather than GONE keeps the confirm control's space reserved in the
                    // menu row.
                    holder.confirmarLayout.setVisibility(View.INVISIBLE);
                }
            } else if (item instanceof Ocorrencia) {
                Ocorrencia ocorrencia = (Ocorrencia) item;
                // An empty reason or subject is replaced by a localized placeholder, so the
                // formatted sentence never has a blank slot.
                String motivo = ocorrencia.getMotivoOcorrencia().isEmpty() ? context.getString(R.string.sem_texto_vinculado) : ocorrencia.getMotivoOcorrencia();
                String disciplina = ocorrencia.getNomeDisciplina().isEmpty() ? context.getString(R.string.sem_disciplina_vinculada) : ocorrencia.getNomeDisciplina();

                // Replaces the generic description set earlier in this branch with a sentence
                // built from the reason and the subject.
                holder.descricao.setText(context.getString(R.string.ocorrencia_descricao, motivo, disciplina));
                // Define o ícone da ocorrencia
                holder.tipoIcon.setImageResource(R.drawable.ic_feed_ocorrencia);
            } else if (item instanceof Catraca) {
                // A Catraca entry only changes the type icon; its title, description and date come
                // from the common FeedType fields.
                holder.tipoIcon.setImageResource(R.drawable.ic_feed_aula);
            }
        } else {
            // Also reached when show-all is on; the block below makes the card visible again in
            // that case.
            holder.cardTotal.setVisibility(View.GONE);
            holder.cardView.setVisibility(View.GONE);
        }

        // Repeats the filtered block's binding without the student check, using the *FromItem
        // handlers. Those handlers behave the same as their counterparts above.
        if (showAll) {
            // define a visibilidade dos componentes
            holder.cardTotal.setVisibility(View.VISIBLE);
            holder.cardView.setVisibility(View.VISIBLE);

            // carrega a foto do usuário
            ImageLoader.loadImage(usuario.getFotoAluno(), holder.miniaturaImage, true);
            // Opens the same FotoDetalhe screen as openUserPhoto, passing this user's photo URL.
            holder.miniaturaImage.setOnClickListener(view -> openUserPhotoFromItem(usuario, view));

            // Define o nome do aluno
            holder.nomeAluno.setText(usuario.getNomeUsuario());
            // Define o texto do feed
            holder.titulo.setText(item.getFeedTitulo());
            holder.descricao.setText(item.getFeedDescricao());
            // Define se o link será clicável
            holder.descricao.setMovementMethod(LinkMovementMethod.getInstance());
            // Define a data do feed
            holder.data.setText(DateUtils.timeAgo(item.getFeedData()));

            if (item instanceof Noticia) {
                // Define o ícone da noticia
                holder.tipoIcon.setImageResource(R.drawable.ic_feed_aviso);

                Noticia noticiaItem = (Noticia) item;
                // se a url do arquivo da noticia estiver preenchida define o arquivo e ícone para downloan do mesmo
                if (!noticiaItem.getUrlAbsolutaArquivo().isEmpty()) {
                    String extensao = NameUtils.getFileExtension(noticiaItem.getUrlAbsolutaArquivo()).toLowerCase();
                    ImageLoader.loadFileIcon(extensao, holder.fotoImage, noticiaItem.getUrlAbsolutaArquivo());

                    holder.fotoImage.setVisibility(View.VISIBLE);
                    holder.descricaoFoto.setVisibility(View.VISIBLE);
                    // Opens the attachment URL externally, like openNoticiaFile.
                    holder.fotoImage.setOnClickListener(view -> openNoticiaFileFromItem(noticiaItem, view));
                }

                // Habilita o menu de interação com o feed
                holder.opcoesMenu.setVisibility(View.VISIBLE);

                // ícone curtir
                updateCurtidaIcon(holder.curtirIcon, noticiaItem.getIdNoticia(), usuario.getIdUsuario());
                // Same toggle-by-tag behaviour as onCurtirClick.
                holder.curtirLayout.setOnClickListener(view -> onCurtirItemClick(noticiaItem, usuario, holder, view));

                // ícone comentar
                holder.comentarLayout.setOnClickListener(view -> onComentarItemClick(noticiaItem, view));

                // ícone confirmação
                if (noticiaItem.getPossuirConfirmacao().equals("1")) {
                    holder.confirmarLayout.setVisibility(View.VISIBLE);
                    updateConfirmacaoIcon(holder.confirmarIcon, noticiaItem.getIdNoticia(), usuario.getIdUsuario());

                    // Same toggle-by-tag behaviour as onConfirmarClick.
                    holder.confirmarLayout.setOnClickListener(view -> onConfirmarItemClick(noticiaItem, usuario, holder, view));
                } else {
                    holder.confirmarLayout.setVisibility(View.INVISIBLE);
                }
            } else if (item instanceof Ocorrencia) {
                Ocorrencia ocorrencia = (Ocorrencia) item;
                String motivo = ocorrencia.getMotivoOcorrencia().isEmpty() ? context.getString(R.string.sem_texto_vinculado) : ocorrencia.getMotivoOcorrencia();
                String disciplina = ocorrencia.getNomeDisciplina().isEmpty() ? context.getString(R.string.sem_disciplina_vinculada) : ocorrencia.getNomeDisciplina();

                holder.descricao.setText(context.getString(R.string.ocorrencia_descricao, motivo, disciplina));
                // Define o ícone da ocorrencia
                holder.tipoIcon.setImageResource(R.drawable.ic_feed_ocorrencia);
            } else if (item instanceof Catraca) {
                holder.tipoIcon.setImageResource(R.drawable.ic_feed_aula);
            }
        }
    }

    // métodos chamados pelos cliques definidos em onBindViewHolder
    private void openUserPhoto(Usuario usuario, View view) {
        // FotoDetalhe receives the user's photo URL under the "urlArquivo" extra.
        Intent intent = new Intent(context, FotoDetalhe.class);
        intent.putExtra("urlArquivo", usuario.getFotoAluno());
        context.startActivity(intent);
    }

    private void openNoticiaFile(Noticia noticiaItem, View view) {
        // ExternalLinkOpener is handed the notice's absolute attachment URL.
        ExternalLinkOpener.openUrl(context, noticiaItem.getUrlAbsolutaArquivo());
    }

    /**
     * The tag holds the status to store, which makes each tap a toggle. Example: stored status "1"
     * gives tag "0", so a tap saves "0"; the rebind then greys the icon and resets the tag to "1".
     */
    private void onCurtirClick(Noticia noticiaItem, Usuario usuario, FeedViewHolder holder, View view) {
        // salva a nova situação de curtida do item do feed, indicada pela tag do ícone
        saveCurtida(noticiaItem.getIdNoticia(), usuario.getIdUsuario(), holder.curtirIcon.getTag().toString());
    }

    /**
     * Works like onCurtirClick but for confirmations. The tag comes from updateConfirmacaoIcon, so
     * a confirmed notice saves "0" and an unconfirmed one saves "1".
     */
    private void onConfirmarClick(Noticia noticiaItem, Usuario usuario, FeedViewHolder holder, View view) {
        // salva a nova situação de confirmação do item do feed, indicada pela tag do ícone
        saveConfirmacao(noticiaItem.getIdNoticia(), usuario.getIdUsuario(), holder.confirmarIcon.getTag().toString());
    }

    /**
     * The comment control opens the suggestions screen rather than an inline comment box.
     */
    private void onComentarClick(Noticia noticiaItem, View view) {
        openSuggestions(noticiaItem);
    }

    /**
     * Same intent and extra as openUserPhoto.
     */
    private void openUserPhotoFromItem(Usuario usuario, View view) {
        Intent intent = new Intent(context, FotoDetalhe.class);
        intent.putExtra("urlArquivo", usuario.getFotoAluno());
        context.startActivity(intent);
    }

    /**
     * Same behaviour as openNoticiaFile.
     */
    private void openNoticiaFileFromItem(Noticia noticiaItem, View view) {
        ExternalLinkOpener.openUrl(context, noticiaItem.getUrlAbsolutaArquivo());
    }

    /**
     * Saves the tag status exactly like onCurtirClick.
     */
    private void onCurtirItemClick(Noticia noticiaItem, Usuario usuario, FeedViewHolder holder, View view) {
        // salva a nova situação de curtida do item do feed, indicada pela tag do ícone
        saveCurtida(noticiaItem.getIdNoticia(), usuario.getIdUsuario(), holder.curtirIcon.getTag().toString());
    }

    /**
     * Saves the tag status exactly like onConfirmarClick.
     */
    private void onConfirmarItemClick(Noticia noticiaItem, Usuario usuario, FeedViewHolder holder, View view) {
        // salva a nova situação de confirmação do item do feed, indicada pela tag do ícone
        saveConfirmacao(noticiaItem.getIdNoticia(), usuario.getIdUsuario(), holder.confirmarIcon.getTag().toString());
    }

    /**
     * Same as onComentarClick.
     */
    private void onComentarItemClick(Noticia noticiaItem, View view) {
        openSuggestions(noticiaItem);
    }

    // abre a tela de sugestões vinculada ao recebido como parâmetro
    private void openSuggestions(Noticia noticiaItem) {
        // The whole Noticia is serialized with Gson, so MenuSugestoes must deserialize
        // "dadosOrigem" back into a Noticia.
        Gson jsonHelper = new Gson();
        Intent intent = new Intent(context, MenuSugestoes.class);

        // "FEED" tells MenuSugestoes which screen opened it and how to read "dadosOrigem".
        intent.putExtra("telaOrigem", "FEED");
        intent.putExtra("dadosOrigem", jsonHelper.toJson(noticiaItem));

        context.startActivity(intent);
    }

    // salva uma confirmação para uma notícia vinculada ao feed
    private void saveConfirmacao(String idNoticia, String idUsuario, String status) {
        // A new record is built and saved on every tap. The icon later shows whatever
        // NoticiaConfirmadaDao.getByNoticia returns for the notice and user pair.
        NoticiaConfirmada confirmacao = new NoticiaConfirmada();
        confirmacao.setCreated(DateUtils.now());
        confirmacao.setIdNoticia(idNoticia);
        confirmacao.setIdUsuario(idUsuario);
        confirmacao.setStatus(status);
        confirmacao.save();

        // Rebinding makes updateConfirmacaoIcon re-read storage and flip the tint and tag. Without
        // it, the tag keeps its old value, and a second tap would save the same status again.
        notifyDataSetChanged();

        // The service is started only after save() has returned.
        Intent intent = new Intent(context, SalvarNoticiasConfirmadasService.class);
        context.startService(intent);
    }

    // salva a curtida de uma noticia do feed vinculada
    private void saveCurtida(String idNoticia, String idUsuario, String status) {
        // Mirrors saveConfirmacao: a timestamped like record for the notice and user pair, saved
        // on each tap.
        NoticiaCurtida curtida = new NoticiaCurtida();
        curtida.setCreated(DateUtils.now());
        curtida.setIdNoticia(idNoticia);
        curtida.setIdUsuario(idUsuario);
        curtida.setStatus(status);
        curtida.save();

        // Rebinding makes updateCurtidaIcon re-read storage so the tag flips for the next tap.
        notifyDataSetChanged();

        // Started after the record is saved, just as in saveConfirmacao.
        Intent intent = new Intent(context, SalvarNoticiasCurtidasService.class);
        context.startService(intent);
    }

    // atualiza o ícone de confirmação com cor e tag de acordo com a situação
    private void updateConfirmacaoIcon(ImageView confirmarIcon, String idNoticia, String idUsuario) {
        // The icon must already hold a drawable from the layout, because both branches call
        // getDrawable() on it.
        NoticiaConfirmada lastConfirmacao = NoticiaConfirmadaDao.getByNoticia(idNoticia, idUsuario);
        // By default the next tap confirms ("1"). Only a stored status of "1" switches the tag to
        // "0" below.
        confirmarIcon.setTag("1");
        if (lastConfirmacao != null && lastConfirmacao.getStatus().equals("1")) {
            // mutate() gives this icon its own drawable state, so tinting one row does not
            // recolour the same icon in other rows.
            Drawable confirmarDrawable = confirmarIcon.getDrawable().mutate();
            int colorPrimary = ContextCompat.getColor(context, R.color.colorPrimary);
            DrawableCompat.setTint(confirmarDrawable, colorPrimary);
            confirmarIcon.setTag("0");
        } else {
            // No record, or any stored status other than "1", shows the grey icon and keeps tag
            // "1".
            Drawable confirmarDrawable = confirmarIcon.getDrawable().mutate();
            int corCinza = ContextCompat.getColor(context, R.color.iconeCinza);
            DrawableCompat.setTint(confirmarDrawable, corCinza);
        }
    }

    // atualiza o ícone de curtida com cor e tag de acordo com a situação
    private void updateCurtidaIcon(ImageView curtirIcon, String idNoticia, String idUsuario) {
        // The like icon follows the same rule as the confirmation icon, but reads from
        // NoticiaCurtidaDao.
        NoticiaCurtida lastCurtida = NoticiaCurtidaDao.getByNoticia(idNoticia, idUsuario);

        // By default the next tap likes ("1"); a stored "1" flips the tag to "0" so the tap
        // unlikes.
        curtirIcon.setTag("1");

        if (lastCurtida != null && lastCurtida.getStatus().equals("1")) {
            // mutate() keeps this row's tint from spreading to other rows' like icons.
            Drawable curtirDrawable = curtirIcon.getDrawable().mutate();
            int colorPrimary = ContextCompat.getColor(context, R.color.colorPrimary);
            DrawableCompat.setTint(curtirDrawable, colorPrimary);
            curtirIcon.setTag("0");
        } else {
            Drawable curtirDrawable = curtirIcon.getDrawable().mutate();
            int corCinza = ContextCompat.getColor(context, R.color.iconeCinza);
            DrawableCompat.setTint(curtirDrawable, corCinza);
        }
    }

    // métodos padrões do adapter são abaixo desta linha
    @Override
    public FeedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself. The parent
        // is passed so the layout's parameters are still applied.
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new FeedViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Counts every entry, including those hidden by the student filter; those rows are bound
        // but have GONE cards.
        return feeds.size();
    }

    /**
     * Looks up each child view once per inflated row, so binding does not search the hierarchy
     * again. An id missing from layoutId leaves its field null.
     */
    class FeedViewHolder extends RecyclerView.ViewHolder {
        CardView bordaView;

        TextView nomeAluno;
        TextView titulo;
        TextView descricao;
        TextView data;

        ImageView curtirIcon;
        ImageView comentarIcon;
        ImageView confirmarIcon;
        ImageView tipoIcon;
        RelativeLayout opcoesMenu;
        ImageView fotoImage;
        ImageView miniaturaImage;

        TextView descricaoConfirmacao;
        LinearLayout curtirLayout;
        LinearLayout comentarLayout;
        LinearLayout confirmarLayout;
        TextView descricaoFoto;

        TextView storiesLabel;
        LinearLayout cardTotal;
        CardView cardView;

        FeedViewHolder(View itemView) {
            super(itemView);
            // Some of these views (border, comment icon, confirmation caption, stories label) are
            // looked up here, but onBindViewHolder never changes them.
            bordaView = itemView.findViewById(R.id.BORDA_VIEW);
            nomeAluno = itemView.findViewById(R.id.nomeAlunoItem);
            titulo = itemView.findViewById(R.id.tituloItem);
            descricao = itemView.findViewById(R.id.descricaoItem);

            data = itemView.findViewById(R.id.dataItem);
            curtirIcon = itemView.findViewById(R.id.opcaoCurtir);
            comentarIcon = itemView.findViewById(R.id.opcaoComentar);
            confirmarIcon = itemView.findViewById(R.id.opcaoConfirmacao);
            tipoIcon = itemView.findViewById(R.id.imgTipo);
            opcoesMenu = itemView.findViewById(R.id.layoutOpcoesMenu);
            fotoImage = itemView.findViewById(R.id.imgFoto);
            miniaturaImage = itemView.findViewById(R.id.imgMiniatura);

            descricaoConfirmacao = itemView.findViewById(R.id.descricaoOpcaoConfirmacao);
            curtirLayout = itemView.findViewById(R.id.layoutCurtir);
            comentarLayout = itemView.findViewById(R.id.layoutComentar);
            confirmarLayout = itemView.findViewById(R.id.layoutConfirmar);
            descricaoFoto = itemView.findViewById(R.id.descricaoFoto);

            storiesLabel = itemView.findViewById(R.id.STORIES_FEED_ALUNOS);
            // cardTotal wraps the card and is toggled together with cardView, so both must exist
            // in the layout for the filter to hide a row.
            cardTotal = itemView.findViewById(R.id.CARD_TOTAL_FEED);
            cardView = itemView.findViewById(R.id.card_view);
        }
    }
}
