/*
 * Re-exports layout resource ids from the lite package's generated R class under names the basic
 * package uses, wherever it needs a layout id.
 */
package gabriel.audioslower.basic;

import gabriel.audioslower.lite.R;

/**
 * Layouts of the basic package.
 */
public final class LayoutIds {
	public static final int selectAudioTab = R.layout.select_audio_tab;
	public static final int selectAudio = R.layout.select_audio;
	public static final int albumGroup = R.layout.album_group;
	public static final int trackChild = R.layout.track_child;
	public static final int select_folder = R.layout.select_folder;
	public static final int folderRow = R.layout.folder_row;
	public static final int quickActionPopup = R.layout.quick_action_popup;
}
