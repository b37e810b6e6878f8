/*
 * Tests the folder tab. It covers a listing of a parent entry, subfolders and audio files, moving
 * by row clicks and by the shortcut buttons, and the playlists the file context menu sends. It
 * also covers the error dialog for a folder that cannot be listed, which tab a new tab screen
 * reopens, running without a tab screen, and closing files during art loading. setUp prepares the
 * music folder and opens tab 1 of a fresh tab screen. A new tab opens in the folder last shown, so
 * each play call opens another tab and finds the file by its row there.
 */
package gabriel.audioslower.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { SelectionHost.RealTabActivity.class, SelectionHost.RealTabHost.class, SelectionHost.RealTabSpec.class,
		SelectionHost.ListTabChild.class, SelectionHost.ExpandableListTabChild.class, SelectionHost.ImplicitBind.class,
		SelectionHost.NoSdkSandbox.class })
public class SelectFolderActivityTest {
	File music;
	SelectFolderActivity folders;

	@Before
	public void setUp() throws IOException {
		music = SelectionHost.music();
		folders = (SelectFolderActivity) SelectionHost.tab(1);
	}

	private String path(SelectFolderActivity screen) {
		return ((TextView) screen.findViewById(IdResources.path_view)).getText().toString();
	}

	private List<String> rows(SelectFolderActivity screen) {
		ListAdapter adapter = screen.getListAdapter();
		List<String> rows = new ArrayList<String>();
		// The adapter's items are the row labels as strings.
		for (int i = 0; i < adapter.getCount(); i++) rows.add((String) adapter.getItem(i));
		return rows;
	}

	/** Clicks the button with this label. */
	private void press(SelectFolderActivity screen, String label) {
		ViewGroup controls = (ViewGroup) screen.findViewById(IdResources.controls_layout);
		for (int i = 0; i < controls.getChildCount(); i++) {
			Button button = (Button) controls.getChildAt(i);
			// Only an enabled button whose label matches exactly is clicked.
			if (button.getText().toString().equals(label) && button.isEnabled()) button.performClick();
		}
	}

	@Test
	public void listsFoldersThenAudioFilesAndMoves() {
		press(folders, "Music");
		// notes.txt is left out as it is not audio, and the .. entry leads the list.
		assertEquals(Arrays.asList("..", "Alpha", "Beta", "yarn.wav", "zeta.wav"), rows(folders));
		// Position 1 is Alpha, after the .. entry. Position 0 below goes back up to Music.
		folders.getListView().performItemClick(null, 1, 1);
		assertEquals(new File(music, "Alpha").getPath(), path(folders));
		assertEquals(Arrays.asList("..", "intro.wav", "outro.wav"), rows(folders));
		folders.getListView().performItemClick(null, 0, 0);
		assertEquals(music.getPath(), path(folders));
	}

	@Test
	public void buttonsGoWhereTheySay() {
		press(folders, "Music");
		assertEquals(music.getPath(), path(folders));
		press(folders, "Root");
		assertEquals("/", path(folders));
		press(folders, "App files");
		assertEquals(folders.getFilesDir().getPath(), path(folders));
		press(folders, "Storage");
		assertEquals(Environment.getExternalStorageDirectory().getPath(), path(folders));
	}

	/** Picks a file menu item on a new folder tab, which opens in the last folder shown. */
	private void play(int item, String file, String[] playlist, int start) {
		SelectFolderActivity screen = (SelectFolderActivity) SelectionHost.tab(1);
		// The file's row index in the new tab's list becomes the menu position.
		SelectionHost.play(screen, item, new AdapterContextMenuInfo(null, rows(screen).indexOf(file), 0), playlist, start);
	}

	@Test
	public void fileMenuSendsThePlaylist() throws IOException {
		press(folders, "Music");
		// Play file
		play(0, "zeta.wav", new String[] { "5|3" }, 0);
		// Play folder from here: the folder's audio files, from zeta
		play(1, "zeta.wav", new String[] { "4|3", "5|3" }, 1);
		// A file the media store does not hold goes by its path
		File other = TestAudio.wav(new File(folders.getFilesDir(), "other.wav"), 0.1, 8000, 1);
		// The next new tab opens in App files, where other.wav lies.
		press(folders, "App files");
		play(0, "other.wav", new String[] { other.getPath() }, 0);
	}

	@Test
	public void unreadableFolderShowsTheErrorDialog() {
		press(folders, "Music");
		// A folder the system refuses to list (tests may run as root, who can list any folder)
		folders.browseFolder(new File(music, "Alpha") {
			@Override public File[] listFiles() { return null; }
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("This folder cannot be read.", shadowOf(dialog).getMessage().toString());
		// The path stays on Music, so a failed browse leaves the current folder unchanged.
		assertEquals(music.getPath(), path(folders));
	}

	@Test
	public void lastTabIsRemembered() {
		// setUp left the folder tab showing
		assertTrue(SelectionHost.tabs().getLocalActivityManager().getCurrentActivity() instanceof SelectFolderActivity);
		// Choosing tab 0 on one tab screen makes the next new tab screen open on the album tab.
		SelectionHost.tab(0);
		assertTrue(SelectionHost.tabs().getLocalActivityManager().getCurrentActivity() instanceof SelectAudioActivity);
	}

	@Test
	public void startsOnItsOwnAndPlaysAFile() {
		SelectFolderActivity alone = Robolectric.buildActivity(SelectFolderActivity.class).setup().get();
		// Runs work posted to the main looper during setup before any button is pressed.
		shadowOf(Looper.getMainLooper()).idle();
		press(alone, "Music");
		// With no parent, the result code is checked on the screen itself.
		SelectionHost.play(alone, 0, new AdapterContextMenuInfo(null, rows(alone).indexOf("zeta.wav"), 0), new String[] { "5|3" }, 0);
	}

	@Test
	public void artLoadingLetsGoOfTheFilesItOpens() throws IOException {
		SelectionHost.loadArtClosingFiles(music, () -> {
			folders.albumArtCache.clear();
			// The only check is the host's open-file count: 20 loads must leave fewer than 20 more
			// files open.
			new AlbumArtTask(folders).loadAlbumArt();
		});
	}
}
