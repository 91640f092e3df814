/*
 * Robolectric tests that drive CategoryAndCofeListActivity through its fragments. They check the
 * action bar title, the list labels, the URL the entry view's WebView last loaded and the rows in
 * the favorites table. The static helpers read whatever fragment sits in R.id.container and are
 * reused by FavoritesAndTextSizeTest. Screens' fromMain, open, start, tap and idle start and drive
 * the screens. Every expected label and page comes from the data.db and asset pages shipped with
 * the app.
 */
package com.brilenor.cofe;

import static com.brilenor.cofe.Screens.fromMain;
import static com.brilenor.cofe.Screens.idle;
import static com.brilenor.cofe.Screens.labels;
import static com.brilenor.cofe.Screens.open;
import static com.brilenor.cofe.Screens.start;
import static com.brilenor.cofe.Screens.tap;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2 to 5 and 9: the app's category lists, entry view, favourite star and ads banner. */
@RunWith(RobolectricTestRunner.class)
public class CategoryAndCofeListActivityTest {

    /**
     * Prefix of the asset page URLs that the entry view loads; page file names are appended to it.
     */
    static final String PAGES = "file:///android_asset/pages/";

    static Fragment shown(CategoryAndCofeListActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static String title(CategoryAndCofeListActivity activity) {
        return activity.getSupportActionBar().getTitle().toString();
    }

    /**
     * Which entry is open is judged by the URL the shadowed WebView loaded last. The fragment's
     * view must already exist.
     */
    static String page(Fragment cofeView) {
        return shadowOf((WebView) cofeView.getView().findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    /**
     * Valid only while a ListFragment is shown; with the entry view in the container the cast
     * throws ClassCastException.
     */
    static ListView list(CategoryAndCofeListActivity activity) {
        return ((ListFragment) shown(activity)).getListView();
    }

    /**
     * Opens the recipe categories, taps the category and then the title in it, and returns with
     * that entry's view shown.
     */
    static CategoryAndCofeListActivity entry(String category, String title) {
        CategoryAndCofeListActivity activity = open(CategoryAndCofeListActivity.class, fromMain(R.id.recipes_btn));
        tap(list(activity), category);
        tap(list(activity), title);
        return activity;
    }

    @Test
    public void recipeCategoriesShowEachCategoryOnceAndOpenTheirEntries() {
        ActivityController<CategoryAndCofeListActivity> controller =
                start(CategoryAndCofeListActivity.class, fromMain(R.id.recipes_btn));
        CategoryAndCofeListActivity activity = controller.get();
        assertEquals("Рецепты", title(activity));
        // Three categories, each once, even though Черный кофе alone has three entries below: the
        // provider groups by its sort column.
        assertEquals(asList("Кофе с медом", "Кофе с молоком и молочными продуктами", "Черный кофе"),
                labels(list(activity)));

        tap(list(activity), "Черный кофе");
        assertEquals("Черный кофе", title(activity));
        assertEquals(asList("Эспрессо", "Американо", "Ристретто"), labels(list(activity)));

        // Back pops from the entries of Черный кофе to the category list; idle lets the pop finish
        // before the next tap.
        activity.onBackPressed();
        idle();
        // Кофе с медом holds a single entry, so a tap opens the entry view directly instead of a
        // list, and the title stays the category name.
        tap(list(activity), "Кофе с медом");
        assertTrue(shown(activity) instanceof CofeViewFragment);
        assertEquals(PAGES + "honey_raf.html", page(shown(activity)));
        assertEquals("Кофе с медом", title(activity));

        // After the activity is recreated, the same entry page and title must come back.
        activity = controller.recreate().get();
        idle();
        assertEquals(PAGES + "honey_raf.html", page(shown(activity)));
        assertEquals("Кофе с медом", title(activity));
    }

    @Test
    public void aboutListOpensItsEntries() {
        CategoryAndCofeListActivity activity = open(CategoryAndCofeListActivity.class, fromMain(R.id.about_cofe_btn));
        assertEquals("О кофе", title(activity));
        assertEquals(asList("История кофе", "Сорта кофе"), labels(list(activity)));

        tap(list(activity), "Сорта кофе");
        assertEquals(PAGES + "sorts.html", page(shown(activity)));
        assertEquals("Сорта кофе", title(activity));
    }

    @Test
    public void entryViewOpensLinksOnTheBackStackAndUpAndBackReturn() {
        CategoryAndCofeListActivity activity = entry("Черный кофе", "Эспрессо");
        Fragment espresso = shown(activity);
        assertEquals(PAGES + "espresso.html", page(espresso));
        assertEquals("Эспрессо", title(activity));

        WebView webView = espresso.getView().findViewById(R.id.web_view);
        // An outside link is handled (true) yet leaves the same fragment shown. A link to an asset
        // page then opens a new entry view on the back stack.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.com/"));
        idle();
        assertSame(espresso, shown(activity));
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, PAGES + "americano.html"));
        idle();
        assertEquals(PAGES + "americano.html", page(shown(activity)));
        assertEquals("Американо", title(activity));

        // Up pops back to the previous entry, Эспрессо. Back after that pops to the list of the
        // category.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        idle();
        assertEquals(PAGES + "espresso.html", page(shown(activity)));
        assertEquals("Эспрессо", title(activity));

        activity.onBackPressed();
        idle();
        assertEquals(asList("Эспрессо", "Американо", "Ристретто"), labels(list(activity)));
        assertEquals("Черный кофе", title(activity));
    }

    /**
     * The resource id the star's icon was created from: outline means the title is not a favorite,
     * filled means it is.
     */
    private static int starIcon(CategoryAndCofeListActivity activity) {
        MenuItem star = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_favorite);
        return shadowOf(star.getIcon()).getCreatedFromResId();
    }

    private static void tapStar(CategoryAndCofeListActivity activity) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_favorite, 0);
        idle();
    }

    /**
     * Counts favorites rows whose title matches exactly, read through FavoriteContentProvider.
     */
    static int favoriteCount(CategoryAndCofeListActivity activity, String title) {
        Cursor cursor = activity.getContentResolver().query(FavoriteContentProvider.FAVORITE_CONTENT_URI,
                null, "favorites = ?", new String[]{title}, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void starAddsAndRemovesTheFavorite() {
        CategoryAndCofeListActivity activity = entry("Черный кофе", "Ристретто");
        assertEquals(R.mipmap.favorite_star_outline, starIcon(activity));

        tapStar(activity);
        assertEquals(1, favoriteCount(activity, "Ристретто"));
        assertEquals(R.mipmap.favorite_star, starIcon(activity));
        assertEquals("Добавлено в избранное", ShadowToast.getTextOfLatestToast());

        tapStar(activity);
        assertEquals(0, favoriteCount(activity, "Ристретто"));
        assertEquals(R.mipmap.favorite_star_outline, starIcon(activity));
        assertEquals("Убрано из избранного", ShadowToast.getTextOfLatestToast());

        // The third tap adds the favorite again. After leaving and reopening the entry the star is
        // filled, so its state is read back from the table and not only kept by the open view.
        tapStar(activity);
        activity.onBackPressed();
        idle();
        tap(list(activity), "Ристретто");
        assertEquals(R.mipmap.favorite_star, starIcon(activity));
    }

    @Test
    public void adRequestFailsAndTheBannerIsGone() {
        CategoryAndCofeListActivity activity = open(CategoryAndCofeListActivity.class, fromMain(R.id.recipes_btn));
        // Only visibility is checked: once the recipe list is open, the banner view is GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
    }
}
