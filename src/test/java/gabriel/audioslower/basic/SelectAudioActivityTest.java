/*
 * Tests the album tab of the selection screen against the media store that SelectionHost fills. It
 * checks albums as groups with their tracks as children, search filtering, the playlists the track
 * context menu sends, and the art loader's file handling. setUp builds the music folder and a
 * service that records what it is sent, then opens tab 0 of a fresh tab screen. Playlist entries
 * are the strings the service receives: track id, a bar, then album id, matching the ids
 * SelectionHost assigns.
 */
package gabriel.audioslower.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.ExpandableListContextMenuInfo;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { SelectionHost.RealTabActivity.class, SelectionHost.RealTabHost.class, SelectionHost.RealTabSpec.class,
		SelectionHost.ListTabChild.class, SelectionHost.ExpandableListTabChild.class, SelectionHost.ImplicitBind.class,
		SelectionHost.NoSdkSandbox.class })
public class SelectAudioActivityTest {
	File music;
	SelectAudioActivity albums;

	@Before
	public void setUp() throws IOException {
		music = SelectionHost.music();
		albums = (SelectAudioActivity) SelectionHost.tab(0);
	}

	/** The texts of a group's or a child's row, as the list shows them. */
	private String row(int group, int child, int... ids) {
		ExpandableListView list = albums.getExpandableListView();
		// A negative child asks for the group row. Rows are built fresh, with no view to reuse.
		View row = child < 0 ? list.getExpandableListAdapter().getGroupView(group, false, null, list)
				: list.getExpandableListAdapter().getChildView(group, child, false, null, list);
		String text = "";
		// Joins the texts of the given view ids with single spaces.
		for (int id : ids) text += (text.isEmpty() ? "" : " ") + ((TextView) row.findViewById(id)).getText();
		return text;
	}

	@Test
	public void listsAlbumsAndTheirTracks() {
		ExpandableListAdapter adapter = albums.getExpandableListView().getExpandableListAdapter();
		assertEquals(3, adapter.getGroupCount());
		// Alpha holds intro and outro. Music, the album of the files right in the folder, comes
		// last.
		assertEquals("Alpha <unknown> 2 songs", row(0, -1, IdResources.albumTitle, IdResources.albumArtist, IdResources.albumTrackCount));
		assertEquals("Beta 1 song", row(1, -1, IdResources.albumTitle, IdResources.albumTrackCount));
		assertEquals("Music", row(2, -1, IdResources.albumTitle));
		assertEquals(2, adapter.getChildrenCount(0));
		int[] track = { IdResources.trackNumber, IdResources.trackTitle, IdResources.trackDuration };
		// Durations show as hours:minutes:seconds:milliseconds, so 0.25 s reads 00:00:00:250.
		assertEquals("01 intro 00:00:00:250", row(0, 0, track));
		assertEquals("02 outro 00:00:01:500", row(0, 1, track));
	}

	@Test
	public void searchBoxNarrowsTheList() {
		((EditText) albums.findViewById(IdResources.searchBox)).setText("out");
		ExpandableListAdapter adapter = albums.getExpandableListView().getExpandableListAdapter();
		// Only outro matches, so Alpha remains alone with one child.
		assertEquals(1, adapter.getGroupCount());
		assertEquals(1, adapter.getChildrenCount(0));
		assertEquals("outro", row(0, 0, IdResources.trackTitle));
	}

	/** Picks a track menu item on a new album tab and checks what reaches the service. */
	private void play(int item, int group, int child, String[] playlist, int start) {
		// A new tab each time, since picking an item finishes the screen.
		SelectionHost.play(SelectionHost.tab(0), item, new ExpandableListContextMenuInfo(null,
				ExpandableListView.getPackedPositionForChild(group, child), 0), playlist, start);
	}

	@Test
	public void trackMenuSendsThePlaylist() {
		// Play track: outro alone
		play(0, 0, 1, new String[] { "2|1" }, 0);
		// Play album, from outro
		play(1, 0, 1, new String[] { "1|1", "2|1" }, 1);
		// Play folder, from zeta: the files right in Music, not those in its folders
		play(2, 2, 1, new String[] { "4|3", "5|3" }, 1);
	}

	@Test
	public void playFolderOfAnAlbumWhoseFilesAreGoneSendsNoPlaylist() {
		// The list still shows the album Music when its files go
		new File(music, "yarn.wav").delete();
		// With both files gone, Play folder must send nothing, so the expected playlist is null.
		new File(music, "zeta.wav").delete();
		SelectionHost.play(albums, 2, new ExpandableListContextMenuInfo(null,
				ExpandableListView.getPackedPositionForChild(2, 0), 0), null, 0);
	}

	@Test
	public void artLoadingLetsGoOfTheFilesItOpens() throws IOException {
		SelectionHost.loadArtClosingFiles(music, () -> {
			albums.albumArtCache.clear();
			// Clearing the cache first makes each of the 20 runs read the cover again.
			new AlbumArtLoadTask(albums).loadAlbumArt();
		});
		// Alpha (album 1) caches its decoded cover, not the default art
		assertNotSame(albums.defaultArt, albums.albumArtCache.get(1));
	}
}
