/*
 * Orders names without regard to case by lowercasing both, and sorts null names after every
 * non-null one. compare casts both objects to String, so other types throw.
 */
package gabriel.audioslower.basic;

import java.util.Comparator;

class FolderNameComparator implements Comparator {
	
	final SelectFolderActivity activity;
	
	FolderNameComparator(SelectFolderActivity activity){
		this.activity = activity;
	}
		
	public int compareNames(String name1, String name2) {
		if ((name1 == null) && (name2 == null))
			return 0;
		if (name1 == null)
			return 1;
		if (name2 == null)
			return -1;

		return name1.toLowerCase().compareTo(name2.toLowerCase());
	}

	@Override
	public int compare(Object object1, Object object2) {
		return compareNames((String)object1, (String)object2);
	}
	
}
