/*
 * Re-exports view ids from the lite package's generated R class as constants of the basic package.
 * Each value is the same int that R.id holds, so it can be passed straight to findViewById.
 * Renaming or removing an id in a layout breaks compilation here, because each constant reads its
 * R field directly.
 */
package gabriel.audioslower.basic;

import gabriel.audioslower.lite.R;

/**
 * View ids of the basic package's layouts.
 */
public final class IdResources {
	public static final int searchBox = R.id.searchBox;
	public static final int searchBar = R.id.searchBar;
	public static final int albumTitle = R.id.albumTitle;
	public static final int albumArtist = R.id.albumArtist;
	public static final int albumArt = R.id.albumArt;
	public static final int albumTrackCount = R.id.albumTrackCount;
	public static final int trackTitle = R.id.trackTitle;
	public static final int trackDuration = R.id.trackDuration;
	public static final int trackNumber = R.id.trackNumber;
	public static final int controls_layout = R.id.controls_layout;
	public static final int path_view = R.id.path_view;
	public static final int info_view = R.id.info_view;
	public static final int root_button = R.id.root_button;
	public static final int parent_button = R.id.parent_button;
	public static final int play_button = R.id.play_button;
	public static final int browse_button = R.id.browse_button;
	public static final int rowTitle = R.id.rowTitle;
	public static final int rowSubtitle = R.id.rowSubtitle;
	public static final int rowIcon = R.id.rowIcon;
	public static final int arrowUp = R.id.arrowUp;
	public static final int arrowDown = R.id.arrowDown;
	public static final int popupContent = R.id.popupContent;
	public static final int popupScroller = R.id.popupScroller;
}
