/*
 * Shows a sorted feed for the student held in the session. The list is filled first from the local
 * database and then from the remote API, and pull-to-refresh reloads from the API. onCreateView
 * runs the steps in order: session parameters, swipe layout, both lists, then the two loads. Every
 * RxJava subscription goes into one CompositeDisposable that onDestroy disposes. Both loads end in
 * updateFeedList, which refills the single feedItems list handed to the feed adapter, and errors
 * from either load go to handleError. A horizontal student strip appears only for a responsible
 * login whose session holds more than one user.
 */
package app.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapter.FeedAdapter;
import app.adapters.StudentsFeedAdapter;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.data.FeedType;
import br.com.garvalin.estudecades.data.source.FeedRepostiroty;
import br.com.garvalin.estudecades.data.source.remote.ResponseErrorException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import session.SessionStore;
import app.util.FeedTypeComparator;
import app.util.UsuarioLookup;

public class FeedFragment extends Fragment {

    private View rootView = null;
    private RecyclerView recyclerView;
    private List<FeedType> feedItems;
    private Context context;

    /**
     * Collects the subscriptions from both loads, so onDestroy can cancel every pending callback
     * with one call.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;
    private FeedRepostiroty feedRepository;
    private SwipeRefreshLayout refreshLayout;

    /**
     * These session values are filled by loadUserParams and passed to the repository. They are
     * read again before each load, so they follow the session's current student.
     */
    public String companyCode;
    public String studentId;
    public String periodId;
    public String responsibleCpf;
    public String loggedResponsible;

    /**
     * Success path of the API load: it stops the spinner that loadFeedFromApi started, then
     * replaces the list. The database load subscribes updateFeedList directly, because it never
     * starts the spinner.
     */
    private void handleFeedFetched(final List list) throws Exception {
        setRefreshing(false);
        updateFeedList(list);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = inflater.getContext();
        rootView = inflater.inflate(R.layout.fragment_feed, container, false);

        disposables = new io.reactivex.disposables.CompositeDisposable();
        feedRepository = new FeedRepostiroty();

        feedItems = new ArrayList<>();

        // Must run before setupRecyclerViews, which calls equals on loggedResponsible and so needs
        // it to be non-null.
        loadUserParams();

        // refreshLayout and recyclerView must exist before the loads below start, because their
        // callbacks call setRefreshing and updateFeedList.
        setupSwipeRefresh();
        setupRecyclerViews();

        // The database is queried first so stored items can appear quickly. Each result replaces
        // the whole list, so whichever callback runs last decides what is shown.
        loadFeedFromDb();
        loadFeedFromApi();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Disposed before super.onDestroy().
        disposables.dispose();
        super.onDestroy();
    }

    public void loadUserParams() {
        HashMap<String, String> recuperaSessaoUsuario = SessionStore.getUserDetails(context);

        periodId = recuperaSessaoUsuario.get("idperiodo");
        studentId = recuperaSessaoUsuario.get("idAluno");
        companyCode = recuperaSessaoUsuario.get("CodigoEmpresaCript");
        loggedResponsible = recuperaSessaoUsuario.get("responsavelLogado");
        responsibleCpf = recuperaSessaoUsuario.get("cpf_resp");

    }

    /**
     * Also the target of the swipe listener. It reads the session again first, so a refresh made
     * after another student was picked in the strip queries that student.
     */
    public void loadFeedFromApi() {
        setRefreshing(true);

        loadUserParams();

        Log.d("PARAMS_FEED", "getFeedFromApi: "
                + "codigoEmpresa: " + companyCode
                + " idAluno: " + studentId
                + " idPerido: " + periodId
                + " responsavelLogado: " + loggedResponsible
                + "cpfResponsavel: " + responsibleCpf);

        disposables.add(
                feedRepository.getFeedFromApi(companyCode, studentId, periodId, loggedResponsible, responsibleCpf).subscribe(
                        this::handleFeedFetched,
                        this::handleError
                )
        );
    }

    public void loadFeedFromDb() {
        loadUserParams();
        disposables.add(
                feedRepository.getFeedFromDB(periodId).subscribe(
                        this::updateFeedList,
                        this::handleError
                )
        );
    }

    /**
     * Only ResponseErrorException shows a toast to the user; every other error is only logged.
     * Any error stops the refresh spinner.
     */
    public void handleError(final Throwable error) {
        setRefreshing(false);
        if (error instanceof ResponseErrorException) {
            Toast.makeText(getContext(), R.string.erro_requisicao_message, Toast.LENGTH_LONG).show();
        }

        // String.valueOf turns a null exception message into the text "null" before it is logged.
        Log.e(FeedFragment.class.getSimpleName(), String.valueOf(error.getMessage()));
    }

    /**
     * Clears and refills the same list object that setupRecyclerViews passed to the adapter,
     * instead of assigning a new list. It then sorts with a FeedTypeComparator built with "desc".
     */
    public void updateFeedList(final List feeds) {
        feedItems.clear();
        feedItems.addAll(feeds);
        FeedTypeComparator comp = new FeedTypeComparator("desc");
        Collections.sort(feedItems, comp);

        // The layout manager state is saved before notifyDataSetChanged and restored after it, so
        // the user's scroll position survives the data change.
        Parcelable recyclerViewState = recyclerView.getLayoutManager().onSaveInstanceState();
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.getLayoutManager().onRestoreInstanceState(recyclerViewState);
    }

    public void setRefreshing(final boolean isRefreshing) {
        refreshLayout.setRefreshing(isRefreshing);
    }

    public void setupRecyclerViews() {
        // recyclerview dos alunos do responsável
        RecyclerView studentfeedlist = rootView.findViewById(R.id.STORIES_FEED_ALUNOS);
        // recyclerview do feed
        recyclerView = rootView.findViewById(R.id.ListaFeed);

        List listaUsuarios = UsuarioLookup.toJsonList(SessionStore.getUsuarios());

        // Both overloads return false, so the list does not scroll by itself to bring a child that
        // asks for focus or visibility onto the screen.
        recyclerView.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate) {
                return false;
            }

            @Override
            public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
                return false;
            }
        });

        final FeedAdapter feedAdapter = new FeedAdapter(context, R.layout.adapter_lista_feed_com_foto, feedItems);
        recyclerView.setAdapter(feedAdapter);

        // The strip is shown only when loggedResponsible equals "1" and the session's user list
        // has more than one entry. Otherwise it is set to GONE and takes no space.
        if (loggedResponsible.equals("1") && listaUsuarios.size() > 1) {

            studentfeedlist.setVisibility(View.VISIBLE);
            // Horizontal, with reverseLayout set to true, so the first item is placed at the far
            // end of the strip.
            studentfeedlist.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true));
            studentfeedlist.setAdapter(new StudentsFeedAdapter(context));
            // A tap on the strip redraws its chips and changes the session's student: the feed
            // rows are bound again, so they follow the new choice.
            studentfeedlist.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    feedAdapter.notifyDataSetChanged();
                }
            });

        } else {
            studentfeedlist.setVisibility(View.GONE);
        }

    }

    public void setupSwipeRefresh() {
        refreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeColors(
                getResources().getColor(R.color.progressBar1),
                getResources().getColor(R.color.progressBar2),
                getResources().getColor(R.color.progressBar3)
        );
        refreshLayout.setOnRefreshListener(this::loadFeedFromApi);
    }


}
