package com.brilenor.cofe;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The favorite titles, sorted. A tap looks the title up in the search table and opens that entry.
 */
public class FavoriteListFragment extends ListFragment {

    private Callbacks mCallbacks;
    private SimpleCursorAdapter mCursorAdapter;

    public static FavoriteListFragment newInstance() {
        return new FavoriteListFragment();
    }

    // Callbacks
    public interface Callbacks {
        void onItemClickFavoriteListCofe(long id, String selectedCategoryName, boolean isAbout);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mCallbacks = (Callbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    // ******  onCreate  ****** //
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCursorAdapter = new SimpleCursorAdapter(getActivity(), R.layout.item, null,
                new String[]{"favorites"}, new int[]{R.id.label}, 0);
        setListAdapter(mCursorAdapter);
    }

    // ******  onCreateView  ****** //
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.list_reception, container, false);
    }

    // ******  onStart  ****** //
    @Override
    public void onStart() {
        super.onStart();
        ((CategoryAndCofeListActivity) getActivity())
                .restoreActionBar(getString(R.string.favorites_btn));

        // Reloaded on every start, so an entry removed from favorites is gone on the way back.
        mCursorAdapter.changeCursor(getActivity().getContentResolver().query(
                FavoriteContentProvider.FAVORITE_CONTENT_URI,
                new String[]{"_id", "favorites"}, null, null, "favorites"));
    }

    // ******  onDestroy  ****** //
    @Override
    public void onDestroy() {
        super.onDestroy();
        mCursorAdapter.changeCursor(null);
    }

    // ******  onListItemClick  ****** //
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        String title = ((TextView) v.findViewById(R.id.label)).getText().toString();

        // A favorite holds the title that the entry view showed: an entry's content, or the name
        // of a category that holds a single entry.
        Cursor cursor = getActivity().getContentResolver().query(
                MyContentProvider.CONTENT_URI,
                new String[]{"_id", "searchingridients"},
                "content = ? OR searchforums = ?",
                new String[]{title, title},
                null);
        if (cursor.moveToFirst()) {
            mCallbacks.onItemClickFavoriteListCofe(cursor.getLong(0), title, cursor.isNull(1));
        }
        cursor.close();
    }
}
