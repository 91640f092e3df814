package com.brilenor.cofe;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Searches the bundled "search" table by title or by ingredients and opens the chosen entry in
 * CofeViewFragment's search mode, over the results.
 */
public class SearchResultActivity extends AppCompatActivity {
	
	// инициализация переменных
	private ListView lvSearch;
	private ExternalDbOpenHelper dbOpenHelper;
	private SQLiteDatabase database;
	private static final String DB_NAME = "data.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE_NAME = "search";
	private static final String SEARCH_TITLE = "content";
	private static final String SEARCH_STITLE = "searchcontent";
	private static final String SEARCH_INGRID = "searchingridients";
	private static final String SEARCH_FORUMS = "searchforums";
	private static final String SEARCH_ID = "_id";
	private static final String SEARCH_FILES = "file";
	private ArrayList<String> titles;
	
	
	String[] data = {"По наименованию", "По ингредиентам"};
	
	
	/**
	 * Releases the helper opened in onCreate. The guard covers a destroy that happens before
	 * onCreate created it.
	 */
	protected void onDestroy() {
	    super.onDestroy();
	    if (dbOpenHelper != null) {
			dbOpenHelper.close();
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Window features must be requested before setContentView, so this call stays above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.searchresult);

		
		final EditText searchtext = (EditText)findViewById(R.id.textEdit1);
		
		Button tvName1 = (Button) findViewById(R.id.button1);
		Typeface digitalFont = Typeface.createFromAsset(getAssets(),
				"fonts/ParsekCyrillic.ttf");
		tvName1.setTypeface(digitalFont);
     	
		tvName1.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				finish();
			}
	    });		
		
		TextView tvName = (TextView) findViewById(R.id.textView1);
		tvName.setTypeface(digitalFont);
		tvName.setText("   Поиск");
		// An entry sets its title through restoreActionBar; once the last one leaves, the screen's own comes back.
		getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			public void onBackStackChanged() {
				if (getSupportFragmentManager().getBackStackEntryCount() == 0)
					tvName.setText("   Поиск");
			}
		});
		
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, data);
        // Определяем разметку для использования при выборе элемента
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Применяем адаптер к элементу spinner
        
        Spinner spinner = (Spinner) findViewById(R.id.spinner1);
        spinner.setAdapter(adapter);
        // Заголовок
        spinner.setPrompt("Выберите тип поиска");
        // Выделяем элемент
        spinner.setSelection(0);
        // Устанавливаем обработчик нажатия
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            	// Position 1 is the ingredient entry of data. Switching mode empties the field and
            	// the shown results, so hits from the other mode do not remain.
            	if (position == 1) {
            		searchtext.setText("");
            		searchtext.setHint(Html.fromHtml("<small><small> Ингредиенты разделять</small> \"+\"</small>"));
            		// titles stays null until the first search, so the list is reset only once it
            		// exists.
            		if (titles != null) {
             			titles.clear();
            			setUpList();
            		}
            	}
            	else
            	{
            		searchtext.setText("");
            		searchtext.setHint("");
            		if (titles != null) {
            			titles.clear();
            			setUpList();
            		}
            	}
         
            }
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

		lvSearch = (ListView) findViewById(R.id.lister);
		
		dbOpenHelper = new ExternalDbOpenHelper(this, DB_NAME, DB_VERSION);
		database = dbOpenHelper.openDataBase();
		
		Button BSearch = (Button) findViewById(R.id.button2);
		Button BRazdelitel = (Button) findViewById(R.id.razdelitel);

		BSearch.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {

				// The text is trimmed and lowercased first, so input made only of spaces counts as
				// empty.
				String data = searchtext.getText().toString().trim().toLowerCase();

				if (data.length() != 0) {
					Spinner spinner = (Spinner) findViewById(R.id.spinner1);
					int position_spinner = spinner.getSelectedItemPosition();
						
					SearchName(data, position_spinner);

					// Both branches rebuild the list, so an earlier result is replaced. The empty
					// case also shows a toast.
					if (titles.size() != 0) {
						setUpList();
					} else {
						setUpList();
						Toast.makeText(SearchResultActivity.this, "Ничего не найдено",
							1000).show();	
					}

				} else {
					if (titles != null) {
						titles.clear();
						setUpList();
					}
					Toast.makeText(SearchResultActivity.this, "Введите текст...",
							500).show();
				}

			}
		});
		
		BRazdelitel.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				
			
				Spinner spinner = (Spinner) findViewById(R.id.spinner1);
				int position_spinner = spinner.getSelectedItemPosition();
				// The separator is appended only in ingredient mode.
				if (position_spinner == 1)
					searchtext.append("+");		
				
			}
		});
	
		
    }
	
	/**
	 * Fills titles with the matches and replaces any earlier list, so titles is never null
	 * after this call. Results are grouped and ordered by title, so each title appears once, in
	 * alphabetical order.
	 */
	private void SearchName(String data, int position_spinner) {

		Cursor titleCursor;

		titles = new ArrayList<String>();

		if (position_spinner != 0) {
			// поиск по ингредиентам, разделённым "+"
			String ingred = "";
			char[] title = data.toCharArray();
			String selection = "";
			ArrayList<String> selectionArgs = new ArrayList<String>();

			// Splits on "+" and requires every piece to match (AND). For "milk + sugar" the
			// selection becomes SEARCH_INGRID LIKE ? AND SEARCH_INGRID LIKE ?, with args "%milk%"
			// and "%sugar%". Blank pieces, as from "++" or a trailing "+", add no condition.
			for (int i = 0; i < title.length; i++) {
				if (title[i] != '+') {
						// формируем ингредиент
					if (i != title.length - 1)
						ingred = ingred + title [i];
					else
					{
						// The last character closes the final ingredient, because no "+" follows
						// it.
						ingred = ingred + title [i];
						if (ingred.trim().length() > 0) {
							if (selection.length() == 0)
								selection = selection + SEARCH_INGRID + " LIKE ?";
							else
								selection = selection + " AND " + SEARCH_INGRID + " LIKE ?";
							selectionArgs.add("%" + ingred.trim() + "%");
						}
					}
						
				} else
				{
					// закончен ввод ингредиента
						
					if (ingred.trim().length() > 0) {
							if (selection.length() == 0)
								selection = selection + SEARCH_INGRID + " LIKE ?";
								else
								selection = selection + " AND " + SEARCH_INGRID + " LIKE ?";
								selectionArgs.add("%" + ingred.trim() + "%");
								// A blank piece is not reset here, but it holds only spaces, and
								// trim removes those later.
								ingred = "";
						}
				}
			}
			// без ингредиентов условие не должно совпасть ни с одной записью
			if (selection.length() == 0) {
				selection = selection + SEARCH_INGRID + " LIKE " + "'=====++++++'";
			}
			// получение данных из бд
			titleCursor = database.query(TABLE_NAME, new String[] { SEARCH_ID,
					SEARCH_TITLE, SEARCH_FORUMS }, selection,
					selectionArgs.toArray(new String[0]), SEARCH_TITLE, null, SEARCH_TITLE);
			  
					
		} else {

			// получение данных из бд
			titleCursor = database.query(TABLE_NAME, new String[] { SEARCH_ID,
					SEARCH_TITLE, SEARCH_FORUMS }, SEARCH_STITLE + " LIKE ?",
					new String[] { "%" + data + "%" }, SEARCH_TITLE, null, SEARCH_TITLE);
		}
		// On an empty cursor, moveToFirst leaves it after the last row, so the loop is skipped.
		// Column 1 is SEARCH_TITLE.
		titleCursor.moveToFirst();
		if (!titleCursor.isAfterLast()) {
			do {
				titles.add(titleCursor.getString(1));
			} while (titleCursor.moveToNext());
		}
		titleCursor.close();
	}

	
	/**
	 * Called by CofeViewFragment from onStart in search mode: the entry's title goes into this
	 * screen's own title view.
	 */
	public void restoreActionBar(String title) {
		((TextView) findViewById(R.id.textView1)).setText(title);
	}

	private void setUpList() {
		// Each call sets a fresh adapter over titles, so a cleared or replaced list shows only
		// after this call.
		lvSearch.setAdapter(new ArrayAdapter<String>(this, R.layout.item,
				R.id.label, titles));

		lvSearch.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> a, View v, int position,
					long id) {
				// The title is read back from the row's label and used as a LIKE pattern with no
				// wildcards added.
				String selectedFromList = ((TextView) v.findViewById(R.id.label))
						.getText().toString();
				long selectedId = -1;
				Cursor titleCursor;
				// Rows are ordered by file, and only the first row's id is used.
				titleCursor = database.query(TABLE_NAME, new String[] { SEARCH_ID,
						SEARCH_FILES, SEARCH_TITLE }, SEARCH_TITLE + " LIKE ?",
						new String[] { selectedFromList }, null, null, SEARCH_FILES);
						titleCursor.moveToFirst();
						if (!titleCursor.isAfterLast()) {
							selectedId = titleCursor.getLong(0);

						}

					titleCursor.close();		
							
				
				
				// The entry covers the results in R.id.container, and Back returns to them.
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.replace(R.id.container, CofeViewFragment.newInstance(selectedId, selectedFromList, false, true));
				ft.addToBackStack(null);
				ft.commit();

			}
		});
	}

}
