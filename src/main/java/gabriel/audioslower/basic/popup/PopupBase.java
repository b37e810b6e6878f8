package gabriel.audioslower.basic.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/*
 * A generic popup with an anchor
 */
public class PopupBase {
	
	protected final View anchor;
	protected final PopupWindow popupWindow;
	protected final WindowManager windowManager;
	private View contentView;
	private Drawable background = null;

	public PopupBase(View anchor) {
		this.anchor = anchor;

		popupWindow = new PopupWindow(anchor.getContext());
		// The interceptor dismisses the popup on ACTION_OUTSIDE events.
		popupWindow.setTouchInterceptor(new DismissOnOutsideTouch(this));
		
		windowManager = (WindowManager) anchor.getContext().getSystemService(Context.WINDOW_SERVICE);
		// onInit runs inside the base constructor, before subclass fields are assigned, so
		// overrides must not read them.
		onInit();
	}
     
    /**
     * Called in contructor to perform any initialization
     */
	protected void onInit() {
		
	}
    
    /**
     * Set the view to show when this popup displays
     */
    public void setContentView(View root) {
    	this.contentView = root;
		popupWindow.setContentView(contentView);
    }
    
    //OnBeforeShow helper method
	protected void onBeforeShow() { }
    
    /**
     * Helper to prepare the popup window before it is shown;
     * requires a content view to be set
     */
    protected void display() {
        if (contentView == null)
        	throw new IllegalStateException("setContentView was not called with a view to display.");
           
        onBeforeShow();

        // A background drawable is always set, even an empty bitmap; the outside-touch handling
        // relies on having one.
        if (background == null)
    		popupWindow.setBackgroundDrawable(new BitmapDrawable());
        else
        	popupWindow.setBackgroundDrawable(background);
        
        // FILL_PARENT width and WRAP_CONTENT height are reapplied on every show.
        popupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // Focusable plus outside-touchable lets the interceptor receive ACTION_OUTSIDE.
        popupWindow.setOutsideTouchable(true);
 
        popupWindow.setContentView(contentView);
    }
}
