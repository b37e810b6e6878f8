/*
 * Re-exports drawable and colour resource ids from the lite package's generated R class as
 * constants of the basic package. Each value is the same int the R field holds.
 */
package gabriel.audioslower.basic;

import gabriel.audioslower.lite.R;

/**
 * Images of the basic package's screens, and the colours of the waveform view.
 */
public final class DrawableIds {
	public static final int defaultAlbumArt = R.drawable.default_album_art;
	public static final int backIcon = R.drawable.back_icon;
	public static final int default_art = R.drawable.default_art;
	public static final int placeholder_art = R.drawable.placeholder_art;
	/**
	 * From here on the ids are colour resources, not drawables, so they belong with a colour
	 * lookup, not a drawable one.
	 */
	public static final int waveform_bar = R.color.waveform_bar;
	public static final int tick = R.color.waveform_tick;
	public static final int selected = R.color.waveform_selected;
	public static final int unselected = R.color.waveform_unselected;
	public static final int background = R.color.waveform_background;
	public static final int selection_edge = R.color.waveform_selection_edge;
	public static final int position = R.color.waveform_position;
	public static final int search = R.color.waveform_search;
	public static final int text = R.color.waveform_text;
	public static final int text_shadow = R.color.waveform_text_shadow;
}
