/*
 * A small replacement for the kankan.wheel widget library (outside code not served by any registry),
 * with only the members this project calls.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

/** The numbers min..max as wheel items, each shown through the format when one is given. */
public class NumericWheelAdapter {

	private final int minValue;
	private final int maxValue;
	private final String format;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this(context, minValue, maxValue, null);
	}

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	/**
	 * An index out of range gives null in the library, but a number past min..max here.
	 */
	public String getItemText(int index) {
		int value = minValue + index;
		return format != null ? String.format(format, value) : Integer.toString(value);
	}
}
