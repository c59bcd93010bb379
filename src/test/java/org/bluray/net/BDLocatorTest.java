package org.bluray.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.davic.net.InvalidLocatorException;
import org.junit.Test;

import com.cl.bdj.net.BDJBDLocator;

public class BDLocatorTest {

	/**
	 * 32 hex digits mixing lower and upper case, so both cases are accepted in a disc id.
	 */
	private static final String DISC_ID = "0123456789abcdef0123456789ABCDEF";

	@Test
	public void parsesEachForm() throws InvalidLocatorException {
		BDLocator title = new BDLocator("bd://2");
		assertEquals(2, title.getTitleNumber());
		// Parts absent from the text read as -1.
		assertEquals(-1, title.getPlayListId());
		assertFalse(title.isPlayListItem());

		BDLocator playList = new BDLocator("bd://1.PLAYLIST:00003");
		assertEquals(1, playList.getTitleNumber());
		assertEquals(3, playList.getPlayListId());
		assertEquals(-1, playList.getPlayItemId());
		assertEquals(-1, playList.getMarkId());
		// With no stream tags, getComponentTags returns null rather than an empty array.
		assertNull(playList.getComponentTags());
		assertTrue(playList.isPlayListItem());

		BDLocator item = new BDLocator("bd://PLAYLIST:00001.ITEM:2");
		assertEquals(-1, item.getTitleNumber());
		assertEquals(1, item.getPlayListId());
		assertEquals(2, item.getPlayItemId());

		assertEquals(7, new BDLocator("bd://PLAYLIST:00001.MARK:7").getMarkId());

		BDLocator sound = new BDLocator("bd://SOUND:0a");
		// The sound id is hex: "0a" reads as 10.
		assertEquals(10, sound.getSoundId());
		assertTrue(sound.isSoundItem());
		assertFalse(sound.isPlayListItem());

		BDLocator disc = new BDLocator("bd://" + DISC_ID + ".10.PLAYLIST:00004.A2:002&P:005");
		// After a disc id the title is hex: ".10." reads as 16.
		assertEquals(16, disc.getTitleNumber());
		assertEquals(4, disc.getPlayListId());
		assertEquals(2, disc.getSecondaryAudioStreamNumber());
		assertEquals(5, disc.getPGTextStreamNumber());
		assertEquals(-1, disc.getPrimaryAudioStreamNumber());
	}

	@Test
	public void playerLocatorsParseBack() throws InvalidLocatorException {
		// The forms PlayListPlayer.getCurrentLocator and setSourceImp build.
		String[] built = {
				"bd://PLAYLIST:00001",
				"bd://PLAYLIST:00001.V1:001",
				"bd://PLAYLIST:00012.ITEM:3.V1:001&A1:002&V2:001&A2:004&P:005",
				"bd://PLAYLIST:00012.MARK:0.V1:001&P:010" };
		for (int i = 0; i < built.length; i++) {
			// Each built form must come back character for character, including zero padding and
			// tag order.
			assertEquals(built[i], new BDLocator(built[i]).toExternalForm());
		}
		BDLocator full = new BDLocator(built[2]);
		assertEquals(12, full.getPlayListId());
		assertEquals(3, full.getPlayItemId());
		assertEquals(1, full.getPrimaryVideoStreamNumber());
		assertEquals(2, full.getPrimaryAudioStreamNumber());
		assertEquals(1, full.getSecondaryVideoStreamNumber());
		assertEquals(4, full.getSecondaryAudioStreamNumber());
		assertEquals(5, full.getPGTextStreamNumber());

		// Built from parts as TitleSelectionImp and AppAttributesImp do.
		BDLocator parts = new BDLocator(null, -1, 12, 3, -1, new String[] { "A1:002", "P:005" });
		assertEquals("bd://PLAYLIST:00012.ITEM:3.A1:002&P:005", parts.toExternalForm());
		assertArrayEquals(new String[] { "A1:002", "P:005" }, parts.getComponentTags());
		// Title 0x1a is written in hex as "1a" and playlist 0 is padded to five digits.
		assertEquals("bd://" + DISC_ID + ".1a.PLAYLIST:00000",
				new BDLocator(DISC_ID, 0x1a, 0).toExternalForm());

		// The copy given with a media selection failure names the stream asked for.
		BDJBDLocator failed = new BDJBDLocator(full);
		failed.setPGTextStream(7);
		failed.setSecondaryVideo(2);
		assertEquals("bd://PLAYLIST:00012.ITEM:3.V1:001&A1:002&V2:002&A2:004&P:007",
				failed.toExternalForm());
		assertEquals(7, failed.getPGTextStreamNumber());
		assertEquals(5, full.getPGTextStreamNumber());
	}

	@Test
	public void invalidLocatorsThrow() {
		String[] invalid = { null, "", "bd://", "dvb://1.2.3", "bd://PLAYLIST:1x", "bd://1.ITEM:2",
				"bd://PLAYLIST:00001.ITEM:", "bd://PLAYLIST:00001.X1:001", "bd://PLAYLIST:00001.V1:001&",
				"bd://1..PLAYLIST:00001", "bd://PLAYLIST:00001.", "bd://12345.PLAYLIST:00001" };
		// Each entry must throw; fail runs only if the constructor accepts it.
		for (int i = 0; i < invalid.length; i++) {
			try {
				new BDLocator(invalid[i]);
				fail("accepted " + invalid[i]);
			} catch (InvalidLocatorException expected) {
				// expected
			}
		}
		try {
			// A three-character disc id is refused.
			new BDLocator("abc", 1, 1);
			fail("accepted a short disc id");
		} catch (InvalidLocatorException expected) {
			// expected
		}
		try {
			new BDJBDLocator(null);
			fail("copied a null locator");
		} catch (InvalidLocatorException expected) {
			// expected
		}
	}
}
