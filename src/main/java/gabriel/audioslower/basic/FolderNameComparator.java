package gabriel.audioslower.basic;

import java.util.Comparator;

class FolderNameComparator implements Comparator {
	
	final SelectFolderActivity activity;
	
	FolderNameComparator(SelectFolderActivity activity){
		this.activity = activity;
	}
		
	/**
	 * Nulls sort after every non-null name; other names compare case-insensitively, so "b" and "B"
	 * are equal.
	 */
	public int compareNames(String i1, String i2) {
		if ((i1 == null) && (i2 == null))
			return 0;
		if (i1 == null)
			return 1;
		if (i2 == null)
			return -1;

		return i1.toLowerCase().compareTo(i2.toLowerCase());
	}

	@Override
	public int compare(Object object1, Object object2) {
		// Both objects must be Strings or this throws ClassCastException.
		return compareNames((String)object1, (String)object2);
	}
	
}
