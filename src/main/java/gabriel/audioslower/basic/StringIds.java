/*
 * Re-exports string resource ids from the lite package's generated R class as constants of the
 * basic package. Each value is an id to resolve with getString or setText, not the text itself.
 */
package gabriel.audioslower.basic;

import gabriel.audioslower.lite.R;

/**
 * Strings of the basic package's screens.
 */
public final class StringIds {
	public static final int audiosTab = R.string.audiosTab;
	public static final int foldersTab = R.string.foldersTab;
	public static final int selectionFailed = R.string.selectionFailed;
	public static final int trackMenuTitle = R.string.trackMenuTitle;
	public static final int playTrack = R.string.playTrack;
	public static final int playAlbum = R.string.playAlbum;
	public static final int playFolder = R.string.playFolder;
	public static final int albumMenuTitle = R.string.albumMenuTitle;
	public static final int back = R.string.back;
	/**
	 * songSingular and songPlural are separate ids, so the caller has to choose between them by
	 * count.
	 */
	public static final int songSingular = R.string.songSingular;
	public static final int songPlural = R.string.songPlural;
	public static final int folder_error_title = R.string.folder_error_title;
	public static final int folder_error_message = R.string.folder_error_message;
	public static final int folder_error_button = R.string.folder_error_button;
	public static final int playlist_error = R.string.playlist_error;
	public static final int file_menu_title = R.string.file_menu_title;
	public static final int play_file = R.string.play_file;
	public static final int play_folder = R.string.play_folder;
	public static final int folder = R.string.folder;
}
