/*
 * Drives the full pick-up screen for a guardian who logged in from the home grid, granted location
 * permission and has a GPS fix. Its static helpers are shared with MenuLocalizacaoLiteTest.
 * guardianOnTheRoad sets the stage and moveTo feeds fixes. choose and dialogItems work the latest
 * AlertDialog, swipeOnTheChildList and childListSize open the per-child dialog, and status reads
 * the school's record through Steps.pickUpStatus. The tests confirm children and follow the
 * position-upload service. They cancel the whole trip or one child by a left swipe and mark a
 * child received by a right swipe. They also check that a reopened screen resumes a trip and that
 * the screen refuses no choice and no location permission.
 */
package br.com.garvalin.estudecades.menus;

import static br.com.garvalin.estudecades.AgendaSupport.idleUntil;
import static br.com.garvalin.estudecades.menus.Steps.login;
import static br.com.garvalin.estudecades.menus.Steps.pickUpStatus;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.internal.StandInMap;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.NovaHome;
import br.com.garvalin.estudecades.StartLoginTest;
import br.com.garvalin.estudecades.data.Usuario;
import br.com.garvalin.estudecades.services.SalvarPosicaoService;

import app.util.LocationUtils;

@RunWith(RobolectricTestRunner.class)
public class MenuLocalizacaoTest {

    /** The guardian, logged in, who accepted the location prompt of the home grid's pick-up cell, with a GPS fix. */
    @Before
    public void setUp() throws InterruptedException {
        guardianOnTheRoad(20);
    }

    static void guardianOnTheRoad(int gridCell) throws InterruptedException {
        // login gives null on success, as assertNull checks.
        assertNull(login("52998224725", "resp123"));
        NovaHome home = StartLoginTest.startHome();
        StartLoginTest.cell(home, gridCell).performClick();
        // Grants exactly the permissions the home requested last, which answers the prompt the
        // grid cell raised.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(shadowOf(home).getLastRequestedPermission().requestedPermissions);
        // Puts a first fix in place before any pick-up screen opens.
        moveTo(-23.5700, -46.6500);
    }

    /** Opens the per-child list from the photo button above the map and swipes the row at position across. */
    static List<String> swipeOnTheChildList(Activity screen, int position, int direction) {
        screen.findViewById(R.id.alunos).performClick();
        // Idling lets the dialog show and its RecyclerView lay out its rows.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.recycleListview);
        List<String> names = new ArrayList<>();
        // Names are read before the swipe, so the caller gets the rows as they were, in list
        // order.
        for (int i = 0; i < rows.getChildCount(); i++) names.add(((TextView) rows.getChildAt(i)).getText().toString());
        View row = rows.getLayoutManager().findViewByPosition(position);
        // Worked example for a 1000 px wide list: the touch starts at x 500, ten moves go 50 px
        // each, 10 ms apart, and the lift lands at x 0 for LEFT or 1000 for RIGHT, a steady drag
        // across half the list.
        float y = row.getTop() + row.getHeight() / 2f, x = rows.getWidth() / 2f;
        float dx = direction == ItemTouchHelper.RIGHT ? rows.getWidth() / 2f : -rows.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++)
            rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x + dx, y, 0));
        // One second of looper time lets the swipe's animation and its handling run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return names;
    }

    /** The number of rows of the per-child list that the photo button opens. */
    static int childListSize(Activity screen) {
        screen.findViewById(R.id.alunos).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Counts the adapter's items rather than child views, so rows that are not laid out still
        // count.
        return ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recycleListview)).getAdapter().getItemCount();
    }

    static void moveTo(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(5);
        // The fix carries the current time; simulateLocation hands it to the registered listeners
        // and idle runs their callbacks.
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The names of the latest dialog's list and which of them are ticked. */
    static List<String> dialogItems(boolean tickedOnly) {
        ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // An AlertDialog's multi-choice adapter ticks a row on the ListView when it builds
            // that row's view, so each view is built before isItemChecked is read.
            list.getAdapter().getView(i, null, list);
            if (!tickedOnly || list.isItemChecked(i)) items.add(list.getItemAtPosition(i).toString());
        }
        return items;
    }

    /** Ticks the names in the latest dialog and taps Confirmar. */
    static void choose(String... names) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<String> items = dialogItems(false);
        // Positions come from the dialog's full list, and the names are ticked in the order given.
        for (String name : names) shadowOf(dialog).clickOnItem(items.indexOf(name));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String status(String aluno) {
        JSONObject status = pickUpStatus(aluno);
        // No record for the child gives "", so polling checks can run before the school has one.
        return status == null ? "" : status.optString("situacao_descricao");
    }

    @Test
    public void confirmingOneChildUploadsThePositionShowsTheMapAndCancelTellsTheSchool() {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // A provider that is on but has no fix is present while the screen starts.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true); // on, with no fix yet
        MenuLocalizacao screen = Robolectric.buildActivity(MenuLocalizacao.class).setup().get();
        screen.findViewById(R.id.estouAcaminho).performClick();
        assertEquals(Arrays.asList("BEATRIZ OLIVEIRA", "PEDRO OLIVEIRA"), dialogItems(false).stream().sorted().toList());
        choose("PEDRO OLIVEIRA");
        // After the children are chosen, a second dialog asks where the child is picked up.
        assertEquals("Onde você está indo buscar PEDRO OLIVEIRA?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // Picks the second place; the school then shows the child on the way with distance 305.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idleUntil(() -> status("PEDRO OLIVEIRA").equals("PAIS A CAMINHO") && pickUpStatus("PEDRO OLIVEIRA").optString("distancia").equals("305"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cancelarAcaminho).getVisibility());

        // The screen started the upload service with the guardian's id as an extra.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("301", service.getStringExtra("idResponsavel"));
        // Threads alive now, so that later only threads the service started are looked for.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        // Runs the upload the screen started, in the test thread.
        Robolectric.buildIntentService(SalvarPosicaoService.class, service).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The upload replaces the first distance, 305, with one near 1113, within 5.
        idleUntil(() -> !pickUpStatus("PEDRO OLIVEIRA").optString("distancia").equals("305"));
        assertEquals(1113, Double.parseDouble(pickUpStatus("PEDRO OLIVEIRA").optString("distancia")), 5);

        moveTo(-23.5650, -46.6550);
        // The map fragment's view is cast to StandInMap to read back the markers and lines drawn
        // on it.
        StandInMap map = (StandInMap) ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getView();
        assertEquals("Pai", map.markers.get(0).title);
        assertEquals("Escola - PORTÃO LATERAL - PEDRO", map.markers.get(1).title);
        // One marker for the guardian and one for the school's gate, joined by one polyline.
        assertEquals(2, map.markers.size());
        assertEquals(1, map.polylines.size());
        assertEquals(-23.561902, map.polylines.get(0).points.get(1).latitude, 1e-9);
        assertTrue(((TextView) screen.findViewById(R.id.Texto)).getText().toString().contains("metros"));

        screen.findViewById(R.id.cancelarAcaminho).performClick();
        // The toast shows as soon as cancel is tapped, before the school records the cancel.
        assertEquals(screen.getString(R.string.servicoCancelado), ShadowToast.getTextOfLatestToast());
        idleUntil(() -> status("PEDRO OLIVEIRA").equals("CANCELADO PELO PAI"));
        assertEquals(0, childListSize(screen));
        // Ten more seconds of looper time let the service see the cancel and stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        idleUntil(() -> !SalvarPosicaoService.isRunning());
        // the service's loop thread ends with it; the position reads left no location request behind
        idleUntil(() -> Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("HandlerThread")).allMatch(before::contains));
        // Listeners are matched by class-name prefix, which also covers nested and anonymous
        // classes of LocationUtils.
        assertTrue(shadowOf(locations).getLocationUpdateListeners().stream().noneMatch(l -> l.getClass().getName().startsWith(LocationUtils.class.getName())));
    }

    @Test
    public void aSwipeLeftCancelsThatChildOnlyAndTheServiceKeepsTheOther() {
        MenuLocalizacao screen = Robolectric.buildActivity(MenuLocalizacao.class).setup().get();
        screen.findViewById(R.id.estouAcaminho).performClick();
        choose("BEATRIZ OLIVEIRA", "PEDRO OLIVEIRA");
        // Row 0 is whichever child the list shows first, so the checks go by the returned names
        // rather than a fixed name.
        List<String> rows = swipeOnTheChildList(screen, 0, ItemTouchHelper.LEFT);
        idleUntil(() -> status(rows.get(0)).equals("ENTREGA CANCELADA PELO PAI"));
        assertEquals(rows.subList(1, 2), SalvarPosicaoService.users.stream().map(Usuario::getNomeUsuario).toList());
        MenuLocalizacao reopened = Robolectric.buildActivity(MenuLocalizacao.class).setup().get();
        // The reopened list holds only the child still on the way; the names come back from before
        // that swipe takes effect.
        assertEquals(rows.subList(1, 2), swipeOnTheChildList(reopened, 0, ItemTouchHelper.RIGHT));
    }

    @Test
    public void thePhotoButtonListsOnlyTheChildOnTheWayAndASwipeRightMarksHerReceived() {
        MenuLocalizacao screen = Robolectric.buildActivity(MenuLocalizacao.class).setup().get();
        screen.findViewById(R.id.estouAcaminho).performClick();
        choose("BEATRIZ OLIVEIRA");
        // Chooses the first place in the second dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idleUntil(() -> status("BEATRIZ OLIVEIRA").equals("PAIS A CAMINHO"));

        MenuLocalizacao reopened = Robolectric.buildActivity(MenuLocalizacao.class).setup().get();
        // The photo button's list holds only the child who is on the way.
        assertEquals(Arrays.asList("BEATRIZ OLIVEIRA"), swipeOnTheChildList(reopened, 0, ItemTouchHelper.RIGHT));
        // A right swipe confirms the child was received, with a toast at once and the school's
        // status later.
        assertEquals("Recebido!", ShadowToast.getTextOfLatestToast());
        idleUntil(() -> status("BEATRIZ OLIVEIRA").equals("RECEBIDO PELO PAI"));
    }

    @Test
    public void onlyTheCheckedChildStaysTickedAfterReopeningAndNoChoiceOrNoGpsIsRefused() {
        MenuLocalizacao screen = Robolectric.buildActivity(MenuLocalizacao.class).setup().get();
        screen.findViewById(R.id.estouAcaminho).performClick();
        // With nothing ticked, Confirmar is refused with a toast and no trip starts.
        choose();
        assertEquals("Selecione pelo menos um dependente.", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.estouAcaminho).performClick();
        choose("BEATRIZ OLIVEIRA");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        MenuLocalizacao reopened = Robolectric.buildActivity(MenuLocalizacao.class).setup().get();
        // The confirmed trip is restored when the screen opens, so cancel is visible at once.
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.cancelarAcaminho).getVisibility());
        reopened.findViewById(R.id.btnAlunos).performClick();
        // Only the confirmed child is ticked in the reopened dialog.
        assertEquals(Arrays.asList("BEATRIZ OLIVEIRA"), dialogItems(true));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        reopened.findViewById(R.id.cancelarAcaminho).performClick();
        idleUntil(() -> status("BEATRIZ OLIVEIRA").equals("CANCELADO PELO PAI"));

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // With location permission denied, the screen is already finishing when setup returns.
        assertTrue(Robolectric.buildActivity(MenuLocalizacao.class).setup().get().isFinishing());
        assertEquals("Verifique a permissão do seu GPS.", ShadowToast.getTextOfLatestToast());
    }
}
