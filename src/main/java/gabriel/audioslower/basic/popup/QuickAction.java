/*
 * Shows an inflated popup layout beside an anchor view, with an arrow aimed at the anchor and
 * caller views added into an inner container. The constructor inflates the layout, finds both
 * arrows, the container and the scroller, and gives the layout to the base class as content;
 * addContent may then be called before show. show measures the popup, picks a horizontal offset
 * and the side of the anchor with more free space, and caps the scroller height when the popup
 * does not fit. It then places the arrow and picks an animation before showing the window at
 * absolute screen coordinates.
 */
package gabriel.audioslower.basic.popup;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import gabriel.audioslower.basic.IdResources;
import gabriel.audioslower.basic.LayoutIds;
import gabriel.audioslower.basic.PopupAnimations;

public class QuickAction extends PopupBase {

	private final Context context;
	private final LayoutInflater inflater;
	private final ImageView upArrow;
	private final ImageView downArrow;
    private final View popupView;
    private ViewGroup contentContainer;
    private ScrollView scrollView;
    /**
     * Selects the branch taken in applyAnimation; the constructor sets it to 5.
     */
    private int animationMode;
	
	/**
     * Constructor
     * 
     * @param anchor
     *            Anchor view
     */
    public QuickAction(View anchor) {
        super(anchor);
		
		context = anchor.getContext();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = (ViewGroup) inflater.inflate(LayoutIds.quickActionPopup, null);

        upArrow = (ImageView) popupView.findViewById(IdResources.arrowUp);
        downArrow = (ImageView) popupView.findViewById(IdResources.arrowDown);

        // A content view must be set before show, because display throws IllegalStateException
        // without one.
        setContentView(popupView);
        
        contentContainer = (ViewGroup) popupView.findViewById(IdResources.popupContent);
        scrollView = (ScrollView) popupView.findViewById(IdResources.popupScroller);
        
        //by default the animation follows the arrow position
        animationMode = 5;
    }
    
	/**
	 * Set animation style based on the current animation mode, current position
	 * horiz is the horizontal center of the anchor on screen
	 * onTop is whether the popup is on top of the anchor or below it
	 */
    private void applyAnimation(int screenWidth, int horiz, boolean onTop) {
    	// Half the arrow width is subtracted, so the test uses the arrow's left edge. Example:
    	// screenWidth 480, horiz 240 and arrow width 20 give horizPos 230, which lies between 120
    	// and 360, so the center style is chosen.
    	int horizPos = horiz - (downArrow.getMeasuredWidth() / 2);
    	switch (animationMode) {
    		case 5:
    			// The left style applies up to a quarter of the screen, center strictly between
    			// one quarter and three quarters, and right from three quarters on.
    			if (horizPos <= screenWidth / 4)
    				popupWindow.setAnimationStyle(onTop ? PopupAnimations.popUpLeft : PopupAnimations.popDownLeft);
    			else if (horizPos > screenWidth / 4 && horizPos < screenWidth / 4 * 3)
    				popupWindow.setAnimationStyle(onTop ? PopupAnimations.popUpCenter : PopupAnimations.popDownCenter);
    			else
    				popupWindow.setAnimationStyle(onTop ? PopupAnimations.popUpRight : PopupAnimations.popDownRight);
    		break;
    		
    		// Modes 1, 3, 2 and 4 ignore position and use a fixed left, center, right or alternate
    		// style; any other mode leaves the style unchanged.
    		case 1:
    			popupWindow.setAnimationStyle(onTop ? PopupAnimations.popUpLeft : PopupAnimations.popDownLeft);
    			break;
    		case 3:
    			popupWindow.setAnimationStyle(onTop ? PopupAnimations.popUpCenter : PopupAnimations.popDownCenter);
    			break;
    		case 2:
    			popupWindow.setAnimationStyle(onTop ? PopupAnimations.popUpRight : PopupAnimations.popDownRight);
    			break;
    		case 4:
    			popupWindow.setAnimationStyle(onTop ? PopupAnimations.popUpAlternate : PopupAnimations.popDownAlternate);
    			break;
    	}
    }

    /**
     * Set the content of your choice as the Quickaction box content
     * 
     * @param root
     *            the content to set
     */
    public void addContent(View root) {
    	contentContainer.addView(root);
    }
    
    private void positionArrow(int arrowId, int x) {
    	// The arrow named by arrowId is shown and the other is hidden. Only arrowDown selects the
    	// down arrow; any other id selects the up arrow.
    	ImageView img = (arrowId == IdResources.arrowDown) ? downArrow : upArrow;
    	ImageView otherImg = (arrowId == IdResources.arrowDown) ? upArrow : downArrow;
    	
    	// The down arrow's measured width is used for either arrow, and it is only meaningful
    	// after the popup has been measured.
    	int arrowWidth = downArrow.getMeasuredWidth();
    	
    	img.setVisibility(View.VISIBLE);
    	
    	ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams)img.getLayoutParams();
    	int centerOfArrow = arrowWidth / 2;
    	// The margin puts the arrow's center at x, measured from the popup's left edge; for
    	// example, x 100 with a 20-pixel arrow gives a margin of 90.
    	int leftMargin = x - centerOfArrow;
    	param.leftMargin = leftMargin;
    	
    	// INVISIBLE rather than GONE keeps the hidden arrow's space in the layout.
    	otherImg.setVisibility(View.INVISIBLE);
    }
    
    public void show() {
    	display();
    	
    	//interesting coordinates
    	int[] location = new int[2];
    	anchor.getLocationOnScreen(location);
    	Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());
    	
    	//set size for calculation
    	popupView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    	popupView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    	
    	//set height params
    	int popupHeight = popupView.getMeasuredHeight();
    	int popupWidth = popupView.getMeasuredWidth();

    	int screenWidth = windowManager.getDefaultDisplay().getWidth();
    	int screenHeight = windowManager.getDefaultDisplay().getHeight();
    	
    	//new popup position
    	int yPos = 0;
    	int horizPos = 0;
    	
    	// A popup that would run past the right edge is right-aligned with the anchor. Example:
    	// screen 480, anchor left 400 and width 60, popup width 200: 600 > 480, so horizPos = 400
    	// - 140 = 260 and the popup ends at 460.
    	if (anchorRect.left + popupWidth > screenWidth) {
    		horizPos = anchorRect.left - (popupWidth - anchor.getWidth());
    		
    	}
    	else {
        	// Otherwise a wider anchor centers the popup on it, and a narrower one left-aligns the
        	// two.
        	if (anchor.getWidth() > popupWidth)
        		horizPos = anchorRect.centerX() - (popupWidth / 2);
        	else
        		horizPos = anchorRect.left;
    	}
    	
    	int dyTop = anchorRect.top;
    	int dyBottom = screenHeight - anchorRect.bottom;
    	// The popup goes on the side with more free space, and a tie places it below.
    	boolean onTop = (dyTop > dyBottom) ? true : false;
    	if (onTop) {
    		// When the popup is too tall for the space above, it is pinned at y 15 and the
    		// scroller is capped at the space above minus the anchor's height.
    		if (popupHeight > dyTop) {
    			yPos = 15;
    			ViewGroup.LayoutParams params = scrollView.getLayoutParams();
    			params.height = dyTop - anchor.getHeight();
    		}
    		else {
    			yPos = anchorRect.top - popupHeight;
    		}
    	}
    	else {
    		// Below the anchor the popup starts at its bottom edge, and a popup taller than the
    		// space below has its scroller capped to that space.
    		yPos = anchorRect.bottom;
    		
    		if (popupHeight > dyBottom) {
    			ViewGroup.LayoutParams params = scrollView.getLayoutParams();
    			params.height = dyBottom;
    		}
    	}
    	
    	// The arrow offset is the anchor's center relative to the popup's left edge; in the
    	// example above, 430 - 260 = 170.
    	int arrowPos = anchorRect.centerX() - horizPos;
    	
    	// The up arrow is used when the popup sits above the anchor, and the down arrow when it
    	// sits below.
    	int arrowId = (onTop) ? IdResources.arrowUp : IdResources.arrowDown;
    	positionArrow(arrowId, arrowPos);
    	applyAnimation(screenWidth, anchorRect.centerX(), onTop);
    	
		// NO_GRAVITY treats horizPos and yPos as absolute screen coordinates.
		popupWindow.showAtLocation(this.anchor, Gravity.NO_GRAVITY, horizPos, yPos);
	}
    
}
