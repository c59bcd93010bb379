/*
 * Stands in for a Graphics where nothing is to be painted. Every drawing call returns at once, and
 * the image calls report true, as if the image were fully drawn. Color, font and a rectangular
 * clip are kept, so code that reads them back sees its own settings. create copies that state into
 * a new instance so that changes on the child stay local, and translate shifts the clip against
 * the origin so it stays in the new coordinates. Font metrics come from the component given at
 * construction.
 */
package sun.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.ImageObserver;
import java.text.AttributedCharacterIterator;

/**
 * A Graphics that draws nothing. It keeps its color, font and clip (moved by translate), so
 * that code which reads them back behaves as with any other Graphics.
 */
public class NullGraphics extends Graphics {
	/**
	 * Gives the starting color and font and all font metrics; every copy made with create shares
	 * it.
	 */
	private final Component m_component;
	private Color m_color;
	private Font m_font;
	/** In this Graphics' own coordinates; null means no clip. */
	private Rectangle m_clip = null;

	/**
	 * The component must not be null, since its foreground and font are read at once.
	 */
	public NullGraphics(Component component) {
		m_component = component;
		m_color = component.getForeground();
		m_font = component.getFont();
	}

	public Graphics create() {
		// The constructor reads the component's foreground and font again, so this instance's
		// current color, font and clip are copied over them afterwards.
		NullGraphics g = new NullGraphics(m_component);
		g.m_color = m_color;
		g.m_font = m_font;
		// The clip is copied because Rectangle is mutable: without the copy, translate or clipRect
		// on the child would also move the parent's clip.
		g.m_clip = (m_clip == null) ? null : new Rectangle(m_clip);
		return g;
	}

	/**
	 * The clip is held in this Graphics' own coordinates, so moving the origin by (x, y) moves the
	 * clip by (-x, -y). For example, a clip at (10, 10) after translate(4, 6) reads (6, 4). With
	 * no clip there is nothing to move.
	 */
	public void translate(int x, int y) {
		if (m_clip != null) {
			m_clip.translate(-x, -y);
		}
	}

	public Color getColor() {
		return m_color;
	}

	public void setColor(Color c) {
		m_color = c;
	}

	public void setPaintMode() {
	}

	public void setXORMode(Color c1) {
	}

	public Font getFont() {
		return m_font;
	}

	/**
	 * A null font is ignored, so getFont keeps returning the last non-null font.
	 */
	public void setFont(Font font) {
		if (font != null) {
			m_font = font;
		}
	}

	public FontMetrics getFontMetrics(Font f) {
		return m_component.getFontMetrics(f);
	}

	/**
	 * Returns a copy so callers cannot change the stored clip, and null while no clip is set.
	 */
	public Rectangle getClipBounds() {
		return (m_clip == null) ? null : new Rectangle(m_clip);
	}

	/**
	 * With no clip, the rectangle becomes the clip; otherwise the two are intersected. For
	 * example, (0,0,10,10) with (5,5,10,10) gives (5,5,5,5). Rectangles that do not overlap give
	 * an empty rectangle with a negative size, not null.
	 */
	public void clipRect(int x, int y, int width, int height) {
		Rectangle r = new Rectangle(x, y, width, height);
		m_clip = (m_clip == null) ? r : m_clip.intersection(r);
	}

	public void setClip(int x, int y, int width, int height) {
		m_clip = new Rectangle(x, y, width, height);
	}

	/**
	 * Only the bounding rectangle is ever kept, so this returns the same kind of copy as
	 * getClipBounds.
	 */
	public Shape getClip() {
		return getClipBounds();
	}

	/**
	 * Any Shape is reduced to its bounding rectangle, and null clears the clip.
	 */
	public void setClip(Shape clip) {
		m_clip = (clip == null) ? null : clip.getBounds();
	}

	public void copyArea(int x, int y, int width, int height, int dx, int dy) {
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
	}

	public void fillRect(int x, int y, int width, int height) {
	}

	public void clearRect(int x, int y, int width, int height) {
	}

	public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
	}

	public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
	}

	public void drawOval(int x, int y, int width, int height) {
	}

	public void fillOval(int x, int y, int width, int height) {
	}

	public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
	}

	public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
	}

	public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
	}

	public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
	}

	public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
	}

	public void drawString(String str, int x, int y) {
	}

	public void drawString(AttributedCharacterIterator iterator, int x, int y) {
	}

	/**
	 * Returning true reports the image as fully drawn, so callers and observers do not wait for
	 * later updates.
	 */
	public boolean drawImage(Image img, int x, int y, ImageObserver observer) {
		return true;
	}

	public boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer) {
		return true;
	}

	public boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer) {
		return true;
	}

	public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor,
			ImageObserver observer) {
		return true;
	}

	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1,
			int sx2, int sy2, ImageObserver observer) {
		return true;
	}

	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1,
			int sx2, int sy2, Color bgcolor, ImageObserver observer) {
		return true;
	}

	public void dispose() {
	}
}
