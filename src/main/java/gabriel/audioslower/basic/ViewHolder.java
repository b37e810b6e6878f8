/*
 * Holds a folder row's three child views so that recycled rows skip findViewById lookups.
 */
package gabriel.audioslower.basic;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	public TextView title;
	public TextView subtitle;
	public ImageView icon;
}
