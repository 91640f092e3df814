/*
 * Shows one entry page in a WebView and manages its favorites mark. onCreate reads the title and
 * URL from the intent extras and opens two databases: the bundled data.db, used to look up titles,
 * and the favorites database from DbHelper. Tapping a link does not navigate in place: the link's
 * file is looked up in the "search" table and a new ViewActivity is started with the found title
 * and that URL. The options menu asks CheckInTheDatabase each time it is built or prepared, so it
 * offers either add or delete for the current title, never both.
 */
package com.brilenor.cofe;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class ViewActivity extends Activity implements TextWatcher {
	
	// инициализация переменных
	private ExternalDbOpenHelper dbOpenHelper;
	/**
	 * Bundled data.db from ExternalDbOpenHelper; in this class it is read only by the link
	 * handler, to map a file back to its title.
	 */
	private SQLiteDatabase database;
	private WebView myWebView;
	private DbHelper dbHelper;
    /**
     * Writable favorites database from DbHelper, shared by the menu handlers and
     * CheckInTheDatabase.
     */
    private SQLiteDatabase db;
    private static final String DB_NAME = "data.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE_NAME = "search";
	private static final String TABLE_NAME_F = "favorites";
	private static final String SEARCH_TITLE = "content";
	private static final String SEARCH_TITLE_F = "favorites";
	private static final String SEARCH_ID = "_id";
	private static final String SEARCH_FILES = "file";
	/**
	 * This screen's title, set in onCreate and read by the menu handlers.
	 */
	private String TitleName;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.option_favorites, menu);
        showAddOrDelete(menu);
        
        return true;
    }
 
    // показывает "добавить" или "удалить" в зависимости от наличия в избранном
    private void showAddOrDelete(Menu menu)
    {
    	// A count of zero means the title is not a favorite yet, so only "add" is shown.
    	if (CheckInTheDatabase() == 0)
    	{
        	menu.findItem(R.id.button_add).setVisible(true);
            menu.findItem(R.id.button_delete).setVisible(false);
    	}
    	else {
        	menu.findItem(R.id.button_delete).setVisible(true);
            menu.findItem(R.id.button_add).setVisible(false);
        }
            		
    }
    
    
    /**
     * Re-runs the check so the menu reflects inserts or deletes made by the handlers below since
     * the menu was first created.
     */
    public boolean onPrepareOptionsMenu(Menu menu) {
    	showAddOrDelete(menu);
        return true;
        
    }    
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            case R.id.button_add:
            	ContentValues values = new ContentValues();
        		values.put(SEARCH_TITLE_F,TitleName);
        		// There is no duplicate check here; the menu offers add only while
        		// CheckInTheDatabase returns zero.
        		db.insert(TABLE_NAME_F, null, values);
        		Toast.makeText(ViewActivity.this, TitleName + " добавлен в избранное",
								800).show();
        		return true;
            case R.id.button_delete:
            	// Removes every favorites row whose value equals TitleName exactly, the same match
            	// CheckInTheDatabase counts.
            	db.delete(TABLE_NAME_F, SEARCH_TITLE_F + "=?", new String[] { TitleName });
            	Toast.makeText(ViewActivity.this, TitleName + " убран из избранного",
							800).show();
            	return true;
            case R.id.button_go:
            	startActivity (new Intent(getApplicationContext(), FavoritesActivity.class));
            	return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
	/**
	 * The null checks cover a screen destroyed before onCreate created the helpers; each helper
	 * closes its own database.
	 */
	protected void onDestroy() {
	    super.onDestroy();
		if (dbOpenHelper != null) {
			dbOpenHelper.close();
		}
		if (dbHelper != null) {
	        dbHelper.close();
	    }
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view);
		
		Bundle bundle = getIntent().getExtras();
		// получаем данные
		TitleName = bundle.getString("TitleName");
		
		Button tvName1 = (Button) findViewById(R.id.button1);
		Typeface digitalFont = Typeface.createFromAsset(getAssets(),
				"fonts/ParsekCyrillic.ttf");
		tvName1.setTypeface(digitalFont);
     	
		
		//Шрифт заголовка
		TextView tvName = (TextView) findViewById(R.id.textView1);		
		tvName.setTypeface(digitalFont);
		
		// длинный заголовок обрезаем до 12 символов
		if (TitleName.length() > 12)
		{
		// Example: "Кофе по-венски" has 14 characters, so its first 12, "Кофе по-венс", are
		// trimmed and shown as "Кофе по-венс..".
		char [] title = new char[12];
		TitleName.getChars(0,12, title,0);
		CharSequence tit = (new String (title));
		tit = tit.toString().trim() + "..";
		tvName.setText(tit);
		}
		else
		tvName.setText(TitleName);

		
		
		
		tvName1.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				finish();		
			}
	    });

		
		// загружаем страницу в webview
		myWebView = (WebView) findViewById(R.id.webview);
		// UrlName is both the page loaded below and, for child screens, the value looked up in the
		// file column.
		String UrlName = bundle.getString("UrlName");
		
		dbOpenHelper = new ExternalDbOpenHelper(this, DB_NAME, DB_VERSION);
		database = dbOpenHelper.openDataBase();
		// база избранного
        dbHelper = new DbHelper(this);
        db = dbHelper.getWritableDatabase();
 		
		
		myWebView.loadUrl(UrlName);
		//Установим свойства WebView
	    myWebView.setBackgroundColor(Color.TRANSPARENT);
	    // переходы по ссылкам открываем в новом ViewActivity
	    myWebView.setWebViewClient(new WebViewClient() {
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
			    Bundle b = new Bundle();
				//Запрос
				Cursor titleCursor = database.query(TABLE_NAME, new String[] { SEARCH_ID,
						SEARCH_TITLE }, SEARCH_FILES + " LIKE ?",
						new String[] { url }, null, null, SEARCH_TITLE);
				// If several rows share this file, the loop overwrites TitleName on each row, so
				// the last title in alphabetical order wins.
				titleCursor.moveToFirst();
				//Контролируем конец курсора
				if (!titleCursor.isAfterLast()) {
					do {
						b.putString("TitleName", titleCursor.getString(1));
					} while (titleCursor.moveToNext());
				}
				else
				{
					// With no matching row, the new screen is started with an empty title.
					b.putString("TitleName", "");
				}
				titleCursor.close();	
	            Intent intent=new Intent();
				intent.setClass(ViewActivity.this, ViewActivity.class);
	            // The URL is passed as the LIKE pattern with no added wildcards, so it matches the
	            // whole file value, except that any % or _ in it act as wildcards.
	            b.putString("UrlName", url);
	            intent.putExtras(b);
				startActivity(intent);
	            return true; // ссылку обрабатываем сами, WebView её не загружает
	        }
	    });
	
	    
	
	}

	public void afterTextChanged(Editable s) {}
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}
	public void onTextChanged(CharSequence s, int start, int before, int count) {}
	
	/**
	 * Returns how many favorites rows equal TitleName, as the delete matches them. Callers
	 * use only zero versus non-zero.
	 */
	public int CheckInTheDatabase() {
	    
		

		ArrayList<String> titles = new ArrayList<String>();
		
		Cursor titleCursor;
		// Uses "=" rather than LIKE so the count matches exactly the rows the delete handler would
		// remove.
		titleCursor = db.query(TABLE_NAME_F, new String[] { SEARCH_TITLE_F }, 
				SEARCH_TITLE_F + "=?", new String[] { TitleName }, null, null, SEARCH_TITLE_F);
		titleCursor.moveToFirst();
		if (!titleCursor.isAfterLast()) {
			do {
				titles.add(titleCursor.getString(0));
			} while (titleCursor.moveToNext());
		}
		titleCursor.close();	
		
		// Only zero versus non-zero matters to callers, so each matching row is collected just to
		// be counted.
		return titles.size();
		
	}
	// метод проверяет наличие интернет подключения и возвращает true или false ответ
	public boolean hasInternetConnection()
	{
	    // Returns true at the first connected network whose type name is WIFI or MOBILE, ignoring
	    // case; other types are skipped, and a null manager or null array gives false.
	    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    
	    if (cm != null)
	    {   
			NetworkInfo[] netInfo = cm.getAllNetworkInfo();
	
			if (netInfo != null) 
			{		
				for (NetworkInfo ni : netInfo) {
				if (ni.getTypeName().equalsIgnoreCase("WIFI") && ni.isConnected()) { 
				    Log.d(toString(), "test: wifi conncetion found");
					return true;
			    }	
				if (ni.getTypeName().equalsIgnoreCase("MOBILE") && ni.isConnected()) {   
				    Log.d(toString(), "test: mobile connection found");
					return true;
				}	
				}
			}	
		}
		return false; 
	}
}
