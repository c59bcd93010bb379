package com.cl.bdj.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.cl.bdj.main.BDJCFacade;
import com.cl.bdj.media.content.drip.bd.Handler;
import com.cl.bdj.stub.StandInPlayer;
import com.cl.bdj.test.TestDisc;
import com.cl.bdj.test.XletProbe;

import java.io.File;

import javax.media.IncompatibleSourceException;
import javax.media.Player;
import javax.media.protocol.DataSource;

import org.dvb.media.DripFeedDataSource;
import org.junit.After;
import org.junit.Test;

/**
 * An application drip-feeds MPEG-2 frames: Manager.createPlayer with a DripFeedDataSource through
 * the drip content handler to VideoDripPlayer, whose frames reach the stand-in's drip plane.
 */
public class VideoDripFeedTest {
	@After
	public void exitAll() {
		BDJCFacade.executeCommand(0x01, new Object[0]);
	}

	/**
	 * Starts a disc whose title has the HAVi configuration given (5: 720x480, 1: 1920x1080) and
	 * whose DripXlet feeds a 100-byte frame file twice.
	 */
	private static void start(String haviConfig) throws Exception {
		TestDisc disc = TestDisc.withXlet("drip", 0x10, "media/DripXlet.java");
		File frame = disc.addFile("frame.m2v", new byte[100]);
		disc.set("title.1.haviConfig", haviConfig).set("app.1.param.1", frame.getPath()).start(1);
	}

	@Test
	public void fedFramesReachTheShownDripPlane() throws Exception {
		start("5");
		assertNotNull(XletProbe.await("fed 100"));
		assertArrayEquals(new int[] { 1, 2, 200 }, StandInPlayer.getDripPlane());
		Player player = (Player) XletProbe.shared();
		player.stop();
		assertNotNull(XletProbe.await("javax.media.StopByRequestEvent"));
		assertEquals(0, StandInPlayer.getDripPlane()[0]);
	}

	@Test
	public void otherSourcesAndHDVideoAreRefused() throws Exception {
		start("1");
		assertNotNull(XletProbe.await("failed javax.media.NoPlayerException"));
		assertEquals("Not a DripFeed Data Source", refusal(new com.cl.bdj.media.protocol.bd.DataSource()));
		assertEquals("Current Video is HD", refusal(new DripFeedDataSource()));
	}

	private static String refusal(DataSource source) throws Exception {
		try {
			new Handler().setSource(source);
		} catch (IncompatibleSourceException e) {
			return e.getMessage();
		}
		return null;
	}
}
