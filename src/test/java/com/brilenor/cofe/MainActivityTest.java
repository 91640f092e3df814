/*
 * Clicks each of MainActivity's four buttons and checks the intent it starts: the target class and
 * the boolean extras that pick the list. As it goes, click prints each button's label to standard
 * output.
 */
package com.brilenor.cofe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 1, the start. The README's start command runs this test: it prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Robolectric's getNextStartedActivity removes the intent it returns, so each call sees only
     * the intent started by its own click.
     */
    private static Intent click(MainActivity activity, int buttonId) {
        Button button = activity.findViewById(buttonId);
        System.out.println("MainActivity shows the button \"" + button.getText() + "\"");
        button.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void fourButtonsOpenTheFourScreens() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        Intent recipes = click(activity, R.id.recipes_btn);
        assertEquals(CategoryAndCofeListActivity.class.getName(), recipes.getComponent().getClassName());
        assertTrue(recipes.getBooleanExtra(Constants.IS_LIST_CATEGORY, false));
        // Recipes carries no IS_ABOUT, so the default false comes back; that is what separates it
        // from the about button, which sets both flags.
        assertEquals(false, recipes.getBooleanExtra(Constant.IS_ABOUT, false));

        Intent about = click(activity, R.id.about_cofe_btn);
        assertTrue(about.getBooleanExtra(Constants.IS_LIST_CATEGORY, false));
        assertTrue(about.getBooleanExtra(Constant.IS_ABOUT, false));

        Intent favorites = click(activity, R.id.favorites_btn);
        assertEquals(CategoryAndCofeListActivity.class.getName(), favorites.getComponent().getClassName());
        assertTrue(favorites.getBooleanExtra(Constants.IS_FAVORITE_FRAGMENT, false));

        Intent search = click(activity, R.id.search_btn);
        // Only the target class is checked for search; it gets the same intent with its class
        // swapped.
        assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
    }
}
