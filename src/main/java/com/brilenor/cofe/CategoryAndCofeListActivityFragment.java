/*
 * Lists either categories or the entries of one category from the content provider, chosen by the
 * fragment arguments, and forwards taps to the host activity. The arguments give three modes: an
 * about-category list (rows whose searchingridients is NULL), a recipe category list (rows where
 * it is not NULL), and the entries whose searchforums equals CATEGORY_NAME_KEY. onCreate runs the
 * loader's query at once and hands the cursor to the adapter, which shows searchforums or content
 * by the same list flag. A tap looks the label up as a category and either opens a single entry
 * directly or moves one level down. The host must implement Callbacks and be a
 * CategoryAndCofeListActivity, since onStart casts to it.
 */
package com.brilenor.cofe;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ListFragment;
import android.support.v4.content.CursorLoader;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

public class CategoryAndCofeListActivityFragment extends ListFragment {

    private CofeCursorAdapter mCursorAdapter;
    /**
     * Set in onAttach and cleared in onDetach, so taps are forwarded only while the fragment is
     * attached.
     */
    private Callbacks mCallbacks;
    private MyCursorLoader mMyCursorLoader;

    public CategoryAndCofeListActivityFragment() {}

    /**
     * Builds arguments from the two flags alone; CATEGORY_NAME_KEY is left unset.
     */
    public static CategoryAndCofeListActivityFragment newInstance(boolean isListCategory, boolean isAbout) {
        CategoryAndCofeListActivityFragment fragment = new CategoryAndCofeListActivityFragment();
        Bundle args = new Bundle();
        args.putBoolean(Constants.IS_LIST_CATEGORY, isListCategory);
        args.putBoolean(Constant.IS_ABOUT, isAbout);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Arguments for the entries of one category: the list flag is forced to false and the name
     * serves as both the query filter and the toolbar title.
     */
    public static CategoryAndCofeListActivityFragment newInstance(String selectedCategoryName, boolean isAbout) {
        CategoryAndCofeListActivityFragment fragment = new CategoryAndCofeListActivityFragment();
        Bundle args = new Bundle();
        args.putBoolean(Constants.IS_LIST_CATEGORY, false);
        args.putString(Constants.CATEGORY_NAME_KEY, selectedCategoryName);
        args.putBoolean(Constant.IS_ABOUT, isAbout);
        fragment.setArguments(args);
        return fragment;
    }

    // Callbacks
    public interface Callbacks {
        void onItemClickListCategory(String selectedCategoryName, boolean isAbout);
        void onItemClickListCofe(long id, String selectedCategoryName, boolean isAbout);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host does not implement Callbacks.
        mCallbacks = (Callbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    // ******  onStart  ****** //
    @Override
    public void onStart() {
        super.onStart();

        // The title depends on the mode: about-category list, recipe category list, or otherwise
        // the category name from the arguments. It is set on every onStart, so returning via Back
        // restores this screen's title.
        if(getArguments().getBoolean(Constants.IS_LIST_CATEGORY, false) &&
                getArguments().getBoolean(Constant.IS_ABOUT, false)) {
            ((CategoryAndCofeListActivity) getActivity())
                    .restoreActionBar(getString(R.string.about_cofe_btn));
        } else if (getArguments().getBoolean(Constants.IS_LIST_CATEGORY, false)) {
            ((CategoryAndCofeListActivity) getActivity())
                    .restoreActionBar(getString(R.string.recipes_btn));
        } else {
            ((CategoryAndCofeListActivity) getActivity())
                    .restoreActionBar(getArguments().getString(Constants.CATEGORY_NAME_KEY));
        }
    }

    // ******  onCreate  ****** //
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        mMyCursorLoader = new MyCursorLoader(getActivity(), getArguments());
        // loadInBackground is called directly, so the query runs here on the calling thread rather
        // than through a LoaderManager; the adapter keeps the resulting cursor until onDestroy
        // swaps it out.
        mCursorAdapter = new CofeCursorAdapter(getActivity(), mMyCursorLoader.loadInBackground(), getArguments());
        setListAdapter(mCursorAdapter);
    }

    // ******  onDestroy  ****** //
    @Override
    public void onDestroy() {
        super.onDestroy();
        // changeCursor closes the cursor that the adapter held.
        mCursorAdapter.changeCursor(null);
    }

    // ******  onListItemClick  ****** //
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The row's visible label is the lookup key, both for the query below and as the next
        // screen's title.
        TextView tvTextList = (TextView) v.findViewById(R.id.label);

        // sqlEscapeString quotes the label, so an apostrophe in it stays part of the value instead
        // of ending the SQL string.
        Cursor cursor = getActivity().getContentResolver().query(
                MyContentProvider.CONTENT_URI,
                new String[]{"_id", "content"},
                "searchforums" + " = " + DatabaseUtils.sqlEscapeString(tvTextList.getText().toString()),
                null,
                null);

        // Exactly one row whose searchforums equals the label means the category holds a single
        // entry. For example, a category with one row opens that row's _id as an entry view
        // directly, skipping a one-item list. Zero or several rows fall through to the branches
        // below.
        if (cursor.getCount() == 1) {
            cursor.moveToFirst();
            long new_id = cursor.getLong(cursor.getColumnIndex("_id"));
            cursor.close();
            mCallbacks.onItemClickListCofe(new_id, tvTextList.getText().toString(),
                    getArguments().getBoolean(Constant.IS_ABOUT));
        } else {
            cursor.close();
            // In a category list a tap opens that category's entries. In an entry list it opens
            // the tapped row using the adapter's row id, which CursorAdapter takes from the
            // cursor's _id column.
            if (getArguments().getBoolean(Constants.IS_LIST_CATEGORY, false)) {
                mCallbacks.onItemClickListCategory(tvTextList.getText().toString(),
                        getArguments().getBoolean(Constant.IS_ABOUT));
            } else {
                mCallbacks.onItemClickListCofe(id, tvTextList.getText().toString(),
                        getArguments().getBoolean(Constant.IS_ABOUT));
            }
        }
    }

    // ******  onCreateView  ****** //
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.list_reception, container, false);
    }

    // ******  onCreateOptionsMenu  ****** //
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    // ******  onOptionsItemSelected  ****** //
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts like Back, popping the previous fragment or finishing the activity.
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // CursorAdapter
    private static class CofeCursorAdapter extends CursorAdapter {

        private LayoutInflater mInflater;
        private Bundle mBundle;

        /**
         * Flags 0 set neither auto-requery nor a content observer, so the list does not refresh by
         * itself when the provider's data changes.
         */
        public CofeCursorAdapter(Context context, Cursor c, Bundle bundle) {
            super(context, c, 0);
            this.mBundle = bundle;
            mInflater = (LayoutInflater) context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            // The TextView is cached in a ViewHolder tag, so bindView, which also runs for
            // recycled rows, skips findViewById.
            View view = mInflater.inflate(R.layout.item, parent, false);

            ViewHolder holder = new ViewHolder();
            holder.content = (TextView) view.findViewById(R.id.label);
            view.setTag(holder);

            return view;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            ViewHolder holder = (ViewHolder) view.getTag();

            // The column shown follows the same list flag the loader used to pick its projection:
            // category rows carry searchforums, entry rows carry content. Both newInstance
            // overloads set the key, so the default true is not reached for fragments built
            // through them.
            if (mBundle.getBoolean(Constants.IS_LIST_CATEGORY, true)) {
                holder.content.setText(cursor.getString(cursor.
                        getColumnIndex("searchforums")));
            } else {
                holder.content.setText(cursor.getString(cursor.
                        getColumnIndex("content")));
            }
        }

        private static class ViewHolder {
            TextView content;
        }
    }

    // Cursor Loader
    static class MyCursorLoader extends CursorLoader {

        Context mContext;
        Bundle mBundle;

        public MyCursorLoader(Context context, Bundle bundle) {
            super(context);
            this.mContext = context;
            this.mBundle = bundle;
        }

        /**
         * Three queries by flag. IS_ABOUT with the list flag gives rows whose searchingridients is
         * NULL, and the list flag alone gives rows where it is not NULL, both sorted by
         * searchforums. Every other case returns unsorted rows whose searchforums equals the
         * category name, including IS_ABOUT without the list flag.
         */
        @Override
        public Cursor loadInBackground() {

            Cursor cursor;

            if (mBundle.getBoolean(Constant.IS_ABOUT, false) &&
                    mBundle.getBoolean(Constants.IS_LIST_CATEGORY, false)) {
                cursor = mContext.getContentResolver().query(
                        MyContentProvider.CONTENT_URI,
                        new String[]{"_id", "searchforums"},
                        "searchingridients" + " " + "IS NULL " ,
                        null,
                        "searchforums");
            } else if (mBundle.getBoolean(Constants.IS_LIST_CATEGORY, false) &&
                    !mBundle.getBoolean(Constant.IS_ABOUT, false)) {
                cursor = mContext.getContentResolver().query(
                        MyContentProvider.CONTENT_URI,
                        new String[]{"_id", "searchforums"},
                        "searchingridients" + " " + "IS NOT NULL ",
                        null,
                        "searchforums");
            } else {
                // String.valueOf turns a missing name into the text "null", which is then escaped
                // and matched literally.
                cursor = mContext.getContentResolver().query(
                        MyContentProvider.CONTENT_URI,
                        new String[]{"_id", "content"},
                        "searchforums" + " = " + DatabaseUtils.sqlEscapeString(
                                String.valueOf(mBundle.getString(Constants.CATEGORY_NAME_KEY))),
                        null,
                        null);
            }

            return cursor;
        }
    }

}
