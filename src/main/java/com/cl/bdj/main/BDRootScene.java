package com.cl.bdj.main;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.event.BDJCommand;
import com.cl.bdj.helper.AppsDatabaseHelper;
import com.cl.bdj.helper.BDJPlaneControlHelper;
import com.cl.bdj.helper.BDJTitleInfoHelper;
import com.cl.bdj.helper.DxHelper;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.util.BDJAssert;
import com.cl.bdj.util.BDJTrace;

import java.awt.AWTEvent;
import java.awt.BDJBackdoor;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

import org.havi.ui.HActionable;
import org.havi.ui.HPrivateInterface;
import org.havi.ui.HScene;
import org.havi.ui.HSceneFactory;
import org.havi.ui.event.HActionEvent;

import sun.awt.NullGraphics;

public class BDRootScene extends Frame implements KeyListener, AWTEventListener
{
  private static class BDJPaintCommand implements BDJCommand
  {

    private Graphics m_currentGraphics = null;
    private HScene m_hscene = null;

    public BDJPaintCommand(HScene hscene, Graphics g)
    {
      m_hscene = hscene;
      m_currentGraphics = g;
    }

    public void execute()
    {
      m_hscene.update(m_currentGraphics);
    }

    /**
     * Clears both references, so execute must not run after release.
     */
    public void release()
    {
      m_hscene = null;
      m_currentGraphics = null;
    }

    public String toString()
    {
      StringBuffer sb = new StringBuffer();
      sb.append(getClass().getName());
      sb.append("[m_hscene=");
      sb.append(m_hscene);
      sb.append(", m_currentGraphics=");
      sb.append(m_currentGraphics);
      sb.append("]");
      return sb.toString();
    }
  }

  /**
   * Read once when the class loads; changing the registry setting later has no effect on tracing
   * here.
   */
  private static final boolean DEBUG = RegistryHelper.isDumpGraphicCommand();
  private static boolean HasInitialized = false;
  private static final Object m_InstanceLock = new Object();
  private static Object RootSceneReadyLock = new Object();
  private static BDRootScene s_instance = null;
  private static final long serialVersionUID = 703238078907247306L;
  
  static boolean HasInitPresentation = false;

  /**
   * Function used to check if the graphics plane size has changed. If it did it changes the BDRoot to the new
   * size.
   * 
   * @return <code>true</code> if the plane size has changed, <code>false</code> otherwise.
   */
  public static synchronized boolean checkGraphicsPlaneSize()
  {
    return checkGraphicsPlaneSize(false);
  }

  /**
   * Function used to check if the graphics plane size has changed. If it did it changes the BDRoot to the new
   * size.
   * 
   * @param notifyResolutionChange
   *          flag of whether or not we are checking the graphics plane just to send a notification of resolution
   *          change. In that case we will not actually setSize for BDRoot/Hscenes. It's meaningful only with a
   *          returned value of <code>true</code>.
   * @return <code>true</code> if the plane size has changed, <code>false</code> otherwise.
   */
  public static synchronized boolean checkGraphicsPlaneSize(boolean notifyResolutionChange)
  {
    int[] screenSize = BDJPlaneControlHelper.getScreenSize();
    if (screenSize == null)
    {
      BDJTrace.error("[resolution] screen size unknown");
      return false;
    }

    // Index 0 is the width and index 1 the height. Only a size where both are zero is rejected
    // here.
    if (screenSize[0] == 0 && screenSize[1] == 0)
    {
      BDJTrace.error("[resolution] screen size (0, 0) is invalid");
      return false;
    }

    Dimension size = new Dimension(screenSize[0], screenSize[1]);
    
    BDRootScene rootScene = BDRootScene.getInstance();
    // With no root scene yet, nothing is resized and false is returned.
    if ((rootScene != null) && !rootScene.getSize().equals(size))
    {
      // With notifyResolutionChange set, this returns true to report the change but leaves the
      // root scene and its scenes untouched.
      if (false == notifyResolutionChange)
      {
        // The root scene is hidden, resized and shown again so the resize takes effect on all scenes.
        if (DEBUG)
          BDJTrace.info(rootScene + ".setSize(" + size + ")");
        
        rootScene.setVisible(false);
        rootScene.setSize(size);
        
        Component[] hscenes = rootScene.getComponents();
        for (int i = 0; i < hscenes.length; i++)
        {
          // Each scene takes its xlet's last template again, on the new screen size.
          HPrivateInterface.getHSceneXletContext((HScene) hscenes[i]).m_xletHSceneFactory.resizeCurrentScene();
          if (hscenes[i].isVisible())
          {
            // Clear each visible scene after the resize.
            Graphics g = hscenes[i].getGraphics();
            g.clearRect(0, 0, hscenes[i].getWidth(), hscenes[i].getHeight());
            g.dispose();
          }
        }
        
        rootScene.setVisible(true);
      }

      return true;
    }

    return false;
  }

  /**
   * Compares the aspect ratio tested with the current screen aspect ratio.
   * 
   * @param aspectX
   *          - Aspect ratio for X.
   * @param aspectY
   *          - Aspect ratio for Y.
   * @return <code>true</code> if the values are different from the screen's. <code>false</code>
   *         otherwise.
   */
  public static boolean checkAspectRatio(int aspectX, int aspectY)
  {
    int[] screenSize = BDJPlaneControlHelper.getScreenSize();
    if (screenSize == null)
    {
      BDJTrace.error("[aspect ratio]screen size unknown");
      return false;
    }

    // Indices 2 and 3 hold the screen aspect ratio. An unknown or zero ratio is reported as
    // unchanged.
    if (screenSize[2] == 0 || screenSize[3] == 0)
    {
      BDJTrace.error("[aspect ratio] screen aspect ratio is invalid");
      return false;
    }

    if (aspectX == screenSize[2] && aspectY == screenSize[3])
    {
      return false;
    }

    return true;
  }

  public static BDRootScene getInstance()
  {
    synchronized (m_InstanceLock)
    {
      return s_instance;
    }
  }

  public static synchronized void initRootScene()
  {
    synchronized (m_InstanceLock)
    {
      if (s_instance == null)
      {
        s_instance = new BDRootScene();

        // HasInitialized is set under the same lock waiters use, so a waiter checking just before
        // this point cannot miss the notification.
        synchronized (RootSceneReadyLock)
        {
          HasInitialized = true;
          RootSceneReadyLock.notifyAll();
        }

        m_InstanceLock.notifyAll();
      }
    }
  }

  public static boolean isPresentationStarted()
  {
    return HasInitPresentation;
  }

  public static boolean isRootSceneReady()
  {
    return s_instance != null;
  }

  public static void waitForRootSceneReady()
  {
    synchronized (RootSceneReadyLock)
    {
      if (false == HasInitialized)
      {
        try
        {
          // An interrupt ends the wait silently, so the instance may still be null when this
          // returns.
          RootSceneReadyLock.wait();
        }
        catch (InterruptedException e)
        {
        }
      }
    }
  }
  
  public BDRootScene()
  {
    addKeyListener(this);
    // Key events dispatched to any component reach eventDispatched, which fires scene shortcuts.
    Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.KEY_EVENT_MASK);
    // The initial size comes from the application database entry for the current title.
    int[] defaultSize = AppsDatabaseHelper.getInitHAVIResolution(BDJTitleInfoHelper.getCurrentTitleNumberFromC());
    setSize(defaultSize[0], defaultSize[1]);
    // No layout manager, so each scene keeps the bounds it was given.
    setLayout(null);
  }

  public void bringToFront(HScene scene)
  {
    if (isAncestorOf(scene))
    {
      synchronized (getTreeLock())
      {
        remove(scene);
        // Index 0 is the top of the stacking order used by painting and layout sync. Because
        // remove is overridden, removing the only scene here also dispatches the mouse-moved event
        // before the scene is added back.
        add(scene, 0);
      }
    }
  }

  public void eventDispatched(AWTEvent event)
  {
    // Only key presses are handled; all other events are ignored.
    if (event.getID() == KeyEvent.KEY_PRESSED)
    {
      KeyEvent evt = (KeyEvent) event;
      MainXletContext context = MainXletContext.getCurrentContext();
      if (context == null)
      {
        BDJAssert.doAssert(false, "eventDispatched() called in an unknown app context");
        return;// Extra caution in case context is null
      }

      HScene hscene = HSceneFactory.getInstance().getDefaultHScene();

      // Fire an action event on the shortcut component bound to this key, if any.
      HActionable hactionable = hscene.getShortcutComponent(evt.getKeyCode());
      if (hactionable != null)
      {
        hactionable.processHActionEvent(new HActionEvent(hactionable, HActionEvent.ACTION_PERFORMED,
            hactionable.getActionCommand()));
      }
    }
  }

  public Graphics getGraphics()
  {
    // Drawing through the root scene's own Graphics has no effect; each scene is painted through
    // its own Graphics instead.
    return new NullGraphics(this);
  }

  /**
   * Starts the presentation by showing the root scene; only the first call has an effect.
   */
  public void initPresentation()
  {
    // The flag is tested and set under the lock so only one caller goes on to show the frame;
    // show() itself runs outside the lock.
    synchronized (m_InstanceLock)
    {
      if (HasInitPresentation)
        return;

      HasInitPresentation = true;
    }

    show();
  }

  public boolean isFocusable()
  {
    return super.isFocusable();
  }

  public boolean isFocused()
  {
    return true;// receive native events unconditionally
  }

  public boolean isShowing()
  {
    // Always reports showing, whatever the frame's visibility.
    return true;
  }

  public void keyPressed(KeyEvent e)
  {
    if (DEBUG)
      BDJTrace.info("BDRootScene.keyPressed(" + e + ")");
  }

  public void keyReleased(KeyEvent e)
  {
  }

  public void keyTyped(KeyEvent e)
  {
    if (DEBUG)
      BDJTrace.info("BDRootScene.keyTyped(" + e + ")");
  }

  /**
   * Override super class - refresh Hscene graphics as needed.
   * 
   * @see java.awt.Component#paint(Graphics g)
   */
  public void paint(Graphics g)
  {
    paintRootSceneComponents(g);
  }

  public void remove(Component comp)
  {
    super.remove(comp);
    Component[] comps = getComponents();
    if ((null == comps || 0 == comps.length))
    {
      // Dispatch a mouse event to the listeners once no scene is left.
      dispatchEvent(new MouseEvent(this, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0, 0, 0, 1, false));
    }
  }

  /**
   * Override super class.
   * 
   * @see java.awt.Frame#setVisible(boolean)
   */
  public void setVisible(boolean visible)
  {
    if (DEBUG)
    {
      BDJTrace.info(this + ".setVisible(" + visible + ")");
    }
    super.setVisible(visible);
  }

  /**
   * Sends the image, position and size of every visible and displayable scene, from bottom to top, to the
   * back end as a single layout command.
   */
  public void syncSceneLayout()
  {
    synchronized (getTreeLock())
    {
      if (DEBUG)
      {
        BDJTrace.info(this + ".syncSceneLayout() started.");
      }

      Component[] components = getComponents();
      int visibleComponentCount = 0;
      // This counting pass must use the same visibility and displayability test as the filling
      // pass below, or the array size and the number of entries written will disagree.
      for (int i = components.length - 1; i >= 0; i--)// from bottom to top.
      {
        // Every child of the root scene is assumed to be an HScene; any other component makes this
        // cast throw.
        HScene scene = (HScene) components[i];
        if (scene.isVisible() && scene.isDisplayable())
          visibleComponentCount++;
      }

      // Each visible scene takes exactly five ints: image ID, x, y, width and height. With two
      // visible scenes the command holds 2 + 2 * 5 = 12 ints, and command[1] carries that total.
      int sceneDescriptionSize = 5;// DO NOT MODIFY
      int[] command = new int[2 + visibleComponentCount * sceneDescriptionSize];
      command[0] = 8;// layout command id
      command[1] = command.length;

      int layoutCursor = 2;

      // Index 0 is the topmost scene (bringToFront inserts there), so walking from the last index
      // sends scenes bottom to top.
      for (int i = components.length - 1; i >= 0; i--)// from bottom to top.
      {
        HScene scene = (HScene) components[i];
        if (DEBUG)
        {
          BDJTrace.info(this + "syncSceneLayout(): components[" + i + "]=" + components[i]);
        }

        if (!scene.isVisible() || !scene.isDisplayable())// filter out invisible HScene(s).
          continue;

        Rectangle bound = scene.getBounds();
        Image sceneImage = scene.getBuffer();
        int imageID = BDJBackdoor.getImageID(sceneImage);
        command[layoutCursor + 0] = imageID;
        command[layoutCursor + 1] = bound.x;
        command[layoutCursor + 2] = bound.y;
        command[layoutCursor + 3] = bound.width;
        command[layoutCursor + 4] = bound.height;
        layoutCursor += sceneDescriptionSize;
      }
      DxHelper.addCommand(command);
    }
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append(getClass().getName());
    sb.append("[Size(");
    sb.append(getWidth());
    sb.append(", ");
    sb.append(getHeight());
    sb.append("), getComponents().length=");
    sb.append(getComponents().length);
    sb.append("]");
    return sb.toString();
  }

  /**
   * Override super class.
   * 
   * @see java.awt.Component#update(Graphics)
   */
  public void update(Graphics g)
  {
    paint(g);
  }

  private void paintRootSceneComponents(Graphics g)
  {
    Component[] components = getComponents();
    // Paints from the last index to index 0, so the topmost scene is painted last.
    for (int i = components.length - 1; i >= 0; i--)
    {
      HScene scene = (HScene) components[i];
      if (scene.isVisible() && scene.isDisplayable())
      {
        Graphics cg = scene.getGraphics();
        Rectangle rect = g.getClipBounds();
        // Moves the root clip into the scene's own coordinates. For example, a root clip of (100,
        // 50, 200, 100) on a scene at (40, 20) gives a scene clip of (60, 30, 200, 100). The
        // Graphics passed in must carry a clip.
        cg.clipRect(rect.x - scene.getX(), rect.y - scene.getY(), rect.width, rect.height);

        BDJPaintCommand paintCommand = new BDJPaintCommand(scene, cg);
        MainXletContext context = HPrivateInterface.getHSceneXletContext(scene);
        if (DEBUG)
        {
          BDJTrace.trace("context.sendPaintCommand(paintCommand=" + paintCommand + ") START");
        }
        context.sendPaintCommand(paintCommand);

        if (DEBUG)
        {
          BDJTrace.trace("context.sendPaintCommand(paintCommand=" + paintCommand + ") END");
        }
        cg.dispose();
      }
    }
  }

}
