/*
 * Start screen whose four buttons share one click handler. Each click builds an intent for
 * CategoryAndCofeListActivity and sets the boolean extras that tell it which list to show. Search
 * instead redirects the same intent to SearchResultActivity.
 */
package com.brilenor.cofe;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The launcher: recipes, about coffee and favourites open CategoryAndCofeListActivity with the
 * extras it reads, search opens SearchResultActivity.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.recipes_btn).setOnClickListener(this);
        findViewById(R.id.about_cofe_btn).setOnClickListener(this);
        findViewById(R.id.favorites_btn).setOnClickListener(this);
        findViewById(R.id.search_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The list screen is the default target. Only the default branch swaps the class, so any
        // view id that reaches this handler and isn't one of the three named buttons opens search.
        Intent intent = new Intent(this, CategoryAndCofeListActivity.class);
        switch (v.getId()) {
            case R.id.recipes_btn:
                intent.putExtra(Constants.IS_LIST_CATEGORY, true);
                break;
            case R.id.about_cofe_btn:
                intent.putExtra(Constants.IS_LIST_CATEGORY, true);
                // About also sets the category flag, so it opens a category list too. Only
                // IS_ABOUT tells it apart from recipes.
                intent.putExtra(Constant.IS_ABOUT, true);
                break;
            case R.id.favorites_btn:
                intent.putExtra(Constants.IS_FAVORITE_FRAGMENT, true);
                break;
            default:
                intent.setClass(this, SearchResultActivity.class);
        }
        startActivity(intent);
    }
}
