/*
 * Robolectric tests that drive the finance and process screens as the guardian account. Each test
 * first calls login, then builds a menu activity, taps one of its buttons and follows the activity
 * that tap started through next. The assertions then read list rows, dialogs, the clipboard,
 * toasts and downloaded files. The helpers instalments and processes hold the two menu-to-screen
 * paths that several tests share, and processes only returns once the process list has bound at
 * least two rows. Work that finishes later is awaited with idleUntil, or by idling the main
 * Looper, before anything is asserted.
 */
package br.com.garvalin.estudecades.listar;

import static br.com.garvalin.estudecades.AgendaSupport.find;
import static br.com.garvalin.estudecades.AgendaSupport.idleUntil;
import static br.com.garvalin.estudecades.listar.ContactJobsTest.list;
import static br.com.garvalin.estudecades.listar.ContactJobsTest.login;
import static br.com.garvalin.estudecades.listar.ContactJobsTest.next;
import static br.com.garvalin.estudecades.listar.ContactJobsTest.row;
import static br.com.garvalin.estudecades.listar.ContactJobsTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.form.FormProcesso;
import br.com.garvalin.estudecades.menus.MenuFinanceiro;
import br.com.garvalin.estudecades.menus.MenuProcessos;

/** Finance and process jobs against the stand-in backend, as the guardian (student 1002, period 32). A tall screen shows every step. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class GuardianJobsTest {

    /**
     * Builds and sets up MenuFinanceiro, taps the filter button chosen by button, and returns the
     * FinanceiroActivity started by that tap.
     */
    static FinanceiroActivity instalments(String button) throws InterruptedException {
        MenuFinanceiro menu = Robolectric.buildActivity(MenuFinanceiro.class).setup().get();
        // Only the exact string "Aberto" picks the open filter; any other value, such as "Pago",
        // picks the paid one.
        menu.findViewById(button.equals("Aberto") ? R.id.SituacaoAberto : R.id.SituacaoPago).performClick();
        return next(menu, FinanceiroActivity.class);
    }

    @Test
    public void openInstalmentsSwitchCopyAndOpenTheirDocument() throws Exception {
        login("52998224725", "resp123");
        FinanceiroActivity financeiro = instalments("Aberto");
        ListView list = list(financeiro, R.id.ListaFinanceiro);
        assertEquals(2, list.getCount());
        assertEquals("Mensalidade 3/2025", text(row(list, 0), R.id.descricao_conta));
        assertEquals("R$ 320,50", text(row(list, 1), R.id.valor));
        assertEquals(View.VISIBLE, financeiro.findViewById(R.id.typeFinaceiro).getVisibility());

        financeiro.findViewById(R.id.typeCarne).performClick();
        // The list is looked up again after each type switch, so the next assertions read whatever
        // ListView holds that id after the click.
        list = financeiro.findViewById(R.id.ListaFinanceiro);
        assertEquals(1, list.getCount());
        assertEquals("Material didático 2/2025", text(row(list, 0), R.id.descricao_conta));
        financeiro.findViewById(R.id.typeBoleto).performClick();
        list = financeiro.findViewById(R.id.ListaFinanceiro);

        // Tapping row 0 shows an alert dialog, and its positive button is the one that copies.
        shadowOf(list).performItemClick(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the confirm click queued on the main thread, so the clipboard and the
        // toast are set before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) financeiro.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("34191.79001 01043.510047 91020.150008 1 99870000085000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Representação Numérica copiada.", ShadowToast.getTextOfLatestToast());

        row(list, 0).findViewById(R.id.downloadPDF).performClick();
        RemotePDFActivity boleto = next(financeiro, RemotePDFActivity.class);
        PDFView pdf = boleto.findViewById(R.id.pdfView);
        // The document arrives later than the screen, so the page count is only read once the PDF
        // view has become visible.
        idleUntil(() -> pdf.getVisibility() == View.VISIBLE);
        assertEquals(1, pdf.getPageCount());
    }

    @Test
    public void paidInstalmentsShowWhatWasReceivedAndOfferNoCopy() throws Exception {
        login("52998224725", "resp123");
        FinanceiroActivity financeiro = instalments("Pago");
        ListView list = list(financeiro, R.id.ListaFinanceiro);
        assertEquals(2, list.getCount());
        assertEquals("R$ 867,00", text(row(list, 1), R.id.valor_recebido));
        assertEquals("12/02/2025", text(row(list, 1), R.id.data_pagamento));
        assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.downloadPDF).getVisibility());
        assertEquals(View.GONE, financeiro.findViewById(R.id.typeFinaceiro).getVisibility());
        shadowOf(list).performItemClick(0);
        // A null here means no alert dialog has been shown in this test, the row tap included.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * Opens the follow-up screen from MenuProcessos and waits until its RecyclerView has an
     * adapter and more than one child. The tests read adapter position 1, so that holder must
     * already be bound when this returns.
     */
    static Processos processes() throws InterruptedException {
        MenuProcessos menu = Robolectric.buildActivity(MenuProcessos.class).setup().get();
        menu.findViewById(R.id.acompanhar).performClick();
        Processos processos = next(menu, Processos.class);
        RecyclerView rv = processos.findViewById(R.id.recyclerView);
        idleUntil(() -> rv.getAdapter() != null && rv.getChildCount() > 1);
        return processos;
    }

    @Test
    public void aProcessShowsItsStepsAndItsFileDownloads() throws Exception {
        login("52998224725", "resp123");
        Processos processos = processes();
        RecyclerView rv = processos.findViewById(R.id.recyclerView);
        View card = rv.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Nº 2025001 - 03/03/2025", text(card, R.id.numero_data));
        assertEquals("Declaração de matrícula", text(card, R.id.titulo));

        card.findViewById(R.id.card_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Index 0 assumes the details fragment is the only fragment attached once the card tap has
        // been processed.
        ViewGroup details = (ViewGroup) processos.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView steps = details.findViewById(R.id.recyclerView);
        idleUntil(() -> steps.getAdapter() != null && steps.getChildCount() == 2);
        assertEquals("Declaração para o plano de saúde", text(details, R.id.titulo));
        View step2 = steps.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Declaração emitida, aguardando assinatura", text(step2, R.id.assunto));
        ViewGroup files = step2.findViewById(R.id.arquivos_layout);
        assertEquals(1, files.getChildCount());

        // Before the file is tapped, the test grants the write permission and marks external
        // storage as mounted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File downloaded = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "declaracao-2025001.pdf");
        files.getChildAt(0).performClick();
        idleUntil(downloaded::exists);
        // The saved file must match the copy kept under stubs/backend/files exactly.
        assertArrayEquals(Files.readAllBytes(new File("stubs/backend/files/declaracao-2025001.pdf").toPath()), Files.readAllBytes(downloaded.toPath()));

        // A download that cannot be written (its place leads to a missing folder) ends with the error message.
        assertTrue(downloaded.delete());
        // createSymbolicLink does not need its target to exist. The download name now points into
        // a sem-pasta folder that is absent, so opening that path for writing fails.
        Files.createSymbolicLink(downloaded.toPath(), new File(downloaded.getParentFile(), "sem-pasta/declaracao.pdf").toPath());
        files.getChildAt(0).performClick();
        String erro = processos.getString(R.string.erro_message);
        // The failure is detected by searching the whole decor view for a TextView whose text
        // equals erro_message, not by reading a toast.
        idleUntil(() -> !find(processos.getWindow().getDecorView(), v -> v instanceof TextView && ((TextView) v).getText().toString().equals(erro)).isEmpty());

        // One fresh holder is bound to different positions by hand, which is what a RecyclerView
        // does when it recycles rows.
        RecyclerView.Adapter adapter = steps.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(steps, 0);
        adapter.bindViewHolder(holder, 1);
        // Binding position 1 a second time must still leave exactly one file view, so the file
        // list is rebuilt on each bind rather than added to.
        adapter.bindViewHolder(holder, 1);
        assertEquals(1, ((ViewGroup) holder.itemView.findViewById(R.id.arquivos_layout)).getChildCount());
        // After position 1, binding position 0 must drop the background, show that step's remark,
        // and both hide and empty the files layout.
        adapter.bindViewHolder(holder, 0);
        assertNull(holder.itemView.getBackground());
        assertEquals("Preciso até dia 10.", text(holder.itemView, R.id.observacao));
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.arquivos_layout).getVisibility());
        assertEquals(0, ((ViewGroup) holder.itemView.findViewById(R.id.arquivos_layout)).getChildCount());
        // Binding position 1 again must hide the remark layout that position 0 had shown.
        adapter.bindViewHolder(holder, 1);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.observacao_layout).getVisibility());
    }

    @Test
    public void stepsReadBeforeTheNetworkGoesAreShownWithoutFiles() throws Exception {
        login("52998224725", "resp123");
        Processos processos = processes();
        RecyclerView rv = processos.findViewById(R.id.recyclerView);
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.card_view).performClick();
        // Running the pending transactions attaches the details fragment now, so it can be looked
        // up below.
        processos.getSupportFragmentManager().executePendingTransactions();
        // the system's part: the network goes while the steps are on their way
        shadowOf((ConnectivityManager) processos.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        RecyclerView steps = processos.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        idleUntil(() -> steps.getAdapter() != null && steps.getChildCount() == 2);
        assertEquals(processos.getString(R.string.erro_conexao_internet), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewGroup) steps.getChildAt(1).findViewById(R.id.arquivos_layout)).getChildCount());
    }

    @Test
    public void aNewProcessWithTitleSubjectAndRemarksIsFiledAndListed() throws Exception {
        login("52998224725", "resp123");
        MenuProcessos menu = Robolectric.buildActivity(MenuProcessos.class).setup().get();
        menu.findViewById(R.id.cadastrar).performClick();
        FormProcesso form = next(menu, FormProcesso.class);
        EditText assunto = form.findViewById(R.id.assunto);
        Spinner spinner = form.findViewById(R.id.spinner_titulo);
        // Waits for all three spinner entries, because the assertion below reads the entry at
        // index 1.
        idleUntil(() -> spinner.getCount() == 3);
        assertEquals("Segunda via de boletim - R$ 15.00", spinner.getItemAtPosition(1));
        spinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.salvar).performClick();
        assertEquals("O campo assunto é obrigatório.", assunto.getError());

        assunto.setText("Boletim do 1º bimestre");
        ((EditText) form.findViewById(R.id.observacao)).setText("Para a bolsa de estudos.");
        form.findViewById(R.id.salvar).performClick();
        idleUntil(form::isFinishing);
        // The pattern covers the whole toast, so only the captured digits remain. For example,
        // "Processo 2025003 cadastrado." gives "2025003". A toast that does not match stays whole,
        // and the startsWith check further down then fails.
        String numero = ShadowToast.getTextOfLatestToast().replaceAll("Processo (\\d+) cadastrado\\.", "$1");

        Processos processos = processes();
        RecyclerView rv = processos.findViewById(R.id.recyclerView);
        // The new process is expected as the last adapter item. Scrolling there and idling binds
        // its holder, so findViewHolderForAdapterPosition does not return null.
        int last = rv.getAdapter().getItemCount() - 1;
        rv.scrollToPosition(last);
        shadowOf(Looper.getMainLooper()).idle();
        View card = rv.findViewHolderForAdapterPosition(last).itemView;
        assertTrue(text(card, R.id.numero_data).startsWith("Nº " + numero + " - "));
        // The card title is the chosen spinner entry without its " - R$ 15.00" suffix, while the
        // details title below is the typed subject.
        assertEquals("Segunda via de boletim", text(card, R.id.titulo));
        card.findViewById(R.id.card_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup details = (ViewGroup) processos.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView steps = details.findViewById(R.id.recyclerView);
        // A newly filed process has exactly one step, and that step holds the remarks.
        idleUntil(() -> steps.getChildCount() == 1);
        assertEquals("Boletim do 1º bimestre", text(details, R.id.titulo));
        assertEquals("Para a bolsa de estudos.", text(steps.getChildAt(0), R.id.observacao));
    }

    @Test
    public void aSaveWithNoTitleChosenSaysSoAndSendsNothing() throws Exception {
        login("lucas.almeida", "aluno123");
        FormProcesso form = Robolectric.buildActivity(FormProcesso.class).setup().get();
        Spinner spinner = form.findViewById(R.id.spinner_titulo);
        idleUntil(() -> spinner.getAdapter() != null);
        ((EditText) form.findViewById(R.id.assunto)).setText("Declaração");
        form.findViewById(R.id.salvar).performClick();
        assertEquals("Escolha o título do processo.", ShadowToast.getTextOfLatestToast());
        // The save button is still enabled after the refusal.
        assertTrue(form.findViewById(R.id.salvar).isEnabled());
    }
}
