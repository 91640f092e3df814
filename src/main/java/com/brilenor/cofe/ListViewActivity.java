/*
 * Lists the distinct recipe titles of one category and opens the chosen recipe. onCreate reads the
 * category name from the TitleName extra and shows it as the header. SearchName then collects the
 * matching content values from the search table into titles before the adapter is built. Tapping a
 * row looks up that title's file and starts ViewActivity with both values.
 */
package com.brilenor.cofe;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class ListViewActivity extends Activity {
	
	private static final String DB_NAME = "data.db";
	private static final int DB_VERSION = 1;
	//data.db
	private static final String SEARCH_ID = "_id";
	private static final String SEARCH_TITLE = "content";
	private static final String SEARCH_FILES = "file";
	/**
	 * Category column that SearchName matches against the TitleName extra.
	 */
	private static final String SEARCH_FORUMS = "searchforums";
	private static final String TABLE_NAME = "search";
	
	/**
	 * Filled once by SearchName; the adapter reads it directly.
	 */
	private ArrayList<String> titles;
	private SQLiteDatabase database;
	private ExternalDbOpenHelper dbOpenHelper;
	private ListView lv1;
	
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.option_search, menu);
        menu.findItem(R.id.button_search);
        return true;
    }
    
    //Обработка нажатий меню
    public boolean onOptionsItemSelected(MenuItem item) {
    boolean result;
    switch (item.getItemId()) {
      case R.id.button_search:
    	 startActivity(new Intent(getApplicationContext(), SearchResultActivity.class));
         result = true;
         break;
      default:
    	  result = super.onOptionsItemSelected(item);
      }
      return result;
    }
    
    protected void onDestroy()
    {
        // Закрываем соединения с источниками данных
        super.onDestroy();
        // Only the external helper is opened here, so it is the only one closed.
        if (dbOpenHelper != null)
            dbOpenHelper.close();

    }
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		//Отображение на полный экран
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reception1);
		
		 Bundle extras = this.getIntent().getExtras();
         // Expects the launching intent to carry a TitleName string, as ReceptionActivity
         // supplies; here it is a category name, not a recipe title.
         final String TitleName = extras.getString("TitleName");

		Button tvName1 = (Button)findViewById(R.id.button1);
	    Typeface digitalFont = Typeface.createFromAsset(getAssets(), 
		"fonts/ParsekCyrillic.ttf");
	    tvName1.setTypeface(digitalFont);
	    tvName1.setOnClickListener( new OnClickListener() 
	    { 
	        @Override
	        public void onClick(View arg0) 
	        { 
	        	finish();
	        } 
	    });
	    
	    TextView tvName = (TextView)findViewById(R.id.textView1);
	    tvName.setTypeface(digitalFont);
	    
        // Example: "Кофе с алкоголем" has 16 characters, so the header shows "Кофе с алкого..".
        if (TitleName.length() > 13) {
        	char chars[] = new char[13];
        	TitleName.getChars(0, 13, chars, 0);
        	CharSequence substring = new String(chars);
         	substring += "..";
        	tvName.setText(substring);
        }  else {
        	tvName.setText(TitleName);
        }
	    
		dbOpenHelper = new ExternalDbOpenHelper(
			   ListViewActivity.this, DB_NAME, DB_VERSION);
			      
			      database = dbOpenHelper.openDataBase();
		
		
		// Fills titles, so it must run before the adapter below is built from it.
		SearchName(TitleName);
	    lv1 = (ListView)findViewById(R.id.listView1);
	    lv1.setAdapter(new ArrayAdapter<String>(this,
	          R.layout.item, R.id.label, titles));
	    
		 lv1.setOnItemClickListener(new OnItemClickListener() {//выбираем елемент из списка
		      public void onItemClick(AdapterView<?> parent, View view,
		          int position, long id) {
		    	String selectedFromList = ((TextView) view.findViewById(R.id.label)).getText().toString();
		    	
		    	// LIKE with no wildcards matches the exact title, ignoring ASCII case; ordering by
		    	// file decides which file is used when several rows match.
		    	Cursor filesCursor = database.query(TABLE_NAME, new String[] { SEARCH_ID, SEARCH_FILES, SEARCH_TITLE },
		    			SEARCH_TITLE + " LIKE ?", new String[] { selectedFromList }, null, null, SEARCH_FILES);
		    	
		    	filesCursor.moveToFirst();
	
		    	// Stays empty when no row matches; ViewActivity then receives an empty UrlName.
		    	String url =""; 
		    		
		    	if (!filesCursor.isAfterLast()) {
		    		url = filesCursor.getString(1);
		    	}
		
		    	filesCursor.close();
		               
		    	Intent intent = new Intent();
		    	intent.setClass(ListViewActivity.this, ViewActivity.class);
		    	Bundle b = new Bundle();
		        	   
		    	b.putString("TitleName", selectedFromList);
		    	b.putString("UrlName", url);
		    		 
		    	intent.putExtras(b);
		    	startActivity(intent);
		      }
		 });
		
	}
	
	/**
	 * Groups by content so each title appears once even when several rows share it, and sorts the
	 * result by title; column 1 of the projection is content. An unknown category leaves titles
	 * empty and the list blank.
	 */
	private void SearchName(String name) {
		titles = new ArrayList<String>();
	      Cursor titleCursor = database.query(TABLE_NAME, new String[] { SEARCH_ID, SEARCH_TITLE }, 
	    		  SEARCH_FORUMS + " LIKE ?", new String[] { name }, SEARCH_TITLE, null, SEARCH_TITLE);
	      titleCursor.moveToFirst();
	      //Пока не достигнут конец списка, добавляем названия в список
			if (!titleCursor.isAfterLast()) {
				do {
					titles.add(titleCursor.getString(1));
				} while (titleCursor.moveToNext());
			}
	      //Закрываем курсор
	      titleCursor.close();
	    }
}
