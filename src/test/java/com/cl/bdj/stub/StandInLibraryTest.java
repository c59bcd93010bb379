/*
 * Calls one native-backed method of each helper class after starting a disc built directly with
 * TestDisc. Each answer is checked against what the disc was set up with. Only addApp names the
 * xlet class app.Absent; no jar is built for it.
 */
package com.cl.bdj.stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cl.bdj.helper.AppsDatabaseHelper;
import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.helper.BDJMessageHelper;
import com.cl.bdj.helper.BDJPlaneControlHelper;
import com.cl.bdj.helper.BDJTitleInfoHelper;
import com.cl.bdj.helper.BDJVFSHelper;
import com.cl.bdj.helper.CUtil;
import com.cl.bdj.helper.DxHelper;
import com.cl.bdj.helper.RegisterAccessHelper;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.main.BDJCFacade;
import com.cl.bdj.test.TestDisc;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;

/**
 * The stand-in's JNI library answers one native of each helper, reached through the helper's own
 * wrapper.
 */
public class StandInLibraryTest {
	@After
	public void exitAll() {
		BDJCFacade.executeCommand(0x01, new Object[0]);
	}

	@Test
	public void eachHelperReachesTheStandIn() throws Exception {
		TestDisc disc = new TestDisc("natives");
		// Sets up two titles, title 2 with haviConfig 3; one application with aid 0x10 and
		// controlCode 2; one 2000 ms playlist; timeStampReserved; and a 3-byte file under BDMV.
		disc.set("titles", "1,2").set("title.1.apps", "1").set("title.2.haviConfig", "3");
		disc.addApp(1, 0x10, "app.Absent", "00001").set("app.1.controlCode", "2");
		disc.set("playlists", "1").set("playlist.1.items", "2000").set("disc.timeStampReserved", "true");
		disc.addFile("BDMV/data.bin", new byte[] { 1, 2, 3 });
		disc.start(1);

		// The class name is looked up by application 1 and aid 0x10, as addApp set them.
		assertEquals("app.Absent", AppsDatabaseHelper.getAppClassname(1, 0x10));
		assertEquals(2, BDJPlaneControlHelper.getOriginalPlaneSize(BDJPlaneControlHelper.BDJ_PLANE_GRAPH).length);
		assertEquals(100, RegistryHelper.getLogThreshold());
		// Length 3 matches the bytes written to BDMV/data.bin.
		assertEquals(3, CUtil.getDiscFileData("BDMV/data.bin").length);
		assertEquals(1, BDJTitleInfoHelper.getCurrentTitleNumberFromC());
		// Storage root 1 must be this disc's folder; both sides are absolute paths before the
		// comparison.
		assertEquals(disc.getFolder(), new File(BDJVFSHelper.getInstance().getStorageRoot(1)).getAbsoluteFile());
		assertTrue(BDJMediaControlHelper.getInstance().isPlayListExist(1));
		assertTrue(BDJMessageHelper.getInstance().isTimeStampReserved());
		assertEquals(0, RegisterAccessHelper.getSecondaryVideoStreamNumber());

		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_ARGB), "png", png);
		// A 7x5 ARGB PNG built in memory is passed as a byte buffer. The returned int is a handle
		// used first for the width and then for disposeImage.
		int image = DxHelper.getStaticImageFromBuffer(png.toByteArray());
		assertEquals(7, DxHelper.getImageWidth(image));
		DxHelper.disposeImage(image);
	}
}
