/*
 * Checks SearchResultActivity, opened with the intent sent by MainActivity's search button. It
 * covers title search, ingredient search chosen by the spinner, the toasts for empty results and
 * blank input, and the path from a result to its entry in a fragment and back. Helpers type text,
 * click the search button, idle the looper and then read the list labels, so each assertion sees a
 * finished search.
 */
package com.brilenor.cofe;

import static com.brilenor.cofe.Screens.fromMain;
import static com.brilenor.cofe.Screens.idle;
import static com.brilenor.cofe.Screens.labels;
import static com.brilenor.cofe.Screens.open;
import static com.brilenor.cofe.Screens.tap;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

/** Job 8: search by title and by ingredients, and its results opened in the entry view's search mode. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultActivityTest {

    /**
     * Selecting item 1 of spinner1 switches to ingredient search; idling lets the selection
     * listener run first.
     */
    private static SearchResultActivity searchByIngredients() {
        SearchResultActivity activity = open(SearchResultActivity.class, fromMain(R.id.search_btn));
        ((Spinner) activity.findViewById(R.id.spinner1)).setSelection(1);
        idle();
        return activity;
    }

    /**
     * Returns the labels shown after the search, so an empty list means no rows.
     */
    private static List<String> search(SearchResultActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.textEdit1)).setText(text);
        activity.findViewById(R.id.button2).performClick();
        idle();
        return labels((ListView) activity.findViewById(R.id.lister));
    }

    private static String text(SearchResultActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void searchByTitleAndByIngredients() {
        SearchResultActivity activity = open(SearchResultActivity.class, fromMain(R.id.search_btn));
        // Matching ignores case: an all-capital query finds the one matching title.
        assertEquals(asList("Эспрессо"), search(activity, "ЭСПРЕССО"));
        // The padded query behaves as its trimmed letter, so every title containing that letter
        // comes back, in this order.
        assertEquals(asList("Американо", "История кофе", "Капучино", "Медовый раф", "Ристретто", "Сорта кофе",
                "Эспрессо"), search(activity, " о "));
        // In title mode the razdelitel button leaves the typed text unchanged.
        activity.findViewById(R.id.razdelitel).performClick();
        assertEquals(" о ", text(activity, R.id.textEdit1));
        // A query with no match yields an empty list and the nothing-found toast.
        assertEquals(Collections.emptyList(), search(activity, "молоко + сахар"));
        assertEquals("Ничего не найдено", ShadowToast.getTextOfLatestToast());
        // Blank input raises a different toast from an empty result.
        search(activity, "   ");
        assertEquals("Введите текст...", ShadowToast.getTextOfLatestToast());

        activity = searchByIngredients();
        assertEquals(asList("Капучино", "Латте", "Флэт уайт"), search(activity, "молоко"));
        ((Spinner) activity.findViewById(R.id.spinner1)).setSelection(0);
        idle();
        assertEquals("", text(activity, R.id.textEdit1));
        assertEquals(Collections.emptyList(), labels((ListView) activity.findViewById(R.id.lister)));
        ((Spinner) activity.findViewById(R.id.spinner1)).setSelection(1);
        idle();
        ((EditText) activity.findViewById(R.id.textEdit1)).setText("Молоко ");
        // In ingredient mode razdelitel appends a plus and folds the trailing space into it:
        // "Молоко " becomes "Молоко +".
        activity.findViewById(R.id.razdelitel).performClick();
        assertEquals("Молоко +", text(activity, R.id.textEdit1));
        // Every piece between pluses must match: adding sugar narrows the three milk drinks to
        // one, and the capital first letter still matches.
        assertEquals(asList("Латте"), search(activity, text(activity, R.id.textEdit1) + " сахар"));
    }

    @Test
    public void ingredientPiecesAreSplitOnPlusAndBlankPiecesAddNothing() {
        SearchResultActivity activity = searchByIngredients();
        // The doubled plus leaves an empty piece, which adds no condition.
        assertEquals(asList("Латте"), search(activity, "молоко++сахар"));
        assertEquals(asList("Медовый раф"), search(activity, "сливки+"));
        // A lone plus gives no usable pieces, and the search reports nothing found.
        assertEquals(Collections.emptyList(), search(activity, "+"));
        assertEquals("Ничего не найдено", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns the fragment in container, or null while the result list is shown.
     */
    private static Fragment shown(SearchResultActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void resultOpensTheEntryInSearchModeAndBackReturns() {
        SearchResultActivity activity = open(SearchResultActivity.class, fromMain(R.id.search_btn));
        search(activity, "эспрессо");
        // Tapping a result shows that entry, with its title in textView1.
        tap((ListView) activity.findViewById(R.id.lister), "Эспрессо");
        assertEquals("Эспрессо", text(activity, R.id.textView1));
        activity.onBackPressed();
        idle();
        // Back restores the search header and the earlier results instead of an empty list.
        assertEquals("   Поиск", text(activity, R.id.textView1));
        assertEquals(asList("Эспрессо"), labels((ListView) activity.findViewById(R.id.lister)));

        tap((ListView) activity.findViewById(R.id.lister), "Эспрессо");
        WebView webView = shown(activity).getView().findViewById(R.id.web_view);
        // The entry page URL is the shared pages base plus the entry's file name.
        assertEquals(CategoryAndCofeListActivityTest.PAGES + "espresso.html", shadowOf(webView).getLastLoadedUrl());

        // Invoking the WebView client directly simulates following a link inside the page to
        // another entry.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                CategoryAndCofeListActivityTest.PAGES + "americano.html");
        idle();
        assertEquals("Американо", text(activity, R.id.textView1));
        // The linked entry still carries IS_SEARCH, so it stays in search mode.
        assertTrue(shown(activity).getArguments().getBoolean(Constant.IS_SEARCH));

        // Back steps through the opened entries in reverse, first to the linking entry and then to
        // the list with its results intact.
        activity.onBackPressed();
        idle();
        assertEquals("Эспрессо", text(activity, R.id.textView1));
        activity.onBackPressed();
        idle();
        assertNull(shown(activity));
        assertEquals("   Поиск", text(activity, R.id.textView1));
        assertEquals(asList("Эспрессо"), labels((ListView) activity.findViewById(R.id.lister)));
    }
}
