package gabriel.audioslower.basic;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

public class SelectAudioTabActivity extends TabActivity {
    protected Intent folderIntent;					// Folder activity
    protected Intent audioIntent;   				// Audio tracks activity 
	protected TabHost tabHost;             			// Tabs component
	protected SharedPreferences preferences;		// Tabs preferences
	protected int currentTab;

	/**
	 * Initiate all needed intents
	 */
	protected void initIntents() {
		audioIntent = new Intent(this, SelectAudioActivity.class);
		folderIntent = new Intent(this, SelectFolderActivity.class);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Hide the window title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.selectAudioTab);

		// Get the screen density to calculate dp on px
		DisplayMetrics metrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    float logicalDensity = metrics.density;
	    // Tab height is 35 dp in pixels; with density 1.5 it is 52 px, and the cast truncates.
	    int px = (int) (logicalDensity * 35.0);
		
		tabHost = (TabHost) findViewById(android.R.id.tabhost);

		// Initialize intents
		initIntents();

		preferences = getSharedPreferences("ASC", Context.MODE_PRIVATE);

		// Get the preference of the last selected tab on the previuos execution
		currentTab = preferences.getInt("currentTab", 0);

		// Add text lines to the tabs
		// If you want to add more tabs in the future change this one
		TabSpec tabAudios = tabHost.newTabSpec("tid1");
		TabSpec tabFolders = tabHost.newTabSpec("tid2");
		
		tabAudios.setIndicator(getString(StringIds.audiosTab));
		tabFolders.setIndicator(getString(StringIds.foldersTab));
		
		// Assosiate each tab with the respective activity
		tabAudios.setContent(audioIntent);
		tabFolders.setContent(folderIntent);
		// Set/Add tabs to the tab host
		tabHost.clearAllTabs();
		tabHost.addTab(tabAudios);
		tabHost.addTab(tabFolders);

		// Resize the tabs
		tabHost.getTabWidget().getChildAt(0).getLayoutParams().height = px;
		tabHost.getTabWidget().getChildAt(1).getLayoutParams().height = px;

		// Set the last selected tab
		tabHost.setCurrentTab(currentTab);

		// Change listener
		tabHost.setOnTabChangedListener(new TabChangeListener(this));
	}
}
