package media;

import com.cl.bdj.test.XletProbe;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.havi.ui.HSound;

/**
 * Sets an HSound to the bytes of the clip file its first parameter names and plays it; records
 * "failed" and the exception when it can't.
 */
public class SoundXlet extends PlayerXlet {
	public void startXlet() {
		try {
			HSound sound = new HSound();
			sound.set(Files.readAllBytes(Paths.get(m_args[0])));
			sound.play();
		} catch (Exception e) {
			XletProbe.record("failed " + e);
		}
	}
}
