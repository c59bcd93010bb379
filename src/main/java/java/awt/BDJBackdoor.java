package java.awt;

import java.util.WeakHashMap;

/**
 * Gives the runtime the IDs by which the player knows the images it composes, such as the
 * off-screen buffer of each HScene in the layout command. An image keeps its ID for as long as
 * it lives. Building the backdoor installs the ID table; until then getImageID answers -1.
 */
public class BDJBackdoor {
	private static WeakHashMap ImageIDs = null;
	private static int NextImageID = 1;

	public BDJBackdoor() {
		synchronized (BDJBackdoor.class) {
			if (ImageIDs == null) {
				ImageIDs = new WeakHashMap();
			}
		}
	}

	/**
	 * Returns the ID of the image, giving it the next free ID the first time it is asked for.
	 * 
	 * @return the ID, or -1 for a null image or before the backdoor is built.
	 */
	public static synchronized int getImageID(Image image) {
		if (ImageIDs == null || image == null) {
			return -1;
		}
		Integer id = (Integer) ImageIDs.get(image);
		if (id == null) {
			id = new Integer(NextImageID++);
			ImageIDs.put(image, id);
		}
		return id.intValue();
	}
}
