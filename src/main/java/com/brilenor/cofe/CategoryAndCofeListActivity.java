/*
 * Hosts the category list, entry list, favorites list and entry view screens in one container,
 * swapping fragments as items are tapped. On first creation the intent extras pick the starting
 * screen: the favorites list when IS_FAVORITE_FRAGMENT is set, otherwise a list shaped by
 * IS_LIST_CATEGORY and IS_ABOUT. The fragments call back through the implemented Callbacks
 * methods. Each of those replaces the container content and pushes the change on the back stack,
 * so Back retraces the screens. The list and entry fragments set the toolbar title through
 * restoreActionBar from their onStart, and a banner ad is requested unless preferences disable
 * ads.
 */
package com.brilenor.cofe;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class CategoryAndCofeListActivity extends AppCompatActivity implements CategoryAndCofeListActivityFragment.Callbacks, FavoriteListFragment.Callbacks {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_and_cofe_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Clicks on the up arrow reach the fragments' onOptionsItemSelected as android.R.id.home,
        // where they call onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_btn_1);

        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.toolbar_background));

        if (getIntent().getBooleanExtra(Constants.IS_FAVORITE_FRAGMENT, false)) {
            // After a rotation or process restore the FragmentManager puts the previous fragment
            // back by itself, so a new one is added only when the container is empty; without the
            // check the restored screen would be replaced by the starting one.
            if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
                FragmentManager fm = getSupportFragmentManager();
                android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();

                // set transition width animation
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

                // call fragment
                FavoriteListFragment mFragment = FavoriteListFragment.newInstance();     // create new fragment
                // This first fragment is not added to the back stack, so Back from it finishes the
                // activity.
                ft.replace(R.id.container, mFragment);                                 // display on activity

                // Complete the changes added above
                ft.commit();
            }

        } else {
            // Same restore check as above; this branch builds a category or entry list from the
            // IS_LIST_CATEGORY and IS_ABOUT extras, each false when absent.
            if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
                FragmentManager fm = getSupportFragmentManager();
                android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();

                // set transition width animation
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

                // call fragment
                CategoryAndCofeListActivityFragment mFragment = CategoryAndCofeListActivityFragment.
                        newInstance(getIntent().getBooleanExtra(Constants.IS_LIST_CATEGORY, false),
                                getIntent().getBooleanExtra(Constant.IS_ABOUT, false));   // create new fragment
                ft.replace(R.id.container, mFragment);                                 // display on activity

                // Complete the changes added above
                ft.commit();
            }
        }

        // ***** ADS **** //
        if (!PreferencesHelper.isAdsDisabled()) {
            final AdView adView = (AdView) findViewById(R.id.adView);
            AdRequest adRequestBanner = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
            adView.loadAd(adRequestBanner);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The preference is checked again when the ad arrives, so a banner that
                    // finishes loading after ads were disabled stays hidden.
                    if (!PreferencesHelper.isAdsDisabled())
                        adView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // A failed request sets the banner to GONE so it takes no space in the layout.
                    adView.setVisibility(View.GONE);
                }
            });
        }
        // ***** ADS **** //
    }

    /**
     * Opens the entry list for the tapped category, passing isAbout on so later screens keep the
     * same mode; the transaction joins the back stack, so Back returns to the category list.
     */
    @Override
    public void onItemClickListCategory(String selectedCategoryName, boolean isAbout) {
        FragmentManager fm = getSupportFragmentManager();
        android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();

        // set transition width animation
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

        // call fragment
        CategoryAndCofeListActivityFragment mFragment = CategoryAndCofeListActivityFragment
                .newInstance(selectedCategoryName, isAbout);   // create new fragment
        ft.replace(R.id.container, mFragment);                                 // display on activity
        ft.addToBackStack(null);

        // Complete the changes added above
        ft.commit();

    }

    /**
     * Opens the entry view for the row id, with the tapped label as its toolbar title and
     * favorites key.
     */
    @Override
    public void onItemClickListCofe(long id, String selectedCategoryName, boolean isAbout) {
        FragmentManager fm = getSupportFragmentManager();
        android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();

        // set transition width animation
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

        // call fragment
        CofeViewFragment mFragment = CofeViewFragment.newInstance(id, selectedCategoryName, isAbout);  // create new fragment
        ft.replace(R.id.container, mFragment);                                 // display on activity
        ft.addToBackStack(null);

        // Complete the changes added above
        ft.commit();
    }

    /**
     * Same transaction as onItemClickListCofe, reached from the favorites list instead.
     */
    @Override
    public void onItemClickFavoriteListCofe(long id, String selectedCategoryName, boolean isAbout) {
        FragmentManager fm = getSupportFragmentManager();
        android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();

        // set transition width animation
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

        // call fragment
        CofeViewFragment mFragment = CofeViewFragment.newInstance(id, selectedCategoryName, isAbout);  // create new fragment
        ft.replace(R.id.container, mFragment);                                 // display on activity
        ft.addToBackStack(null);

        // Complete the changes added above
        ft.commit();
    }

    /**
     * The span covers the whole title from 0 to its length, and SPAN_EXCLUSIVE_EXCLUSIVE keeps it
     * from growing over text inserted at either end. Fragments call this from onStart, so the
     * title follows the visible fragment, also after Back pops one.
     */
    public void restoreActionBar(String title) {
        SpannableString s = new SpannableString(title);
        s.setSpan(new TypefaceSpan(this, "ParsekCyrillic.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(s);
    }

}
