/*
 * Tests the older screens ReceptionActivity, ListViewActivity, ViewActivity and FavoritesActivity,
 * started directly with the string extras their callers pass, TitleName and UrlName. Each test
 * checks what a screen shows and which activity it starts next. Favorites are seeded straight into
 * DbHelper's database and checked through ViewActivity.CheckInTheDatabase.
 */
package com.brilenor.cofe;

import static com.brilenor.cofe.CategoryAndCofeListActivityTest.PAGES;
import static com.brilenor.cofe.Screens.idle;
import static com.brilenor.cofe.Screens.labels;
import static com.brilenor.cofe.Screens.open;
import static com.brilenor.cofe.Screens.tap;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 10: the older screens, started by the host with the extras their callers give. */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {

    /**
     * Takes the next started intent and fails at once if it targets a different activity.
     */
    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String titleView(Activity activity) {
        return ((TextView) activity.findViewById(R.id.textView1)).getText().toString();
    }

    /**
     * Builds an intent from alternating key and value strings. An odd count makes the last key
     * read past the array and throw ArrayIndexOutOfBoundsException.
     */
    private static Intent titled(Class<?> activityClass, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), activityClass);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return intent;
    }

    /**
     * Writes a favorites row with DbHelper directly, without the provider, then closes the helper.
     */
    private static void favorite(String title) {
        DbHelper dbHelper = new DbHelper(RuntimeEnvironment.getApplication());
        ContentValues values = new ContentValues();
        values.put("favorites", title);
        dbHelper.getWritableDatabase().insert("favorites", null, values);
        dbHelper.close();
    }

    @Test
    public void receptionListsCategoriesAndOpensTheirTitlesAndPages() {
        ReceptionActivity reception = Robolectric.setupActivity(ReceptionActivity.class);
        ListView categories = reception.findViewById(R.id.listView1);
        assertEquals(13, labels(categories).size());
        tap(categories, "Кофе с молоком и молочными продуктами");
        ListViewActivity list = open(ListViewActivity.class, next(reception, ListViewActivity.class));
        // The header shows the category name shortened and ending in two dots.
        assertEquals("Кофе с молоко..", titleView(list));
        assertEquals(asList("Капучино", "Латте", "Флэт уайт"), labels((ListView) list.findViewById(R.id.listView1)));

        tap(list.findViewById(R.id.listView1), "Латте");
        // The list hands the chosen title and its asset page URL to ViewActivity as TitleName and
        // UrlName.
        Bundle extras = next(list, ViewActivity.class).getExtras();
        assertEquals("Латте", extras.getString("TitleName"));
        assertEquals(PAGES + "latte.html", extras.getString("UrlName"));
    }

    @Test
    public void viewActivityLoadsThePageSwitchesFavoritesAndFollowsLinks() {
        ViewActivity view = open(ViewActivity.class,
                titled(ViewActivity.class, "TitleName", "Эспрессо", "UrlName", PAGES + "espresso.html"));
        WebView webView = view.findViewById(R.id.webview);
        assertEquals(PAGES + "espresso.html", shadowOf(webView).getLastLoadedUrl());

        // The options menu is built on a RoboMenu and driven by calling the activity's menu
        // methods directly. onPrepareOptionsMenu has to run after add before the add and delete
        // items swap visibility.
        RoboMenu menu = new RoboMenu(view);
        view.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.button_add).isVisible());
        assertFalse(menu.findItem(R.id.button_delete).isVisible());
        view.onOptionsItemSelected(menu.findItem(R.id.button_add));
        view.onPrepareOptionsMenu(menu);
        // CheckInTheDatabase gives the number of favorites rows for the shown title: 1 after add,
        // 0 after delete.
        assertEquals(1, view.CheckInTheDatabase());
        assertTrue(menu.findItem(R.id.button_delete).isVisible());
        assertFalse(menu.findItem(R.id.button_add).isVisible());
        view.onOptionsItemSelected(menu.findItem(R.id.button_delete));
        assertEquals(0, view.CheckInTheDatabase());

        view.onOptionsItemSelected(menu.findItem(R.id.button_go));
        next(view, FavoritesActivity.class);

        // A page link is handled by starting a new ViewActivity, with the title that belongs to
        // that page.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, PAGES + "americano.html"));
        Bundle extras = next(view, ViewActivity.class).getExtras();
        assertEquals("Американо", extras.getString("TitleName"));
        assertEquals(PAGES + "americano.html", extras.getString("UrlName"));

        // A second screen for Американо is opened, but add is sent to the first one. The toast
        // therefore names Эспрессо, and Американо stays out of the favorites.
        ViewActivity americano = open(ViewActivity.class, new Intent().putExtras(extras));
        view.onOptionsItemSelected(menu.findItem(R.id.button_add));
        assertEquals("Эспрессо добавлен в избранное", ShadowToast.getTextOfLatestToast());
        assertEquals(0, americano.CheckInTheDatabase());
    }

    @Test
    public void favoritesActivityOpensAndDeletesAndTellsWhenEmpty() {
        favorite("Ристретто");
        favorite("Американо");
        FavoritesActivity favorites = open(FavoritesActivity.class, titled(FavoritesActivity.class));
        ListView list = favorites.findViewById(R.id.listView1);
        // The seeded titles come back sorted, Американо before Ристретто.
        assertEquals(asList("Американо", "Ристретто"), labels(list));

        tap(list, "Ристретто");
        assertEquals(PAGES + "ristretto.html", next(favorites, ViewActivity.class).getStringExtra("UrlName"));

        // Each title is long-pressed and its dialog confirmed. After the last delete the list is
        // empty and the newest dialog says the category is empty.
        for (String title : new String[]{"Ристретто", "Американо"}) {
            int position = labels(list).indexOf(title);
            list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list),
                    position, position);
            idle();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        assertEquals(asList(), labels(list));
        assertEquals("Категория пустая", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
    }

    @Test
    public void searchMenuOpensSearch() {
        // Each of the three screens must open SearchResultActivity from its search menu item.
        Activity[] screens = {
                Robolectric.setupActivity(ReceptionActivity.class),
                open(ListViewActivity.class, titled(ListViewActivity.class, "TitleName", "Черный кофе")),
                open(FavoritesActivity.class, titled(FavoritesActivity.class))};
        for (Activity screen : screens) {
            RoboMenu menu = new RoboMenu(screen);
            screen.onCreateOptionsMenu(menu);
            screen.onOptionsItemSelected(menu.findItem(R.id.button_search));
            next(screen, SearchResultActivity.class);
        }
    }
}
