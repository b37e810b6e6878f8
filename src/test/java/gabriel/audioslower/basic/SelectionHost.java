package gabriel.audioslower.basic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ExpandableListActivity;
import android.app.ListActivity;
import android.app.TabActivity;
import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.view.ContextMenu.ContextMenuInfo;
import android.widget.TabHost;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;

import javax.imageio.ImageIO;

import mediastore.MediaStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the selection screens' tests share: a music folder in the media store, a service that
 * records the playlist it is sent, and the tab screen started as the player starts it. The tests
 * name the shadows below in their @Config so the framework's own tab classes run.
 */
public final class SelectionHost {
	/* Robolectric's tab shadows keep the tabs in a list and start no tab activity: these call through. */
	@Implements(TabActivity.class) public static class RealTabActivity extends ShadowActivity {}
	@Implements(TabHost.class) public static class RealTabHost extends ShadowViewGroup {}
	@Implements(TabHost.TabSpec.class) public static class RealTabSpec {}
	/** A tab's activity reaches the tab screen through getParent, which Robolectric leaves null. */
	public static class TabChild extends ShadowActivity {
		@RealObject Activity real;
		/**
		 * mParent is the Activity field that holds the tab screen for an activity started inside
		 * it.
		 */
		@Implementation protected Activity getParent() { return ReflectionHelpers.getField(real, "mParent"); }
	}
	@Implements(ListActivity.class) public static class ListTabChild extends TabChild {}
	@Implements(ExpandableListActivity.class) public static class ExpandableListTabChild extends TabChild {}
	/** The screens bind the service by action, as an app targeting SDK 10 may; Robolectric refuses that. */
	@Implements(className = "android.app.ContextImpl") public static class ImplicitBind extends ShadowContextImpl {
		/**
		 * Empty, so binding by action is not refused for lacking a component.
		 */
		@Override protected void validateServiceIntent(Intent intent) {}
	}
	/** ActivityThread asks it of each activity it launches; Robolectric's package manager can't answer. */
	@Implements(SdkSandboxActivityAuthority.class) public static class NoSdkSandbox {
		/**
		 * false for every launch, so each one goes as a normal activity.
		 */
		@Implementation protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) { return false; }
	}

	/** The playlist and start index the service was last sent. */
	static String[] sent;
	static int sentStart;

	/**
	 * Music/Alpha/intro.wav (0.25 s), Music/Alpha/outro.wav (1.5 s), Music/Beta/song.wav,
	 * Music/yarn.wav, Music/zeta.wav and Music/notes.txt on mounted storage, in the media store:
	 * track ids 1 to 5 in that order, album ids Alpha 1, Beta 2, Music 3.
	 */
	static File music() throws IOException {
		// Mounted, so the public Music directory is on storage the screens list.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
		TestAudio.wav(new File(music, "Alpha/outro.wav"), 1.5, 8000, 1);
		TestAudio.wav(new File(music, "Alpha/intro.wav"), 0.25, 8000, 1);
		TestAudio.wav(new File(music, "Beta/song.wav"), 0.5, 8000, 2);
		TestAudio.wav(new File(music, "zeta.wav"), 0.5, 8000, 1);
		TestAudio.wav(new File(music, "yarn.wav"), 0.5, 8000, 1);
		new File(music, "notes.txt").createNewFile();
		// Registered under the authority media after every file is written.
		Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");

		// Cleared, so a pick that sends nothing leaves null.
		sent = null;
		final Object service = Proxy.newProxyInstance(RemoteAudioService.class.getClassLoader(),
				new Class<?>[] { RemoteAudioService.class }, (proxy, method, args) -> {
					// Any other method returns null; one declared to return a primitive would
					// throw NullPointerException on that.
					if (!method.getName().equals("loadPlaylist")) return null;
					sent = (String[]) args[0];
					// The start index arrives boxed.
					sentStart = (Integer) args[1];
					return true;
				});
		IBinder binder = new Binder() {
			// Returned for any descriptor, so the screens get the recording proxy itself and no
			// call goes through transact.
			@Override public IInterface queryLocalInterface(String descriptor) { return (IInterface) service; }
		};
		Application app = RuntimeEnvironment.getApplication();
		// Binding to AudioService by component hands back this binder.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class), binder);
		return music;
	}

	/** The tab screen, started and connected. */
	static SelectAudioTabActivity tabs() {
		SelectAudioTabActivity tabs = Robolectric.buildActivity(SelectAudioTabActivity.class).setup().get();
		// Robolectric delivers the service connection through the main looper, so the screen is
		// connected only after this idle.
		shadowOf(Looper.getMainLooper()).idle();
		return tabs;
	}

	/** The activity of the given tab of a new tab screen. */
	static Activity tab(int index) {
		SelectAudioTabActivity tabs = tabs();
		tabs.tabHost.setCurrentTab(index);
		// The tab's activity starts on this idle.
		shadowOf(Looper.getMainLooper()).idle();
		return tabs.getLocalActivityManager().getCurrentActivity();
	}

	/** Loads the album art 20 times, with a 64 x 64 cover in Alpha, and checks the files opened are let go. */
	static void loadArtClosingFiles(File music, Runnable load) throws IOException {
		ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", new File(music, "Alpha/cover.png"));
		// Counts the open file descriptors of the test process.
		int open = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 20; i++) load.run();
		// Leaking one descriptor per load would add 20, which fails this check.
		assertTrue(new File("/proc/self/fd").list().length < open + 20);
	}

	/** Picks a context menu item on a screen, in a tab or alone, and checks what reaches the service. */
	static void play(Activity screen, int item, final ContextMenuInfo info, String[] playlist, int start) {
		// RoboMenuItem carries no menu info, so the picked row is supplied here.
		screen.onContextItemSelected(new RoboMenuItem(item) {
			@Override public ContextMenuInfo getMenuInfo() { return info; }
		});
		assertArrayEquals(playlist, sent);
		assertEquals(start, sentStart);
		// In a tab the result is set on the tab screen; alone, on the screen itself.
		assertEquals(10, shadowOf(screen.getParent() != null ? screen.getParent() : screen).getResultCode());
		assertTrue(screen.isFinishing());
	}

	private SelectionHost() {}
}
