/*
 * Tests the favorites list, the text-size dialog and TextUtil's size rules, reusing the static
 * helpers of CategoryAndCofeListActivityTest. Favorites are inserted through
 * FavoriteContentProvider. The dialog is opened from the toolbar menu, and its SeekBar is found by
 * walking the dialog's view tree. Sizes are read back from the WebView's default font size and
 * from the values TextUtil has saved.
 */
package com.brilenor.cofe;

import static com.brilenor.cofe.CategoryAndCofeListActivityTest.PAGES;
import static com.brilenor.cofe.CategoryAndCofeListActivityTest.list;
import static com.brilenor.cofe.CategoryAndCofeListActivityTest.page;
import static com.brilenor.cofe.CategoryAndCofeListActivityTest.shown;
import static com.brilenor.cofe.CategoryAndCofeListActivityTest.title;
import static com.brilenor.cofe.Screens.fromMain;
import static com.brilenor.cofe.Screens.idle;
import static com.brilenor.cofe.Screens.labels;
import static com.brilenor.cofe.Screens.open;
import static com.brilenor.cofe.Screens.start;
import static com.brilenor.cofe.Screens.tap;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

/** Jobs 6, 7 and 11: the text-size dialog, the favourites list and TextUtil's rules. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesAndTextSizeTest {

    @Test
    public void favoritesListShowsSortedTitlesAndOpensThem() {
        // With no rows in the favorites table yet, the list shows no labels.
        CategoryAndCofeListActivity empty = open(CategoryAndCofeListActivity.class, fromMain(R.id.favorites_btn));
        assertEquals(Collections.emptyList(), labels(list(empty)));

        // The titles go in unsorted; the list must show them sorted, because its provider query
        // orders by the favorites column.
        for (String title : new String[]{"Латте", "Кофе с медом", "Американо"}) {
            ContentValues values = new ContentValues();
            values.put("favorites", title);
            empty.getContentResolver().insert(FavoriteContentProvider.FAVORITE_CONTENT_URI, values);
        }
        // A new activity is started after the inserts so that its list loads them.
        ActivityController<CategoryAndCofeListActivity> controller =
                start(CategoryAndCofeListActivity.class, fromMain(R.id.favorites_btn));
        CategoryAndCofeListActivity activity = controller.get();
        assertEquals("Избранное", title(activity));
        assertEquals(asList("Американо", "Кофе с медом", "Латте"), labels(list(activity)));

        tap(list(activity), "Латте");
        assertEquals(PAGES + "latte.html", page(shown(activity)));
        assertEquals("Латте", title(activity));
        // Recreating the activity keeps the latte page shown.
        activity = controller.recreate().get();
        idle();
        assertEquals(PAGES + "latte.html", page(shown(activity)));

        activity.onBackPressed();
        idle();
        assertEquals("Избранное", title(activity));
        // Латте is found by the content of its entry, Кофе с медом by the name of its one-entry
        // category; both open their pages.
        tap(list(activity), "Кофе с медом");
        assertEquals(PAGES + "honey_raf.html", page(shown(activity)));
    }

    /**
     * Depth-first search for the first SeekBar below the view, or null if there is none. The view
     * given to setView lies several levels inside the dialog's decor view.
     */
    private static SeekBar seekBar(View view) {
        if (view instanceof SeekBar) return (SeekBar) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SeekBar found = seekBar(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Taps the toolbar's text-size item. After idle, the dialog is taken from the
     * ChangeTextSizeFragment shown under the tag changeTextSize.
     */
    private static AlertDialog textSizeDialog(CategoryAndCofeListActivity activity) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_change_text_size, 0);
        idle();
        return (AlertDialog) ((ChangeTextSizeFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("changeTextSize")).getDialog();
    }

    /**
     * The entry view's text size is the WebView's default font size setting.
     */
    private static int fontSize(CategoryAndCofeListActivity activity) {
        return ((WebView) shown(activity).getView().findViewById(R.id.web_view)).getSettings().getDefaultFontSize();
    }

    @Test
    public void textSizeDialogPreviewsSavesAndCancels() {
        CategoryAndCofeListActivity activity = CategoryAndCofeListActivityTest.entry("Черный кофе", "Эспрессо");
        // The saved progress starts at 6 and the size at 16. The pairs below give size = progress
        // + 10: 6→16, 2→12, 9→19.
        assertEquals(16, fontSize(activity));

        AlertDialog dialog = textSizeDialog(activity);
        SeekBar seekBar = seekBar(dialog.getWindow().getDecorView());
        // Moving the bar to 0 only previews the size. Back cancels the dialog, onCancel restores
        // the saved size 16, and the saved progress stays 6.
        seekBar.setProgress(0);
        dialog.onBackPressed();
        idle();
        assertEquals(16, fontSize(activity));
        assertEquals(6, new TextUtil(activity).getDefSeekBarValueWeb());

        dialog = textSizeDialog(activity);
        seekBar = seekBar(dialog.getWindow().getDecorView());
        // A reopened dialog starts its bar at the saved progress.
        assertEquals(6, seekBar.getProgress());
        seekBar.setProgress(2);
        assertEquals(12, fontSize(activity));
        // OK saves progress 2, and the next entry opened, Американо, is shown at 12.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, new TextUtil(activity).getDefSeekBarValueWeb());

        activity.onBackPressed();
        idle();
        tap(list(activity), "Американо");
        assertEquals(12, fontSize(activity));

        dialog = textSizeDialog(activity);
        seekBar = seekBar(dialog.getWindow().getDecorView());
        assertEquals(2, seekBar.getProgress());
        seekBar.setProgress(9);
        assertEquals(19, fontSize(activity));
        // Cancel after a preview at 9 (size 19) returns to 12, and the saved progress stays 2.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(12, fontSize(activity));
        assertEquals(2, new TextUtil(activity).getDefSeekBarValueWeb());
    }

    @Test
    public void textUtilSizesAndChangeChecks() {
        Context context = RuntimeEnvironment.getApplication();
        TextUtil textUtil = new TextUtil(context);
        TextView textView = new TextView(context);

        // With nothing saved, the list size is 16, the node size 18 and the sub size 15, and
        // neither change check reports a change.
        textUtil.setTextSize(textView);
        assertEquals(16f, textView.getTextSize(), 0f);
        textUtil.setTextSizeNodes(textView);
        assertEquals(18f, textView.getTextSize(), 0f);
        textUtil.setSubTextSize(textView);
        assertEquals(15f, textView.getTextSize(), 0f);
        assertFalse(textUtil.isDifferenceOfCurrentAndDef());
        assertFalse(textUtil.isDifferenceOfCurrentAndDefNodes());

        // After list 3 and nodes 4 are saved, setTextSize gives 13 and setSubTextSizeCount 10.
        // Each change check returns true once, and a second call right after returns false.
        textUtil.saveSettings(new String[]{Constant.DEF_TEXT_SIZE_LIST_KEY, Constant.DEF_TEXT_SIZE_LIST_NODES_KEY},
                new int[]{3, 4});
        textUtil.setTextSize(textView);
        assertEquals(13f, textView.getTextSize(), 0f);
        textUtil.setSubTextSizeCount(textView);
        assertEquals(10f, textView.getTextSize(), 0f);
        assertTrue(textUtil.isDifferenceOfCurrentAndDef());
        assertFalse(textUtil.isDifferenceOfCurrentAndDef());
        assertTrue(textUtil.isDifferenceOfCurrentAndDefNodes());
        assertFalse(textUtil.isDifferenceOfCurrentAndDefNodes());
    }
}
