/*
 * Keys for the starting-screen intent extras and the chosen category argument.
 */
package com.brilenor.cofe;

public class Constants {
    static String IS_LIST_CATEGORY = "is_list_category";
    static  String IS_FAVORITE_FRAGMENT = "is_favorite_fragment";
    static String CATEGORY_NAME_KEY = "category_name_key";
}
