/*
 * Sizes TextViews and WebViews from user-chosen text-size offsets kept in a private
 * SharedPreferences file, and reads, compares and saves those offsets. Each applied size is
 * minFontSize plus a stored offset, so an offset of 6 gives 16. Separate keys hold the
 * category-list, node-list and web offsets, and a field default stands in for each key not yet
 * stored. The two isDifference methods copy the default list offsets into their "current" keys and
 * report whether they had differed.
 */
package com.brilenor.cofe;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.TypedValue;
import android.webkit.WebView;
import android.widget.TextView;

import static android.content.Context.MODE_PRIVATE;
import static com.brilenor.cofe.Constant.CURRENT_TEXT_SIZE_LIST_KEY;
import static com.brilenor.cofe.Constant.CURRENT_TEXT_SIZE_LIST_NODES_KEY;
import static com.brilenor.cofe.Constant.DEF_TEXT_SIZE_LIST_KEY;
import static com.brilenor.cofe.Constant.DEF_TEXT_SIZE_LIST_NODES_KEY;
import static com.brilenor.cofe.Constant.DEF_TEXT_SIZE_WEB_KEY;
import static com.brilenor.cofe.Constant.SETTINGS_TEXT_KEY;

public class TextUtil {
	private SharedPreferences mSettings;
    /**
     * Base size added to every stored offset, so the settings hold offsets relative to this value
     * rather than absolute sizes.
     */
    private int minFontSize = 10;
	/**
	 * Fallback offsets used whenever the matching preference key has not been stored yet.
	 */
	private int defaultFontSizeListCat = 6;
	private int defaultFontSizeList = 8;
    private int defaultFontSizeWeb = 6;

	public TextUtil(Context context){
		mSettings = context.getSharedPreferences(SETTINGS_TEXT_KEY, MODE_PRIVATE);
	}
	
	public void setTextSize(TextView tv, int textFontSize) {
		// The argument is an offset, not a size: 8 gives 18 sp.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, minFontSize + textFontSize);
	}

	public void setTextSize(TextView tv) {
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, minFontSize + mSettings.getInt(DEF_TEXT_SIZE_LIST_KEY,
                defaultFontSizeListCat));
	}

    public void setTextSizeNodes(TextView tv) {
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, minFontSize + mSettings.getInt(DEF_TEXT_SIZE_LIST_NODES_KEY,
                defaultFontSizeList));
    }

    public void setSubTextSize(TextView tv) {
        // Sub text is 3 sp smaller than node text; with the default offset 8 this is 10 - 3 + 8 =
        // 15 sp.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, minFontSize - 3 + mSettings.getInt(DEF_TEXT_SIZE_LIST_NODES_KEY,
                defaultFontSizeList));
    }

    public void setSubTextSizeCount(TextView tv) {
        // Like setSubTextSize but follows the category offset: 10 - 3 + 6 = 13 sp by default.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, minFontSize - 3 + mSettings.getInt(DEF_TEXT_SIZE_LIST_KEY,
                defaultFontSizeListCat));
    }

    public void setTextSize(WebView tv, int textFontSize) {
        // WebView's default font size is a plain integer setting, not an sp value, so no unit is
        // passed.
        tv.getSettings().setDefaultFontSize(minFontSize + textFontSize);
    }

    public void setTextSize(WebView tv) {
        tv.getSettings().setDefaultFontSize(minFontSize + mSettings.getInt(DEF_TEXT_SIZE_WEB_KEY,
                defaultFontSizeWeb));
    }
	
	//if the current size differs from the default one, store the default as current and report it
	public boolean isDifferenceOfCurrentAndDef(){
		boolean isDiff;
		if(mSettings.getInt(CURRENT_TEXT_SIZE_LIST_KEY, defaultFontSizeListCat) !=
				mSettings.getInt(DEF_TEXT_SIZE_LIST_KEY, defaultFontSizeListCat)){
			final Editor editor = mSettings.edit();				                
			editor.putInt(CURRENT_TEXT_SIZE_LIST_KEY, mSettings.getInt(DEF_TEXT_SIZE_LIST_KEY, 
					defaultFontSizeListCat));
			// commit writes synchronously, so an immediate second call finds the keys equal and
			// returns false.
			editor.commit();	
			isDiff = true;
		}else{
			isDiff = false;
		}
		return isDiff;
	}

    /**
     * Same sync-and-report logic as isDifferenceOfCurrentAndDef, applied to the node-list keys and
     * default.
     */
    public boolean isDifferenceOfCurrentAndDefNodes(){
        boolean isDiff;
        if(mSettings.getInt(CURRENT_TEXT_SIZE_LIST_NODES_KEY, defaultFontSizeList) !=
                mSettings.getInt(DEF_TEXT_SIZE_LIST_NODES_KEY, defaultFontSizeList)){
            final Editor editor = mSettings.edit();
            editor.putInt(CURRENT_TEXT_SIZE_LIST_NODES_KEY, mSettings.getInt(DEF_TEXT_SIZE_LIST_NODES_KEY,
                    defaultFontSizeList));
            editor.commit();
            isDiff = true;
        }else{
            isDiff = false;
        }
        return isDiff;
    }

    /**
     * Returns the raw stored offset (6 by default), not the sp size; the TextView argument is not
     * read.
     */
    public int getDefSeekBarValue(TextView tv){
        return mSettings.getInt(DEF_TEXT_SIZE_LIST_KEY, defaultFontSizeListCat);
    }

    public int getDefSeekBarValueNodes(){
        return mSettings.getInt(DEF_TEXT_SIZE_LIST_NODES_KEY, defaultFontSizeList);
    }

    public int getDefSeekBarValueWeb(){
        return mSettings.getInt(DEF_TEXT_SIZE_WEB_KEY, defaultFontSizeWeb);
    }

    public int getDefSeekBarValue(WebView tv){
        return mSettings.getInt(DEF_TEXT_SIZE_WEB_KEY, defaultFontSizeWeb);
    }

    /**
     * values must be at least as long as settings; all pairs are committed together in one batch.
     */
    public void saveSettings(String[] settings, int[] values) {
        Editor editor = mSettings.edit();
        for (int i = 0; i < settings.length; i++) {
            editor.putInt(settings[i], values[i]);
        }
        editor.commit();
    }
}
