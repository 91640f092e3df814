/*
 * Displays one entry by loading the file URL stored for its _id into a WebView, and lets the user
 * follow in-page links, change the text size and toggle the entry as a favorite. Arguments carry
 * the row id, the title (which is also the favorites key), isAbout and, from the search overload,
 * IS_SEARCH. onCreate checks the favorites provider for a row equal to the title so the menu star
 * starts in the right state. onCreateView loads the page and installs a client that turns link
 * taps into new instances of this fragment on the back stack. The favorite action inserts or
 * deletes the title and flips the flag and icon together.
 */
package com.brilenor.cofe;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

/**
 * Shows one entry's HTML file in a WebView. Used by both SearchResultActivity and
 * CategoryAndCofeListActivity, and the IS_SEARCH argument decides which host it casts to.
 */
public class CofeViewFragment extends Fragment {

    /**
     * Null until onCreateView runs; the setFontSize methods check for this.
     */
    private WebView mWebView;
    private TextUtil textUtil;
    /**
     * Mirrors whether the favorites table holds this title; both the menu icon and the
     * insert-or-delete branch follow it.
     */
    private boolean isFavorite;

    // ******  onStart  ****** //
    @Override
    public void onStart() {
        super.onStart();

        // Arguments from the three-argument newInstance lack IS_SEARCH, so getBoolean yields false
        // and the host is cast to CategoryAndCofeListActivity.
        if (getArguments().getBoolean(Constant.IS_SEARCH)) {
            ((SearchResultActivity) getActivity()).restoreActionBar(getArguments().getString(Constant.TOOLBAR_TITLE_NAME));
        } else {
            ((CategoryAndCofeListActivity) getActivity())
                    .restoreActionBar(getArguments().getString(Constant.TOOLBAR_TITLE_NAME));
        }
    }

    // ******  onResume  ****** //
    @Override
    public void onResume() {
        super.onResume();
    }

    // ******  onDestroy  ****** //
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // ******  newInstance  ****** //
    static CofeViewFragment newInstance(long id, String title, boolean isAbout) {
        // Leaving IS_SEARCH out is what marks the fragment as hosted by
        // CategoryAndCofeListActivity.
        CofeViewFragment fragment = new CofeViewFragment();
        Bundle args = new Bundle();
        args.putLong(Constant.SELECTED_ID, id);
        args.putString(Constant.TOOLBAR_TITLE_NAME, title);
        args.putBoolean(Constant.IS_ABOUT, isAbout);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Use this overload from SearchResultActivity; the flag is carried into links opened from this
     * entry.
     */
    static CofeViewFragment newInstance(long id, String title, boolean isAbout, boolean isSearch) {
        CofeViewFragment fragment = new CofeViewFragment();
        Bundle args = new Bundle();
        args.putLong(Constant.SELECTED_ID, id);
        args.putString(Constant.TOOLBAR_TITLE_NAME, title);
        args.putBoolean(Constant.IS_ABOUT, isAbout);
        args.putBoolean(Constant.IS_SEARCH, isSearch);
        fragment.setArguments(args);
        return fragment;
    }

    // ******  setFontSize  ****** //
    public void setFontSize(int size) {
        // Calls made before onCreateView has set mWebView are dropped, not applied later.
        if (mWebView != null) {
            textUtil.setTextSize(mWebView, size);
        }
    }

    public void setFontSize() {
        if (mWebView != null) {
            textUtil.setTextSize(mWebView);
        }
    }

    // ******  onCreate  ****** //
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Created in onCreate because onCreateView needs it before any size change arrives.
        textUtil = new TextUtil(getActivity());

        // if favorite exists in Data Base
        Cursor cFavorite = getActivity().getContentResolver().query(
                FavoriteContentProvider.FAVORITE_CONTENT_URI,
                new String[]{ "_id" },
                "favorites" + " = " +
                        DatabaseUtils.sqlEscapeString(String.valueOf(getArguments().getString(Constant.TOOLBAR_TITLE_NAME))),
                null,
                null);
        // The star state is read once, before onCreateOptionsMenu runs. One or more rows equal to
        // the title count as a favorite, and the delete below uses the same equality test.
        if (cFavorite.getCount() > 0) { isFavorite = true; } else { isFavorite = false; }
        cFavorite.close();
    }

    // ******  onCreateView  ****** //
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_node_webview, container, false);
        mWebView = (WebView) v.findViewById(R.id.web_view);

        // render web view
        textUtil.setTextSize(mWebView);
        mWebView.getSettings().setAppCacheEnabled(false);
        // A transparent background lets the layout behind the WebView show through the page.
        mWebView.setBackgroundColor(Color.TRANSPARENT);

        // query on data base for search URL of selected item
        Cursor mCursor = getActivity().getContentResolver().query(Uri.parse("content://com.cofe.xtreme/search"),
                new String[]{"_id", "content", "file"},
                "_id" + " = " + getArguments().getLong(Constant.SELECTED_ID),
                null, null);
        // The _id filter is a long concatenated as a number, so it needs no escaping; the first
        // row's file column holds the URL handed to loadUrl.
        mCursor.moveToFirst();
        mWebView.loadUrl(mCursor.getString(mCursor.getColumnIndex("file")));
        mCursor.close();

        setFontSize();

        // ReplaceFragment listener (WEBView)
        mWebView.setWebViewClient(new WebViewClient() {
            // Every link is looked up by its URL in the file column and opened as a new fragment
            // on the back stack. Returning true keeps the WebView from navigating by itself, so a
            // link whose URL equals no stored file value does nothing.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // A link must carry exactly the string stored in the file column, the same kind of
                // value loadUrl received for this entry, to open another entry.
                Cursor mCursor = getActivity().getContentResolver().query(Uri.parse("content://com.cofe.xtreme/search"),
                        new String[]{"_id", "content",
                                "file"},
                        "file" + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(url)),
                        null, null);
                if (!mCursor.moveToFirst()) {
                    mCursor.close();
                    return true;
                }

                // Uses the activity's fragment manager, so the new fragment replaces this one in
                // the shared container instead of nesting inside it.
                FragmentManager fm = getActivity().getSupportFragmentManager();
                android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();

                // set transition width animation
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

                // call fragment
                if (getArguments().getBoolean(Constant.IS_SEARCH)) {
                    // Keeps search mode, so the linked entry still sets its title through
                    // SearchResultActivity. isAbout is always false for linked entries.
                    CofeViewFragment mFragment = CofeViewFragment.newInstance(
                            mCursor.getLong(mCursor.getColumnIndex("_id")),
                            mCursor.getString(mCursor.getColumnIndex("content")),
                            false, true);
                    ft.replace(R.id.container, mFragment);                                 // display on activity
                    ft.addToBackStack(null);

                } else {
                    // The linked row's content becomes the new toolbar title and favorites key;
                    // IS_SEARCH is not set, so the new fragment's onStart casts its host to
                    // CategoryAndCofeListActivity.
                    CofeViewFragment mFragment = CofeViewFragment.newInstance(
                            mCursor.getLong(mCursor.getColumnIndex("_id")),
                            mCursor.getString(mCursor.getColumnIndex("content")),
                            false);
                    ft.replace(R.id.container, mFragment);                                 // display on activity
                    ft.addToBackStack(null);
                }
                // Complete the changes added above
                ft.commit();
                // Closed only after the new fragment's arguments have been built from its values.
                mCursor.close();

                return true;
            }
        });

        return v;
    }

    // ******  onCreateOptionsMenu  ****** //
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // isFavorite was set in onCreate, so the filled star appears on the first menu build;
        // otherwise the icon from the menu resource stays.
        inflater.inflate(R.menu.menu_view_cofe, menu);

        if (isFavorite) {
            menu.findItem(R.id.action_favorite).setIcon(R.mipmap.favorite_star);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    // ******  onOptionsItemSelected  ****** //
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        FragmentManager fm;
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();
                return true;

            case R.id.action_change_text_size:
                fm = getActivity().getSupportFragmentManager();
                ChangeTextSizeFragment dialogChangeTextSize = ChangeTextSizeFragment.newInstance();
                // Request code 1 and the target let the dialog reach this fragment through
                // getTargetFragment; the tag names the dialog in the fragment manager.
                dialogChangeTextSize.setTargetFragment(CofeViewFragment.this, 1);
                dialogChangeTextSize.show(fm, "changeTextSize");
                return true;

            case R.id.action_favorite:
                // A favorite switches to the outline icon, its rows are deleted by title and a
                // delete toast is shown. Otherwise the icon is filled and one row is inserted with
                // the title. The flag and icon change before the provider call, whose result is
                // not checked.
                if (isFavorite) {
                    item.setIcon(R.mipmap.favorite_star_outline);
                    isFavorite = false;

                    // remove Favorite from Data Base
                    getActivity().getContentResolver().delete(
                            FavoriteContentProvider.FAVORITE_CONTENT_URI,
                            "favorites" + " = " +
                                    DatabaseUtils.sqlEscapeString(String.valueOf(getArguments().getString(Constant.TOOLBAR_TITLE_NAME))),
                            null);
                    Toast.makeText(getActivity(), R.string.text_action_favorite_delete, Toast.LENGTH_SHORT).show();

                } else {
                    item.setIcon(R.mipmap.favorite_star);
                    isFavorite = true;

                    // write data to SQLite Favorite DB
                    ContentValues cv = new ContentValues();
                    // Only the title is stored, not the row id, so entries that share a title
                    // share one favorite state.
                    cv.put("favorites",
                            getArguments().getString(Constant.TOOLBAR_TITLE_NAME));
                    getActivity().getContentResolver().insert(FavoriteContentProvider.FAVORITE_CONTENT_URI, cv);
                    Toast.makeText(getActivity(), R.string.text_action_favorite_add, Toast.LENGTH_SHORT).show();
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
