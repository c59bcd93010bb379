package org.bluray.net;

import java.util.ArrayList;

import org.davic.net.InvalidLocatorException;
import org.davic.net.Locator;

import com.cl.bdj.util.StringUtil;

/**
 * Locator of content on a Blu-ray disc. Its string forms are
 * <pre>
 * bd://[disc_id.][title.]PLAYLIST:playlist[.ITEM:item][.MARK:mark][.tag[&amp;tag]...]
 * bd://[disc_id.][title.]SOUND:sound
 * bd://[disc_id.]title
 * bd://disc_id
 * </pre>
 * where disc_id is the disc id as 32 hexadecimal digits, title the title number in hexadecimal
 * (1 to 4 digits), playlist, item and mark decimal numbers (the playlist written with 5 digits)
 * and sound the sound id in hexadecimal (1 or 2 digits). A component tag names one stream of the
 * playlist with its decimal number: A1 primary audio, A2 secondary audio, V1 primary video, V2
 * secondary video, P presentation graphics or text subtitle, as in
 * "bd://PLAYLIST:00001.ITEM:2.V1:001&amp;A1:002". A value that the locator does not hold reads
 * as -1.
 */
public class BDLocator extends Locator {

	private static final String SCHEME = "bd://";
	private static final String PLAYLIST = "PLAYLIST:";
	private static final String ITEM = "ITEM:";
	private static final String MARK = "MARK:";
	private static final String SOUND = "SOUND:";
	private static final String[] COMPONENT_KINDS = { "A1:", "A2:", "V1:", "V2:", "P:" };

	private String m_discId = null;
	private int m_titleNumber = -1;
	private int m_playListId = -1;
	private int m_playItemId = -1;
	private int m_markId = -1;
	private int m_soundId = -1;
	/**
	 * Component tags in their order in the string form, null when there is none.
	 */
	private String[] m_componentTags = null;

	/**
	 * Creates a locator from its string form.
	 * @param url string form, e.g. "bd://1.PLAYLIST:00001"
	 * @throws InvalidLocatorException if the string is not a valid bd locator
	 */
	public BDLocator(String url) throws InvalidLocatorException {
		super(url);
		parse(url);
	}

	/**
	 * Creates a locator of a title, or of a playlist of a title.
	 * @param disc disc id, or null
	 * @param titleNum title number, or -1
	 * @param playList playlist id, or -1
	 * @throws InvalidLocatorException if the values do not form a valid locator
	 */
	public BDLocator(String disc, int titleNum, int playList) throws InvalidLocatorException {
		this(disc, titleNum, playList, -1, -1, null);
	}

	/**
	 * Creates a locator of a playlist, or of a title, from its parts.
	 * @param disc disc id, or null
	 * @param titleNum title number, or -1
	 * @param playList playlist id, or -1
	 * @param playItem play item id, or -1
	 * @param mark mark id, or -1
	 * @param componentTags component tags such as "A1:002", or null
	 * @throws InvalidLocatorException if the values do not form a valid locator
	 */
	public BDLocator(String disc, int titleNum, int playList, int playItem, int mark,
			String[] componentTags) throws InvalidLocatorException {
		// The parts are checked by parsing the string they give, as a string locator is.
		this(buildExternalForm(checkDiscId(disc), titleNum, playList, playItem, mark, componentTags));
	}

	public int getTitleNumber() {
		return m_titleNumber;
	}

	public int getPlayListId() {
		return m_playListId;
	}

	public int getPlayItemId() {
		return m_playItemId;
	}

	public int getMarkId() {
		return m_markId;
	}

	public int getSoundId() {
		return m_soundId;
	}

	/**
	 * Returns the component tags, such as "A1:002", or null when the locator has none.
	 */
	public String[] getComponentTags() {
		return m_componentTags == null ? null : (String[]) m_componentTags.clone();
	}

	public int getPrimaryVideoStreamNumber() {
		return getStreamNumber("V1:");
	}

	public int getPrimaryAudioStreamNumber() {
		return getStreamNumber("A1:");
	}

	public int getSecondaryVideoStreamNumber() {
		return getStreamNumber("V2:");
	}

	public int getSecondaryAudioStreamNumber() {
		return getStreamNumber("A2:");
	}

	public int getPGTextStreamNumber() {
		return getStreamNumber("P:");
	}

	/**
	 * Tells whether the locator names a playlist.
	 */
	public boolean isPlayListItem() {
		return m_playListId != -1;
	}

	/**
	 * Tells whether the locator names a sound of the disc's sound data.
	 */
	public boolean isSoundItem() {
		return m_soundId != -1;
	}

	/**
	 * Sets the stream of one kind of component, in place of a tag of that kind or after the
	 * other tags, and rebuilds the string form. The number is written with 3 digits, so ("P:",
	 * 2) gives the tag "P:002".
	 * @param kind "A1:", "A2:", "V1:", "V2:" or "P:"
	 * @param streamNumber stream number
	 */
	protected void setComponentTag(String kind, int streamNumber) {
		String tag = kind + StringUtil.toZeroPadString(streamNumber, 3);
		ArrayList tags = new ArrayList();
		boolean replaced = false;
		if (m_componentTags != null) {
			for (int i = 0; i < m_componentTags.length; i++) {
				if (m_componentTags[i].startsWith(kind)) {
					tags.add(tag);
					replaced = true;
				} else {
					tags.add(m_componentTags[i]);
				}
			}
		}
		if (!replaced) {
			tags.add(tag);
		}
		m_componentTags = (String[]) tags.toArray(new String[tags.size()]);
		m_url = buildExternalForm(m_discId, m_titleNumber, m_playListId, m_playItemId, m_markId,
				m_componentTags);
	}

	private int getStreamNumber(String kind) {
		if (m_componentTags != null) {
			for (int i = 0; i < m_componentTags.length; i++) {
				if (m_componentTags[i].startsWith(kind)) {
					return Integer.parseInt(m_componentTags[i].substring(kind.length()));
				}
			}
		}
		return -1;
	}

	/**
	 * Reads the parts of a string form; everything not named stays -1 or null.
	 */
	private void parse(String url) throws InvalidLocatorException {
		if (url == null || !url.startsWith(SCHEME)) {
			throw new InvalidLocatorException("not a bd locator: " + url);
		}
		String[] parts = url.substring(SCHEME.length()).split("\\.", -1);
		int i = 0;
		if (i < parts.length && isNumber(parts[i], 32, 32, 16)) {
			m_discId = parts[i++];
		}
		if (i < parts.length && isNumber(parts[i], 1, 4, 16)) {
			m_titleNumber = Integer.parseInt(parts[i++], 16);
		}
		if (i < parts.length && parts[i].startsWith(PLAYLIST)) {
			m_playListId = parseValue(parts[i++], PLAYLIST, 10, url);
			if (i < parts.length && parts[i].startsWith(ITEM)) {
				m_playItemId = parseValue(parts[i++], ITEM, 10, url);
			}
			if (i < parts.length && parts[i].startsWith(MARK)) {
				m_markId = parseValue(parts[i++], MARK, 10, url);
			}
			if (i < parts.length) {
				m_componentTags = parseComponentTags(parts[i++], url);
			}
		} else if (i < parts.length && parts[i].startsWith(SOUND)) {
			m_soundId = parseValue(parts[i++], SOUND, 16, url);
		}
		if (i != parts.length
				|| (m_discId == null && m_titleNumber == -1 && m_playListId == -1 && m_soundId == -1)) {
			throw new InvalidLocatorException("not a valid bd locator: " + url);
		}
	}

	/**
	 * Reads the number after a prefix: up to 5 decimal digits, or up to 2 hexadecimal digits.
	 */
	private static int parseValue(String part, String prefix, int radix, String url)
			throws InvalidLocatorException {
		String digits = part.substring(prefix.length());
		if (!isNumber(digits, 1, radix == 16 ? 2 : 5, radix)) {
			throw new InvalidLocatorException("bad value of " + prefix + " in " + url);
		}
		return Integer.parseInt(digits, radix);
	}

	private static String[] parseComponentTags(String part, String url)
			throws InvalidLocatorException {
		String[] tags = part.split("&", -1);
		for (int i = 0; i < tags.length; i++) {
			boolean valid = false;
			for (int k = 0; k < COMPONENT_KINDS.length && !valid; k++) {
				valid = tags[i].startsWith(COMPONENT_KINDS[k])
						&& isNumber(tags[i].substring(COMPONENT_KINDS[k].length()), 1, 5, 10);
			}
			if (!valid) {
				throw new InvalidLocatorException("bad component tag \"" + tags[i] + "\" in " + url);
			}
		}
		return tags;
	}

	/**
	 * Returns the disc id if it is absent or 32 hexadecimal digits. A shorter one is refused here,
	 * since on its own in a string form it would read as a title number.
	 */
	private static String checkDiscId(String disc) throws InvalidLocatorException {
		if (disc != null && disc.length() != 0 && !isNumber(disc, 32, 32, 16)) {
			throw new InvalidLocatorException("disc id is not 32 hexadecimal digits: " + disc);
		}
		return disc;
	}

	/**
	 * Tells whether a string is minLength to maxLength ASCII digits of the radix.
	 */
	private static boolean isNumber(String s, int minLength, int maxLength, int radix) {
		if (s.length() < minLength || s.length() > maxLength) {
			return false;
		}
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c > 'z' || Character.digit(c, radix) == -1) {
				return false;
			}
		}
		return true;
	}

	private static String buildExternalForm(String disc, int titleNum, int playList, int playItem,
			int mark, String[] componentTags) {
		StringBuffer url = new StringBuffer(SCHEME);
		appendPart(url, disc);
		appendPart(url, titleNum == -1 ? null : Integer.toHexString(titleNum));
		appendPart(url, playList == -1 ? null : PLAYLIST + StringUtil.toZeroPadString(playList, 5));
		appendPart(url, playItem == -1 ? null : ITEM + playItem);
		appendPart(url, mark == -1 ? null : MARK + mark);
		if (componentTags != null && componentTags.length != 0) {
			StringBuffer tags = new StringBuffer();
			for (int i = 0; i < componentTags.length; i++) {
				if (i > 0) {
					tags.append('&');
				}
				tags.append(componentTags[i]);
			}
			appendPart(url, tags.toString());
		}
		return url.toString();
	}

	private static void appendPart(StringBuffer url, String part) {
		if (part == null) {
			return;
		}
		if (url.length() > SCHEME.length()) {
			url.append('.');
		}
		url.append(part);
	}
}
