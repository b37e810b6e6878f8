package gabriel.audioslower.lite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.ExpandableListContextMenuInfo;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import gabriel.audioslower.basic.AudioService;
import gabriel.audioslower.basic.SelectAudioActivity;
import gabriel.audioslower.basic.SelectionHost;
import kankan.wheel.widget.WheelView;
import mediastore.MediaStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The app in its host (README, "Start"): mvn -B test -Dtest=Launcher -Dmusic=FOLDER -Dsteps=STEP,STEP...
 * The host's part: mounted storage, the media store over the music folder, the AudioService and its
 * binder, and every activity the app asks for, with its result handed back. After the start and after
 * each step it prints what the screen shows and writes target/screens/NN.png. Steps: click:ID, long:ID (a view id
 * on the screen, its open picker or dialog, or the selector's current tab), type:ID=TEXT,
 * wheel:ID=ITEM, seek:ID=PROGRESS (as a finger drags), menu:TITLE, ok (the dialog's button), back,
 * choose:ALBUM/TRACK[/MENUITEM] (the selector's track menu, 0 = play the track, 1 = the album from
 * there, 2 = the folder), tab:INDEX (the selector's tab), row:TEXT (taps the current tab's list row
 * that shows TEXT), item:INDEX (an item of the open menu), wait:MS, rotate.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = { SelectionHost.RealTabActivity.class, SelectionHost.RealTabHost.class, SelectionHost.RealTabSpec.class,
		SelectionHost.ListTabChild.class, SelectionHost.ExpandableListTabChild.class, SelectionHost.ImplicitBind.class, SelectionHost.NoSdkSandbox.class })
public class Launcher {
	final Application app = RuntimeEnvironment.getApplication();
	ActivityController<main> player;
	Activity selector;
	// The intent that opened the selector, kept to hand the selector's result back to the player.
	Intent selectorRequest;
	String toast;
	int screen;

	@Test
	public void start() throws Exception {
		// The host's sound output takes as long as the sound it is given.
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
			try {
				// Sleeps as long as the bytes last at 16 bits a sample: 17640 bytes of 44100 Hz
				// stereo is 100 ms.
				Thread.sleep(data.length * 1000L / (format.getSampleRate() * format.getChannelCount() * 2));
			} catch (InterruptedException e) {
			}
		});
		// Screens are numbered from 01 on each run, so PNGs left by a longer earlier run are
		// removed first.
		File[] old = new File("target/screens").listFiles();
		for (int i = 0; old != null && i < old.length; i++) old[i].delete();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The media store reads its folder from this property; without -Dmusic it is ./music.
		System.setProperty("mediastore.dir", new File(System.getProperty("music", "music")).getAbsolutePath());
		Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
		AudioService service = Robolectric.buildService(AudioService.class).create().get();
		// bindService hands the app this service's own binder, so the player talks to this
		// instance.
		IBinder binder = service.onBind(new Intent());
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class), binder);
		player = Robolectric.buildActivity(main.class).setup();
		show("start");
		// An unset property splits to one empty step, which is skipped.
		for (String step : System.getProperty("steps", "").split(",")) {
			if (!step.isEmpty()) {
				step(step.trim());
				show(step.trim());
			}
		}
	}

	Activity top() {
		return selector != null ? selector : player.get();
	}

	/** The activity of the selector's current tab. */
	Activity tab() {
		return ((TabActivity) selector).getLocalActivityManager().getCurrentActivity();
	}

	void step(String step) throws Exception {
		// verb is the text before the first colon and arg the rest; name and text split arg at the
		// first '='. "type:X=a b" gives verb type, name X, text "a b". "back" gives an empty arg.
		String verb = step.replaceAll(":.*", ""), arg = step.replaceAll("^[^:]*:?", "");
		String name = arg.replaceAll("=.*", ""), text = arg.replaceAll("^[^=]*=?", "");
		if (verb.equals("click")) find(name).performClick();
		else if (verb.equals("long")) find(name).performLongClick();
		else if (verb.equals("type")) ((TextView) find(name)).setText(text);
		else if (verb.equals("wheel")) ((WheelView) find(name)).setCurrentItem(Integer.parseInt(text));
		else if (verb.equals("seek")) ReflectionHelpers.callInstanceMethod(ProgressBar.class, find(name), "setProgressInternal",
				ClassParameter.from(int.class, Integer.parseInt(text)), ClassParameter.from(boolean.class, true), ClassParameter.from(boolean.class, false));
		else if (verb.equals("tab")) ((TabActivity) selector).getTabHost().setCurrentTab(Integer.parseInt(arg));
		else if (verb.equals("row")) tapRow(arg);
		else if (verb.equals("item")) ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, Integer.parseInt(arg), 0);
		else if (verb.equals("back")) back();
		else if (verb.equals("ok")) ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		else if (verb.equals("wait")) for (long end = System.currentTimeMillis() + Long.parseLong(arg); System.currentTimeMillis() < end; Thread.sleep(20)) idle();
		else if (verb.equals("rotate")) {
			boolean land = app.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
			// Switches to the other orientation. Only the player is recreated, not an open
			// selector.
			RuntimeEnvironment.setQualifiers(land ? "+port" : "+land");
			player.configurationChange().visible();
		} else if (verb.equals("menu")) {
			// The menu is built afresh, and every item whose title matches, ignoring case, is
			// clicked.
			Menu menu = new RoboMenu(player.get());
			player.get().onCreateOptionsMenu(menu);
			for (int i = 0; i < menu.size(); i++)
				if (menu.getItem(i).getTitle().toString().equalsIgnoreCase(arg)) shadowOf(player.get()).clickMenuItem(menu.getItem(i).getItemId());
		} else if (verb.equals("choose")) {
			String[] at = arg.split("/");
			// The packed position addresses track at[1] of album at[0] in the albums list of tab
			// tid1.
			SelectAudioActivity albums = (SelectAudioActivity) ((TabActivity) selector).getLocalActivityManager().getActivity("tid1");
			final ContextMenuInfo info = new ExpandableListContextMenuInfo(null,
					ExpandableListView.getPackedPositionForChild(Integer.parseInt(at[0]), Integer.parseInt(at[1])), 0);
			// With no third part the item id is 1, the album from the chosen track.
			albums.onContextItemSelected(new RoboMenuItem(at.length > 2 ? Integer.parseInt(at[2]) : 1) {
				@Override public ContextMenuInfo getMenuInfo() { return info; }
			});
		} else throw new IllegalArgumentException("unknown step " + step);
	}

	/** Taps the row of the selector's current list that shows the given text, as a finger does. */
	void tapRow(String shown) {
		AbsListView list = (AbsListView) tab().findViewById(android.R.id.list);
		for (int i = 0; i < list.getCount(); i++) {
			if (shows(list.getAdapter().getView(i, null, list), shown)) {
				// Scrolls the row into view and lays it out; otherwise getChildAt finds no view
				// for a row off screen.
				list.setSelection(i);
				idle();
				// Child views cover only the visible rows, so the index is offset by the first
				// visible position.
				View row = list.getChildAt(i - list.getFirstVisiblePosition());
				list.performItemClick(row, i, list.getItemIdAtPosition(i));
				return;
			}
		}
		throw new IllegalArgumentException("no row " + shown);
	}

	static boolean shows(View v, String shown) {
		// Searches depth first, and only an exact match of the whole text counts.
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(shown)) return true;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (shows(((ViewGroup) v).getChildAt(i), shown)) return true;
		return false;
	}

	/** The back key: closes the open picker or dialog, else the screen. */
	void back() {
		// The latest popup or dialog may already be closed, hence isShowing. An open one is closed
		// before the screen.
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (popup != null && popup.isShowing()) popup.dismiss();
		else if (dialog != null && dialog.isShowing()) dialog.cancel();
		else top().onBackPressed();
	}

	/** A view by its id name: in the open picker, else in the dialog, else on the screen. */
	View find(String name) {
		int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Looks in the picker, then the dialog, then the screen, then the selector's current tab.
		View v = popup != null && popup.isShowing() ? popup.getContentView().findViewById(id) : null;
		if (v == null && dialog != null && dialog.isShowing()) v = dialog.findViewById(id);
		if (v == null) v = top().findViewById(id);
		if (v == null && selector != null) v = tab().findViewById(id);
		if (v == null) throw new IllegalArgumentException("no view " + name);
		return v;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the app settle, serves the activities it asked for, prints the screen and writes its PNG. */
	void show(String step) throws Exception {
		// About a second in 20 ms rounds, so background threads can post and the main looper can
		// run what they posted.
		for (int i = 0; i < 50; i++) {
			Thread.sleep(20);
			idle();
		}
		ShadowActivity.IntentForResult asked = shadowOf(player.get()).getNextStartedActivityForResult();
		Intent other = shadowOf(player.get()).getNextStartedActivity();
		// A negative request code is a plain start, not a request; only a request opens the
		// selector here.
		if (asked != null && asked.requestCode >= 0) {
			selectorRequest = asked.intent;
			// The class comes from the intent. Showing again lets the new activity settle and
			// serves whatever it asks for in turn.
			selector = Robolectric.buildActivity(Class.forName(asked.intent.getComponent().getClassName()).asSubclass(Activity.class), asked.intent).setup().get();
			show(step);
			return;
		}
		// a tab's activity finishes for the tab screen, as its parent on a device
		if (selector != null && (selector.isFinishing() || tab().isFinishing())) {
			// The result goes to the player under the intent that asked, and top() is the player
			// again afterwards.
			shadowOf(player.get()).receiveResult(selectorRequest, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
			selector = null;
			show(step);
			return;
		}
		// Numbered once per printed screen; the recursive calls above return before printing.
		System.out.printf("%n== %02d %s: %s ==%n", ++screen, step, top().getClass().getSimpleName());
		if (other != null) System.out.println("(the host has no app for " + other + ")");
		// A toast is printed only when its text differs from the last one printed, so a repeat of
		// the same text is not shown again.
		if (ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().equals(toast))
			System.out.println("(toast) " + (toast = ShadowToast.getTextOfLatestToast()).replace("\n", " / "));
		View root = top().getWindow().getDecorView();
		// The bitmap has the screen's size, and an open popup or dialog is drawn over it at its
		// place on the screen.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		root.draw(canvas);
		print(root);
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		Dialog dialog = ShadowDialog.getLatestDialog();
		for (View window : new View[] { popup != null && popup.isShowing() ? popup.getContentView().getRootView() : null,
				dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null }) {
			if (window == null) continue;
			System.out.println("-- over it --");
			int[] at = new int[2];
			window.getLocationOnScreen(at);
			// save and restore keep one window's offset from shifting the next one.
			canvas.save();
			canvas.translate(at[0], at[1]);
			window.draw(canvas);
			canvas.restore();
			print(window);
		}
		File png = new File("target/screens", String.format("%02d.png", screen));
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("(" + png + ")");
	}

	String name(View v) {
		try {
			// A view without an id resource throws here and is printed as "text".
			return app.getResources().getResourceEntryName(v.getId());
		} catch (Exception e) {
			return "text";
		}
	}

	/** The shown texts, one a line, each after its view's id name. */
	void print(View v) {
		// Hidden views and everything under them are left out.
		if (!v.isShown()) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println(name(v) + ": "
					+ ((TextView) v).getText().toString().replace("\n", " / "));
		if (v instanceof WheelView && ((WheelView) v).getViewAdapter() != null)
			System.out.println(name(v) + ": " + ((WheelView) v).getViewAdapter().getItemText(((WheelView) v).getCurrentItem()));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
	}
}
