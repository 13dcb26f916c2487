/*
 * A lazily created single instance wraps one private preferences file named by PREF_NAME and
 * manages one string entry. Only the context given to the first getInstance call opens the file,
 * and later contexts are ignored. setPlayerLanguage writes and commits synchronously.
 */
package kr.co.normelio.dreamtok_global.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPref {

    private static SharedPref sharedPref = null;
    private SharedPreferences sharedPreferences = null;
    private SharedPreferences.Editor editor = null;
    private final String PREF_NAME		= "DREAMTOK_PREF";

    /**
     * The key stored on disk is USER_NO. Changing this string would make values saved earlier
     * unreadable through getPlayerLanguage.
     */
    private final String PREF_PLAYER_LANGUAGE		= "USER_NO";

    /* 싱글톤 화 */
    private SharedPref(Context context) {
        init(context);
    }

    public static SharedPref getInstance(Context context) {
        // The instance is built once, so the first caller's context is the one init receives.
        if(sharedPref == null) {
            sharedPref = new SharedPref(context);
        }
        return sharedPref;
    }

    public void init(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.commit();
    }

    /*******************************************************************************************/
    /**
     * 플레이어 정보 */
    public boolean checkPlayerLanguage(){
        // The getter defaults to "", so an entry that was never set gives false here. An entry
        // that was set gives true.
        if(getPlayerLanguage().isEmpty()){
            return false;
        }else{
            return true;
        }
    }
    public String getPlayerLanguage(){
        return sharedPreferences.getString(PREF_PLAYER_LANGUAGE, "");
    }
    public void setPlayerLanguage(String strPlayerLanguage){
        editor.putString(PREF_PLAYER_LANGUAGE, strPlayerLanguage);
        editor.commit();
    }
    public void removePlayerLanguage(){
        // Stores "" instead of deleting the key. Afterwards checkPlayerLanguage returns false,
        // just as it does for an entry that was never set.
        setPlayerLanguage("");
    }

}
