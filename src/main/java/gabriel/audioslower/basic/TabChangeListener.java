/*
 * Saves the selected tab as currentTab in the private "ASC" preferences: 0 for the tab id "tid1"
 * in any letter case and 1 for every other id. commit writes the value synchronously.
 */
package gabriel.audioslower.basic;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TabHost;

class TabChangeListener implements TabHost.OnTabChangeListener {
	
	final SelectAudioTabActivity activity;
	
	TabChangeListener(SelectAudioTabActivity activity){
		this.activity = activity;
	}
	
    public void onTabChanged(String tabId) {
    	activity.preferences = activity.getSharedPreferences("ASC", Context.MODE_PRIVATE);
	   	SharedPreferences.Editor editor = activity.preferences.edit();
	
    	if(tabId.equalsIgnoreCase("tid1")) { 
    		editor.putInt("currentTab", 0);
    	} else { 
    		editor.putInt("currentTab", 1);
    	}
    	
    	editor.commit();
    }
}
