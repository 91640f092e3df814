/*
 * Top-level recipe screen that lists a fixed set of category names. Tapping one passes its label
 * as TitleName to ListViewActivity, which matches it against the searchforums column of the search
 * table, so a label fills its list only when it matches a stored category. The back button closes
 * the screen, and the menu opens the search screen.
 */
package com.brilenor.cofe;

import android.app.Activity;
import android.content.Intent;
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

public class ReceptionActivity extends Activity {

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
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		//Отображение на полный экран
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        // Must come before setContentView, which follows at once.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reception1);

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
	    // A fixed header, so it needs none of the 13-character truncation the other list screens
	    // apply.
	    tvName.setText("Рецепты");
	    
	    // The labels are passed on verbatim, so editing one changes which category
	    // ListViewActivity finds; the array order is the on-screen order.
	    String[] lv_arr = {"Черный кофе","На основе растворимого кофе", "Кофе с молоком и молочными продуктами", 
	    		"Кофе с алкоголем", "Кофе со специями", "Кофе с фруктами", "Кофе по-...", 
	    		"Кофе с медом", "Кофе с сиропами", "Кофе с желтком (яйцом)", 
	    		"Кофе с шоколадом и какао", "Холодный кофе", "Рецепты для кофеварок и кофемашин"};
	    
	    lv1 = (ListView)findViewById(R.id.listView1);
	    lv1.setAdapter(new ArrayAdapter<String>(this,
	          R.layout.item, R.id.label, lv_arr));
	    
		 lv1.setOnItemClickListener(new OnItemClickListener() {//выбираем елемент из списка
		      public void onItemClick(AdapterView<?> parent, View view,
		          int position, long id) {
		        
			    // The label text, not the position, identifies the category.
			    String selectedFromList = ((TextView) view.findViewById(R.id.label)).getText().toString();
			    
		                Intent intent = new Intent();
		            	intent.setClass(ReceptionActivity.this, ListViewActivity.class);
		            	Bundle b = new Bundle();
		        	   
		        	    b.putString("TitleName", selectedFromList);	
		        		 
		        		intent.putExtras(b);
		            	startActivity(intent);
		      }
		 });
		
	}
}
