/*
 * Shows the saved favorite titles in a list and lets the user open or remove them. onCreate opens
 * two databases: an external one whose search table maps a title to its file, and the DbHelper one
 * that holds the favorites table. SearchElement reads the favorites into titles and rebinds the
 * list, both at startup and after each delete. A long press stores the row's label in DELETE_NAME
 * and shows dialog 1, whose Yes button deletes the matching rows.
 */
package com.brilenor.cofe;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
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
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class FavoritesActivity extends Activity {
	
	/**
	 * Static, so every instance shares it; holds the label of the last long-pressed row until the
	 * delete dialog's Yes button reads it.
	 */
	private static String DELETE_NAME;

	private static final String DB_NAME = "data.db";
	private static final int DB_VERSION = 1;
	
	//data.db
	private static final String SEARCH_ID = "_id";
	/**
	 * The content column is matched against list labels, and the file column supplies the value
	 * passed on as UrlName.
	 */
	private static final String SEARCH_TITLE = "content";
	private static final String SEARCH_FILES = "file";
	private static final String TABLE_NAME = "search";

	
	/**
	 * Columns of the favorites table in the DbHelper database; the title column has the same name
	 * as the table.
	 */
	private static final String SEARCH_ID_F = "_id";
	private static final String SEARCH_TITLE_F = "favorites";
	private static final String TABLE_NAME_F = "favorites";

	private ArrayList<String> titles;
	private SQLiteDatabase database;
	private ExternalDbOpenHelper dbOpenHelper;
	
	private DbHelper dbHelper;
	/**
	 * Writable handle from dbHelper, used both to read favorites and to delete them.
	 */
	private SQLiteDatabase db;

	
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
        // The null checks cover an onCreate that failed before the helpers were assigned.
        if (dbOpenHelper != null)
            dbOpenHelper.close();

        if (dbHelper != null)
        	dbHelper.close();
    }
    
    //Диалоговые окна создаются методом onCreateDialog(). 
    //Параметр id содержит значение, переданное методу showDialog()
    protected Dialog onCreateDialog(int id) {
    AlertDialog dialog = null;
    
    switch (id) {
      case 1:
        // Создается диалоговое окно с помощью класса AlertDialog.Builder
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the dialog closes only through Yes or No.
        builder.setMessage("Удалить элемент из избранного?")
               .setCancelable(false)
               .setPositiveButton("Да", new DialogInterface.OnClickListener() {
                     // Rows whose favorites value equals DELETE_NAME are removed.
                     public void onClick(DialogInterface dialog,
                                         int id) {
                         // Действия при выборе кнопки "Yes"
                    	 
                         db.delete(TABLE_NAME_F,  SEARCH_TITLE_F + "=?",  new String[] { String.valueOf(DELETE_NAME) });
                         // Reloads the list so the removed title disappears; if it was the last
                         // one, SearchElement also shows dialog 2.
                         SearchElement();
                    	 
                     }
               })
               .setNegativeButton("Нет",
                                  new DialogInterface.OnClickListener() {
                     public void onClick(DialogInterface dialog,
                                         int id) {
                         // Действия при выборе кнопки "No"
                         dialog.cancel();
                     }
               });
        dialog = builder.create();
        break;
        
      case 2:
        // Диалог о пустом списке избранного
        AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
        builder2.setCancelable(true).setTitle("Категория пустая")
        .setMessage("Для добавления рецепта вам необходимо зайти в понравившийся вам рецепт вызвать меню и выбрать в нем 'Добавить в избранное'. Для удаления вам нужное нажать на название рецепта и подержать 1 - 2 сеунды после чего появится диалог для удаления, также если вы зайдете в рецепт, затем вызовите меня и выберите 'Убрать из избранного'")
        	   .setNeutralButton("\u041e\u041a",
        			   new DialogInterface.OnClickListener() {
       			   public void onClick(DialogInterface dialog,
		                                int which) {
                               dialog.cancel();
		           }
       });
        dialog = builder2.create();

        break;
    }
    return dialog;
    }
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		//Отображение на полный экран
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        // requestWindowFeature has to run before setContentView, or Android throws; the flag above
        // hides the status bar and this call hides the title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
		setContentView(R.layout.reception1);
		
		final String TitleName = "Избранное";

		// button1 acts as a back button: it finishes this activity and returns to the previous
		// screen.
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
	    
        // Titles longer than 13 characters are cut to their first 13 plus "..". The fixed title
        // here has 9 characters, so the else branch shows it whole.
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
				   FavoritesActivity.this, DB_NAME, DB_VERSION);
				      
				      database = dbOpenHelper.openDataBase();
		
		dbHelper = new DbHelper(this);
		db = dbHelper.getWritableDatabase();
	    lv1 = (ListView)findViewById(R.id.listView1);
	    // Must run after lv1 is found, because SearchElement sets the adapter on it.
	    SearchElement();
	    lv1.setOnItemClickListener(new OnItemClickListener() {//выбираем елемент из списка
		      public void onItemClick(AdapterView<?> parent, View view,
		          int position, long id) {
		        // Получаем выбранный пункт
		    	String selectedFromList = ((TextView) view.findViewById(R.id.label)).getText().toString();
		 		
			  	// LIKE with no wildcards matches the exact label, ignoring case for ASCII letters
			  	// only; a % or _ inside a title would act as a wildcard. Rows are sorted by file,
			  	// so the first row's file is used when several match.
			  	Cursor filesCursor = database.query(TABLE_NAME, new String[] { SEARCH_ID, SEARCH_FILES, SEARCH_TITLE },
						SEARCH_TITLE + " LIKE ?", new String[] { selectedFromList }, null, null, SEARCH_FILES);
			  	
			  	filesCursor.moveToFirst();

				// Stays empty when no search row matches, and ViewActivity then receives an empty
				// UrlName.
				String url ="";
				
				if (!filesCursor.isAfterLast()) {
					url = filesCursor.getString(1);
				}
			
		 		filesCursor.close();
		               
				Intent intent = new Intent();
				intent.setClass(FavoritesActivity.this, ViewActivity.class);
				Bundle b = new Bundle();
		        	   
		        b.putString("TitleName", selectedFromList);
		        b.putString("UrlName", url);
		        		 
		        intent.putExtras(b);
		        startActivity(intent);
		      } 
 		});
	    
	 // Настройка длинного нажатия
	    lv1.setOnItemLongClickListener(new OnItemLongClickListener() {
	      // The dialog is shown before DELETE_NAME is set, which works because the name is read
	      // only when Yes is pressed, after this handler returns. Returning true consumes the
	      // press, so no ordinary click follows.
	      public boolean onItemLongClick(AdapterView<?> parent,
	          View view, int position, long id) {
	        // Вызываем диалоговое окно
	        showDialog(1);
	        // Запоминаем название рецепта для удаления
	        DELETE_NAME =((TextView) view.findViewById(R.id.label)).getText().toString();
	        
	        return true;
	      }
	    });	    
		
	}
	
	private void SearchElement() {
		titles = new ArrayList<String>();
	      // Reads every favorite sorted by title; column 1 of the projection is the title.
	      Cursor titleCursor = db.query(TABLE_NAME_F, new String[] { SEARCH_ID_F, SEARCH_TITLE_F }, 
	    		  null, null, null, null, SEARCH_TITLE_F);
	      titleCursor.moveToFirst();
	      //Пока не достигнут конец списка, добавляем названия в список
			if (!titleCursor.isAfterLast()) {
				do {
					titles.add(titleCursor.getString(1));
				} while (titleCursor.moveToNext());
			}
	      //Закрываем курсор
	      titleCursor.close();
	    // An empty result, at startup or after the last favorite is deleted, shows the how-to-add
	    // dialog while the list is bound to an empty adapter.
	    if (titles.size() == 0) {
	    	showDialog(2);
	      }
	      // A new adapter is set on each call, so the view always shows the latest query.
	      lv1.setAdapter(new ArrayAdapter<String>(this,
	          R.layout.item, R.id.label, titles));
	    }
}
