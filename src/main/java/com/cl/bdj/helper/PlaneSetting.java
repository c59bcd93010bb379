package com.cl.bdj.helper;

import java.awt.Rectangle;

import org.havi.ui.HScreenPoint;

/**
 * One plane's control information as BDJPlaneControlHelper reads and writes it: the plane type, the
 * clip region, the scaling factors, the video position and the destination. A region, position or
 * destination never set reads as null; scaling factors never set read as the 65535 marker
 * (BDJPlaneControlHelper.BDROM_PLANE_INVALID_VALID), so writing the setting back leaves them unset.
 */
public class PlaneSetting {
  private int          m_planeType    = 0;
  private Rectangle    m_clipRegion   = null;
  private float        m_xScaling     = BDJPlaneControlHelper.BDROM_PLANE_INVALID_VALID;
  private float        m_yScaling     = BDJPlaneControlHelper.BDROM_PLANE_INVALID_VALID;
  private HScreenPoint m_videoPosition = null;
  private Rectangle    m_destination  = null;

  public Rectangle getClipRegion() {
    return m_clipRegion;
  }
  
  public Rectangle getDestination() {
    return m_destination;
  }
  
  public int getPlaneType() {
    return m_planeType;
  }
  
  public HScreenPoint getVideoPosition() {
    return m_videoPosition;
  }
  
  public float getXScaling() {
    return m_xScaling;
  }
  
  public float getYScaling() {
    return m_yScaling;
  }
  
  public void setClipRegion(int x, int y, int width, int height) {
    m_clipRegion = new Rectangle(x, y, width, height);
  }
  
  public void setDestination(int x, int y, int width, int height) {
    m_destination = new Rectangle(x, y, width, height);
  }
  
  public void setPlaneType(int planeType) {
    m_planeType = planeType;
  }
  
  public void setScaling(float xScaling, float yScaling) {
    m_xScaling = xScaling;
    m_yScaling = yScaling;
  }
  
  public void setVideoPosition(HScreenPoint videoPosition) {
    m_videoPosition = videoPosition;
  }
}
