/*
 * Writes a 3x2 PNG onto a disc, starts the title, and checks that a file source and a byte-array
 * source both give back exactly the pixels written, alpha and order included. assertPixels grabs
 * the whole image through a PixelGrabber in the default ARGB model.
 */
package com.cl.bdj.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cl.bdj.main.BDJCFacade;
import com.cl.bdj.test.TestDisc;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageProducer;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

import sun.awt.image.BDJByteArrayImageSource;
import sun.awt.image.BDJFileImageSource;

/**
 * Images that the player decodes (BDJImageDecoder over DxHelper) for Toolkit.createImage.
 */
public class PlayerDecodedImageTest {
	/**
	 * Six ARGB values, row by row, for width 3 and height 2. The alphas 0xff, 0x80, 0x00 and 0x40
	 * check that partial and full transparency survive decoding.
	 */
	private static final int[] PIXELS = { 0xffff0000, 0x8000ff00, 0x000000ff, 0xffffffff, 0xff123456, 0x40808080 };

	@After
	public void exitAll() {
		BDJCFacade.executeCommand(0x01, new Object[0]);
	}

	private static void assertPixels(ImageProducer source) throws InterruptedException {
		Image image = Toolkit.getDefaultToolkit().createImage(source);
		// Sizes of -1 take the whole image, and true forces the default ARGB model, so the result
		// compares directly with PIXELS.
		PixelGrabber grabber = new PixelGrabber(image, 0, 0, -1, -1, true);
		assertTrue(grabber.grabPixels(5000));
		assertEquals(3, grabber.getWidth());
		assertEquals(2, grabber.getHeight());
		assertArrayEquals(PIXELS, (int[]) grabber.getPixels());
	}

	@Test
	public void fileAndByteArraySourcesGiveThePixelsThePlayerDecoded() throws Exception {
		TestDisc disc = new TestDisc("images");
		disc.set("titles", "1");
		File png = disc.addPng("BDMV/JAR/00001/image.png", 3, PIXELS);
		disc.start(1);
		// The file path and the same bytes read into memory must decode to the same pixels.
		assertPixels(new BDJFileImageSource(png.getPath()));
		assertPixels(new BDJByteArrayImageSource(Files.readAllBytes(png.toPath())));
	}
}
