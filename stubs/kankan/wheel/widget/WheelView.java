/*
 * A small replacement for the kankan.wheel widget library (outside code not served by any registry),
 * with only the members this project calls.
 */
package kankan.wheel.widget;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * Shows its adapter's items, the current one centred with its neighbours above and below. A vertical
 * drag moves the current item one step for each item height; the changing listeners hear every change.
 */
public class WheelView extends View {

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int itemHeight;
	private NumericWheelAdapter viewAdapter;
	private int currentItem;
	private float lastY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
				context.getResources().getDisplayMetrics()));
		paint.setTextAlign(Paint.Align.CENTER);
		// The library sizes rows from the adapter's item views; this stub makes every row twice
		// the text size.
		itemHeight = (int) (paint.getTextSize() * 2);
	}

	/** Adds a listener told of each change of the current item. */
	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void setViewAdapter(NumericWheelAdapter adapter) {
		viewAdapter = adapter;
		requestLayout();
		invalidate();
	}

	public NumericWheelAdapter getViewAdapter() {
		return viewAdapter;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Moves to the item; an index outside the adapter's items is ignored. */
	public void setCurrentItem(int index) {
		if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		invalidate();
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float width = paint.measureText("0000");
		if (viewAdapter != null) {
			width = Math.max(paint.measureText(viewAdapter.getItemText(0)),
					paint.measureText(viewAdapter.getItemText(viewAdapter.getItemsCount() - 1)));
		}
		setMeasuredDimension(resolveSize((int) width + itemHeight, widthMeasureSpec),
				resolveSize(itemHeight * 3, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.LTGRAY);
		int centre = getHeight() / 2;
		paint.setColor(Color.WHITE);
		canvas.drawRect(0, centre - itemHeight / 2, getWidth(), centre + itemHeight / 2, paint);
		if (viewAdapter == null) {
			return;
		}
		float baseline = centre - (paint.descent() + paint.ascent()) / 2;
		int shown = centre / itemHeight + 1;
		for (int i = currentItem - shown; i <= currentItem + shown; i++) {
			if (i >= 0 && i < viewAdapter.getItemsCount()) {
				paint.setColor(i == currentItem ? Color.BLACK : Color.DKGRAY);
				canvas.drawText(viewAdapter.getItemText(i), getWidth() / 2f,
						baseline + (i - currentItem) * itemHeight, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			lastY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && viewAdapter != null) {
			// dragging up brings the following items into the centre
			int steps = (int) ((lastY - event.getY()) / itemHeight);
			if (steps != 0) {
				lastY -= steps * itemHeight;
				setCurrentItem(Math.max(0, Math.min(viewAdapter.getItemsCount() - 1, currentItem + steps)));
			}
		}
		return true;
	}
}
