package com.cl.bdj.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringUtilTest {

	@Test
	public void classPathExtensionSplitsWithoutEmptyElements() {
		// BDJAppUtil reads the first character of every element of a class path extension.
		assertArrayEquals(new String[] { "00002", "lib" }, StringUtil.split(";00002;;lib;", ';'));
		assertEquals(0, StringUtil.split("", ';').length);
		assertEquals(0, StringUtil.split(null, ';').length);
	}
}
