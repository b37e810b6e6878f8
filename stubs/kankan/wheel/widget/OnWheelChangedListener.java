/*
 * A small replacement for the kankan.wheel widget library (outside code not served by any registry),
 * with only the members this project calls.
 */
package kankan.wheel.widget;

/** Told each time a wheel's current item changes. */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
