package gabriel.audioslower.basic;

import gabriel.audioslower.lite.R;

/**
 * Window animation styles of the quick action popup: popUp* when it shows above its anchor,
 * popDown* when below, growing from the anchor's left, centre or right.
 */
public final class PopupAnimations {
	/**
	 * These are lite R style ids. A style renamed there breaks compilation here.
	 */
	public static final int popUpLeft = R.style.popUpLeft;
	public static final int popUpCenter = R.style.popUpCenter;
	public static final int popUpRight = R.style.popUpRight;
	public static final int popUpAlternate = R.style.popUpAlternate;
	public static final int popDownLeft = R.style.popDownLeft;
	public static final int popDownCenter = R.style.popDownCenter;
	public static final int popDownRight = R.style.popDownRight;
	public static final int popDownAlternate = R.style.popDownAlternate;
}
