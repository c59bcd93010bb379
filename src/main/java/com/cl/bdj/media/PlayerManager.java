/*
 * Acts as the single, process-wide broker between media players and playback resources. Calls to
 * createPlayer and receiveEvent become queue entries that one background thread started in the
 * constructor handles in FIFO order, and createPlayer blocks its caller until that thread has
 * built the player by reflection. getResource and releaseResource track one playlist holder, one
 * video drip holder and audio players, whose ids come from a free list of eight. A separate
 * registered-player list, maintained by registerPlayer and unregisterPlayer, receives codec and
 * rate notifications and drives releaseAllPlayers. Each codec and rate flag has its own lock.
 */
package com.cl.bdj.media;

import com.cl.bdj.appmanager.BDJAppManager;
import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.helper.BDJTitleInfoHelper;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.util.BDJTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.bluray.net.BDLocator;

/**
 * <p>
 * This class is designed to take care of resource management, event broadcast, media command execution and etc.
 * <p>
 * 管理媒体播放器的资源分配，事件广播，媒体命令执行的系统全局性管理器
 */
public final class PlayerManager implements Runnable {
	/**
	 * Created eagerly when the class loads, and that also starts the command thread.
	 */
	private final static PlayerManager Instance = new PlayerManager();

	private final static int MAX_NUM_PLAYLIST_PLAYER = 1;
	private final static int MAX_NUM_AUDIOCLIP_PLAYER = 8;
	private final static int MAX_NUM_VIDEODRIP_PLAYER = 1;

	public static PlayerManager getInstance() {
		return Instance;
	}

	/**
	 * Type 1 gets the playlist limit, 3 the drip limit and 2 the audio clip limit; any other code
	 * yields 0.
	 */
	public static int getMaxNumOfPlayer(int nPlayerType) {
		int nMaxNumOfPlayer = 0;
		switch (nPlayerType) {
		case 1:
			nMaxNumOfPlayer = MAX_NUM_PLAYLIST_PLAYER;
			break;
		case 3:
			nMaxNumOfPlayer = MAX_NUM_VIDEODRIP_PLAYER;
			break;
		case 2:
			nMaxNumOfPlayer = MAX_NUM_AUDIOCLIP_PLAYER;
			break;
		}
		return nMaxNumOfPlayer;
	}

	/**
	 * Maps each audio player to its id string. It shares the m_AudioPlayerList monitor with
	 * m_AudioResouce, so an id is always either free or held, never both.
	 */
	private final HashMap m_AllocatedAudioResource = new HashMap(8);
	private ArrayList m_AudioPlayerList = new ArrayList(8);

	private final ArrayList m_AudioResouce = new ArrayList(8); // free audio resource ids
	private Object m_CodecChangeLock = new Object();
	private final ArrayList m_EventQueue = new ArrayList(); // Playback command queue
	/**
	 * True only while the command thread is parked in wait, so sendEvent notifies only when
	 * needed.
	 */
	private boolean m_EventQueueSleep = false;

	private boolean m_IsChangingCodec = false;
	private PlayListPlayer m_PlayListPlayer = null;
	private final Object m_PlayListPlayerLock = new Object();
	private final ArrayList m_RegisteredPlayers = new ArrayList(1);
	private VideoDripPlayer m_VideoDripPlayer = null;
	private Object m_RateChangeLock = new Object();
	private boolean m_IsRateChanging = false;
	private final Object m_VideoDripPlayerLock = new Object();
	/**
	 * Fixed ids returned by getResource for the playlist and drip holders; they sit outside the
	 * audio range 0 to 7.
	 */
	private final int ResourceIDOfPlayList = 10;
	private final int ResourceIDOfVideoDrip = 20;
	/**
	 * These Class objects are cached lazily through classForName on first use.
	 */
	static Class mainXletContextClass;
	static Class videoHandlerClass;
	static Class handlerClass;
	static Class playListPlayerClass;
	static Class audioHandlerClass;
	static Class audioPlayerClass;
	static Class dripHandlerClass;
	static Class videoDripPlayerClass;

	/**
	 * The free list is filled before the thread starts, so ids exist before any event can arrive.
	 */
	private PlayerManager() {
		initAudioResource();
		new Thread(this, "PlayerManager - CommandThread").start();
	}

	public void addPlaybackEventLinister(PlayListListener listener) {
		PlayListPlayer.addPlaybackEventLinister(listener);
	}

	/**
	 * <p>
	 * <code>createPlayer</code>- 根据Handler类型创建播放器实例。
	 * <p>
	 * 
	 * @param handler
	 *            - Handler类型
	 * @param owner
	 *            -{@link MainXletContext
	 *            MainXletContext}实例
	 * @return {@link BasicPlayer BasicPlayer}实例，不支持的类型返回null
	 */
	public BasicPlayer createPlayer(Class handler, MainXletContext owner) {
		// Handler classes are tested in order: video or bd handlers give a PlayListPlayer, audio
		// handlers an AudioPlayer, drip handlers a VideoDripPlayer. An unmatched handler returns
		// null without queuing anything.
		CreatePlayerEvent event = null;
		if ((videoHandlerClass == null ? (videoHandlerClass = classForName("com.cl.bdj.media.content.video.bd.Handler"))
				: videoHandlerClass).isAssignableFrom(handler)
				|| (handlerClass == null ? (handlerClass = classForName("com.cl.bdj.media.content.bd.Handler"))
						: handlerClass).isAssignableFrom(handler))
			event = new CreatePlayerEvent(
					playListPlayerClass == null ? (playListPlayerClass = classForName("com.cl.bdj.media.PlayListPlayer"))
							: playListPlayerClass, owner);
		else if ((audioHandlerClass == null ? (audioHandlerClass = classForName("com.cl.bdj.media.content.audio.bd.Handler"))
				: audioHandlerClass).isAssignableFrom(handler))
			event = new CreatePlayerEvent(
					audioPlayerClass == null ? (audioPlayerClass = classForName("com.cl.bdj.media.AudioPlayer"))
							: audioPlayerClass, owner);
		else if ((dripHandlerClass == null ? (dripHandlerClass = classForName("com.cl.bdj.media.content.drip.bd.Handler"))
				: dripHandlerClass).isAssignableFrom(handler))
			event = new CreatePlayerEvent(
					videoDripPlayerClass == null ? (videoDripPlayerClass = classForName("com.cl.bdj.media.VideoDripPlayer"))
							: videoDripPlayerClass, owner);
		else
			return null;

		// Construction runs on the command thread while this caller waits for notifyCompleted, so
		// this must not be called from that thread, which would wait on itself. If construction
		// fails, getPlayer returns null.
		sendEvent(event);
		event.waitForCompleted();
		return event.getPlayer();
	}

	/**
	 * <p>
	 * <code>getActivePlayer</code>-获取当前活跃的播放器实例。
	 * <p>
	 * 
	 * @param nPlayerType
	 *            - 播放器类型
	 * @return {@link BasicPlayer BasicPlayer}数组
	 */
	public BasicPlayer[] getActivePlayer(int nPlayerType) {
		// Returns null for an unknown type and for types 1 and 3 when nothing holds the resource.
		// Type 2 always returns an array, which may be empty.
		BasicPlayer allPlayer[] = null;
		switch (nPlayerType) {
		case 1:
			synchronized (m_PlayListPlayerLock) {
				if (null != m_PlayListPlayer) {
					allPlayer = new BasicPlayer[] { m_PlayListPlayer };
				}
			}
			break;

		case 2:
			synchronized (m_AudioPlayerList) {
				allPlayer = (BasicPlayer[]) m_AudioPlayerList
						.toArray(new BasicPlayer[m_AudioPlayerList.size()]);
			}
			break;

		case 3:
			synchronized (m_VideoDripPlayerLock) {
				if (null != m_VideoDripPlayer) {
					allPlayer = new BasicPlayer[] { m_VideoDripPlayer };
				}
			}
			break;

		default:
			allPlayer = null;
		}
		return allPlayer;
	}

	/**
	 * Audio players come first, then the playlist and drip holders. Each lock is taken separately,
	 * so the snapshot is not atomic across types.
	 */
	public BasicPlayer[] getAllActivePlayer() {
		ArrayList allPlayerList = new ArrayList();
		synchronized (m_AudioPlayerList) {
			allPlayerList.addAll(m_AudioPlayerList);
		}
		synchronized (m_PlayListPlayerLock) {
			if (null != m_PlayListPlayer) {
				allPlayerList.add(m_PlayListPlayer);
			}
		}
		synchronized (m_VideoDripPlayerLock) {
			if (null != m_VideoDripPlayer) {
				allPlayerList.add(m_VideoDripPlayer);
			}
		}
		return (BasicPlayer[]) allPlayerList.toArray(new BasicPlayer[allPlayerList
				.size()]);
	}

	/**
	 * <p>
	 * <code>isChangingCodec</code>-是否正处于CODEC切换过程
	 * <p>
	 * 
	 * @return <B>boolean</B>
	 */
	public boolean isChangingCodec() {
		boolean bRet;
		synchronized (m_CodecChangeLock) {
			bRet = m_IsChangingCodec;
		}
		return bRet;
	}

	/**
	 * <p>
	 * <code>notifyCodecChanged</code>-通知全局system:current codec has
	 * changed.
	 * <p>
	 */
	public void notifyCodecChanged() {
		if (RegistryHelper.isDebugLogEnabled())
			BDJTrace.info("Codec changed");

		// The flag is cleared, players are notified and the native guard is disabled all under the
		// codec lock, so isChangingCodec blocks until the notifications are done.
		synchronized (m_CodecChangeLock) {
			m_IsChangingCodec = false;
			synchronized (m_RegisteredPlayers) {
				// Players are called while the registered list is locked, so a concurrent
				// registerPlayer or unregisterPlayer waits until the loop ends.
				for (int i = 0; i < m_RegisteredPlayers.size(); i++)
					((BasicPlayer) m_RegisteredPlayers.get(i))
							.notifyCodecChanged();
			}
			BDJAppManager.getInstance().disableNativeGuard();
		}
	}

	/**
	 * <p>
	 * <code>notifyPrepareCodecChange</code>-通知系统：即将CODEC切换。
	 * <p>
	 */
	public void notifyPrepareCodecChange() {
		if (RegistryHelper.isDebugLogEnabled())
			BDJTrace.info("Prepare codec change");

		// Pairs with notifyCodecChanged, which disables the guard enabled here.
		synchronized (m_CodecChangeLock) {
			m_IsChangingCodec = true;
			BDJAppManager.getInstance().enableNativeGuard();
		}
	}

	/**
	 * <p>
	 * <code>isRateChanging</code>-判断是否处于速率切换过程中
	 * <p>
	 * 
	 * @return <B>boolean</B>
	 */
	public boolean isRateChanging() {
		boolean bRet;
		synchronized (m_RateChangeLock) {
			bRet = m_IsRateChanging;
		}
		return bRet;
	}

	/**
	 * <p>
	 * <code>notifyRateChangeCompleted</code>- 通知系统：速率切换已完成
	 * <p>
	 */
	public void notifyRateChangeCompleted() {
		if (RegistryHelper.isDebugLogEnabled())
			BDJTrace.info("Rate changed");

		synchronized (m_RateChangeLock) {
			m_IsRateChanging = false;
			synchronized (m_RegisteredPlayers) {
				BasicPlayer player;
				// Only the first registered PlayListPlayer is notified; the break stops the
				// search.
				for (int i = 0; i < m_RegisteredPlayers.size(); i++) {
					player = (BasicPlayer) m_RegisteredPlayers.get(i);
					if (!(player instanceof PlayListPlayer))
						continue;
					((PlayListPlayer) player).notifyRateChangeCompleted();
					break;
				}
			}
		}
	}

	/**
	 * <p>
	 * <code>prepareRateChange</code>- 通知系统：将要开始速率切换
	 * <p>
	 */
	public void prepareRateChange() {
		if (RegistryHelper.isDebugLogEnabled())
			BDJTrace.info("Prepare to rate changing");

		synchronized (m_RateChangeLock) {
			m_IsRateChanging = true;
		}
	}

	/**
	 * <p>
	 * <code>notifyResourceReturn</code>- 当资源归还时通知系统。<br>
	 * 本方法针对播放列表播放器进行处理。
	 * <p>
	 * 
	 * @param title_num
	 *            - 目标标题
	 * @param hasAutoStartPL
	 *            - 是否有自动播放的播放列表
	 */
	public void notifyResourceReturn(int title_num, boolean hasAutoStartPL) {
		PlayListPlayer player = null;
		// The reference is copied under the lock, and the player is then used outside it.
		synchronized (m_PlayListPlayerLock) {
			if (null == m_PlayListPlayer)
				return;
			player = m_PlayListPlayer;
		}

		MainXletContext context = player.getOwnerContext();
		// If the owner is gone or disposed, the player is closed instead of being resumed.
		if ((null == context) || context.isDisposed()) {
			player.close();
			return;
		}

		// When the title has an auto-start playlist, nothing more is done here.
		if (!hasAutoStartPL) {
			// Binding type 3 is only logged. Otherwise event 31 goes out only when the player has a
			// playlist and the title can access it.
			if (3 != context.getAppBindingType()) {
				BDLocator locator = player.getCurrentLocator();
				if ((null != locator) && BDJTitleInfoHelper.checkPlayListAccessible(title_num, locator.getPlayListId()))
					player.receiveEvent(31, 0, 0);
			} else if (RegistryHelper.isDebugLogEnabled()) {
				BDJTrace.error("Not match case!!");
			}
		}
	}

	/**
	 * <p>
	 * <code>notifyResourceWithDrawn</code>- 当资源被撤回时通知系统。
	 * <p>
	 */
	public void notifyResourceWithDrawn() {
		PlayListPlayer player = null;
		synchronized (m_PlayListPlayerLock) {
			if (null == m_PlayListPlayer) {
				return;
			}

			player = m_PlayListPlayer;
			// Event 18 reaches the player under the lock, but stop runs after the lock is
			// released.
			player.receiveEvent(18, 0, 0);
		}
		player.stop();
	}

	/**
	 * <p>
	 * <code>receiveEvent</code>- 接收播放事件并广播给所有活跃的播放器。
	 * <p>
	 * 
	 * @param nMessageId
	 *            (播放事件类型。)
	 * @param lParam1
	 *            (携带参数。)
	 * @param lParam2
	 *            (携带参数。)
	 */
	public void receiveEvent(int nMessageId, long lParam1, long lParam2) {
		// Messages 40 and 41 update state on the caller's thread before queuing. Players that then
		// get the event from the queue already see the flag cleared. Every id, including 40 and
		// 41, is still broadcast.
		if (40 == nMessageId)
			notifyCodecChanged();
		else if (41 == nMessageId)
			notifyRateChangeCompleted();

		sendEvent(new PlaybackEvent(nMessageId, lParam1, lParam2));
	}

	/**
	 * Works on a copy, so players can leave the registered list during close without disturbing
	 * the loop. When unconditional is false, only players whose owner exists and is disposed are
	 * closed; a null owner is skipped.
	 */
	public void releaseAllPlayers(boolean unconditional) {
		BasicPlayer targetArray[] = null;
		synchronized (m_RegisteredPlayers) {
			targetArray = (BasicPlayer[]) m_RegisteredPlayers
					.toArray(new BasicPlayer[0]);
		}

		for (int i = 0; i < targetArray.length; i++) {
			if (unconditional) {
				targetArray[i].close();
			} else {
				if ((null == targetArray[i].getOwnerContext())
						|| !targetArray[i].getOwnerContext().isDisposed())
					continue;
				targetArray[i].close();
			}
		}
	}

	public void removePlaybackEventLinister(PlayListListener listener) {
		PlayListPlayer.removePlaybackEventListener(listener);
	}

	/**
	 * Turns the checked exception into an Error, so it can be used inside the field-caching
	 * expressions.
	 */
	static Class classForName(String clazz) {
		try {
			return Class.forName(clazz);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * 播放控制事件载体类。
	 */
	private class PlaybackEvent {
		public int m_MessageID = -1;
		public long m_Param1 = -1;
		public long m_Param2 = -1;

		/**
		 * 
		 * @param ID
		 *            消息类型
		 * @param param1
		 *            消息携带参数
		 * @param param2
		 *            消息携带参数
		 */
		public PlaybackEvent(int ID, long param1, long param2) {
			m_MessageID = ID;
			m_Param1 = param1;
			m_Param2 = param2;
		}
	}

	private class CreatePlayerEvent {
		private boolean m_Complete = false;
		final MainXletContext m_Owner;
		BasicPlayer m_Player = null;
		final Class m_Type;

		private CreatePlayerEvent(Class playerClass,
				MainXletContext owner) {
			m_Type = playerClass;
			m_Owner = owner;
		}

		/**
		 * Looks up a constructor taking MainXletContext. Any exception, such as a missing
		 * constructor or one that throws, leaves m_Player null and is logged only in debug mode.
		 */
		private void execute() {
			try {
				m_Player = (BasicPlayer) m_Type
						.getConstructor(
								new Class[] { mainXletContextClass == null ? (mainXletContextClass = classForName("com.cl.bdj.appmanager.MainXletContext"))
										: mainXletContextClass })
						.newInstance(m_Owner);
			} catch (Exception exception) {
				if (RegistryHelper.isDebugLogEnabled()) {
					BDJTrace.printStack(exception.getStackTrace());
				}
			}
		}

		private BasicPlayer getPlayer() {
			return m_Player;
		}

		/**
		 * The flag is set before notifyAll, so a waiter that arrives late sees it and never waits.
		 */
		private synchronized void notifyCompleted() {
			m_Complete = true;
			notifyAll();
		}

		private synchronized void waitForCompleted() {
			// The loop guards against spurious wakeups. Interrupts are logged and waiting resumes,
			// so the caller cannot be interrupted out.
			while (!m_Complete) {
				try {
					wait();
				} catch (InterruptedException exception) {
					BDJTrace.printStack(exception.getStackTrace());
				}
			}
		}
	}

	/**
	 * Events are taken under the queue lock but handled outside it, so sendEvent callers are not
	 * blocked while an event is processed; events still run strictly one at a time.
	 */
	public void run() {
		Object message = null;
		while (true) {
			synchronized (m_EventQueue) {
				while (m_EventQueue.isEmpty()) {
					try {
						m_EventQueueSleep = true;
						m_EventQueue.wait();
					} catch (InterruptedException ie) {
						if (RegistryHelper.isDebugLogEnabled()) {
							BDJTrace.printStack(ie.getStackTrace());
						}
					}
				}

				message = m_EventQueue.remove(0); // FIFO
				if (RegistryHelper.isDebugLogEnabled()) {
					BDJTrace.info("event = " + message);
				}
			}

			if (message instanceof PlaybackEvent) {
				handlePlaybackEvent((PlaybackEvent) message);
			}
			else if (message instanceof CreatePlayerEvent) {
				handleCreatePlayerEvent((CreatePlayerEvent) message);
			}
			else if (RegistryHelper.isDebugLogEnabled()) {
				BDJTrace.info("Unknow event = " + message);
			}
			// Drops the reference so a handled event is not kept alive while the thread waits.
			message = null;
		}
	}

	/**
	 * A player that already holds an id gets the same one back. Otherwise the first free id is
	 * taken; on a fresh manager the first audio player gets "0", which becomes 0, and the second
	 * gets 1. remove(0) throws IndexOutOfBoundsException if the free list is still empty at that
	 * point.
	 */
	private int allocateAudioResource(BasicPlayer player) {
		synchronized (m_AudioPlayerList) {
			Object res = m_AllocatedAudioResource.get(player);
			if (null != res) {
				return Integer.parseInt(res.toString());
			}

			// all resources in use: stop and deallocate one current holder
			if (0 == m_AudioResouce.size()) {
				BasicPlayer oldPlayer;
				for (Iterator iter = m_AllocatedAudioResource.keySet()
						.iterator(); iter.hasNext();) {
					oldPlayer = (BasicPlayer) iter.next();
					oldPlayer.stop();
					oldPlayer.deallocate();
					// Only one holder is evicted. It is the first key in HashMap iteration order,
					// which is not allocation order.
					break;
				}
			}

			res = m_AudioResouce.remove(0);
			m_AllocatedAudioResource.put(player, res);
			m_AudioPlayerList.add(player);
			return Integer.parseInt(res.toString());
		}
	}

	private void handleCreatePlayerEvent(CreatePlayerEvent event) {
		event.execute();
		event.notifyCompleted();
	}

	/**
	 * A fresh snapshot is taken for each event. A player that throws stops delivery to the
	 * remaining players for that event, but the catch keeps the command thread alive.
	 */
	private void handlePlaybackEvent(PlaybackEvent event) {
		try {
			BasicPlayer allActivePlayer[] = getAllActivePlayer();
			if (null != allActivePlayer) {
				for (int i = 0; i < allActivePlayer.length; i++) {
					allActivePlayer[i].receiveEvent(event.m_MessageID,
							event.m_Param1, event.m_Param2);
				}
			}
		} catch (Exception e) {
			if (RegistryHelper.isDebugLogEnabled())
				BDJTrace.printStack(e.getStackTrace());
		}
	}

	/**
	 * 初始化资源列表
	 */
	private void initAudioResource() {
		// Ids are stored as the strings "0" to "7" and parsed back with Integer.parseInt.
		for (int i = 0; i < MAX_NUM_AUDIOCLIP_PLAYER; i++) {
			m_AudioResouce.add("" + i);
		}

		m_AllocatedAudioResource.clear();
	}

	/**
	 * A player not in the list is ignored, so a second release cannot add the same id to the free
	 * list twice.
	 */
	private void releaseAudioResource(BasicPlayer player) {
		synchronized (m_AudioPlayerList) {
			if (!m_AudioPlayerList.contains(player)) {
				return;
			}

			Object res = m_AllocatedAudioResource.remove(player);
			m_AudioPlayerList.remove(player);
			m_AudioResouce.add(res);
		}
	}

	/**
	 * 
	 * @param event
	 *            -事件对象
	 */
	private void sendEvent(Object event) {
		// A single notify is enough because only the command thread waits on this queue.
		synchronized (m_EventQueue) {
			m_EventQueue.add(event);
			if (true == m_EventQueueSleep) {
				m_EventQueueSleep = false;
				m_EventQueue.notify();
			}
		}
	}

	/**
	 * A new playlist or drip player displaces the current holder, which is stopped and deallocated
	 * while the lock is held. The same player asking again keeps the resource. Returns an audio
	 * id, 10, 20, or -1 for other types.
	 */
	protected int getResource(BasicPlayer player) {
		if (player instanceof AudioPlayer) {
			return allocateAudioResource(player);
		} else if (player instanceof PlayListPlayer) {
			synchronized (m_PlayListPlayerLock) {
				if (null != m_PlayListPlayer) {
					if (player != m_PlayListPlayer) {
						m_PlayListPlayer.stop();
						m_PlayListPlayer.deallocate();
					}
				}
				m_PlayListPlayer = (PlayListPlayer) player;
			}
			return ResourceIDOfPlayList;
		} else if (player instanceof VideoDripPlayer) {
			synchronized (m_VideoDripPlayerLock) {
				if (null != m_VideoDripPlayer) {
					if (player != m_VideoDripPlayer) {
						m_VideoDripPlayer.stop();
						m_VideoDripPlayer.deallocate();
					}
				}

				m_VideoDripPlayer = (VideoDripPlayer) player;
			}
			return ResourceIDOfVideoDrip;
		} else {
			return -1;
		}
	}

	/**
	 * 将player注册进管理器的生命周期管理容器中
	 */
	protected void registerPlayer(BasicPlayer player) {
		// Adding a player twice has no effect.
		synchronized (m_RegisteredPlayers) {
			if (!m_RegisteredPlayers.contains(player)) {
				m_RegisteredPlayers.add(player);
			}
		}
	}

	/**
	 * The slot is cleared only when this player is the current holder; releasing the playlist
	 * holder also turns video off through activateVideo(false, false).
	 */
	protected void releaseResource(BasicPlayer player) {
		if (player instanceof AudioPlayer) {
			releaseAudioResource(player);
		} else if (player instanceof PlayListPlayer) {
			synchronized (m_PlayListPlayerLock) {
				if (m_PlayListPlayer == player) {
					m_PlayListPlayer = null;
					BDJMediaControlHelper.getInstance().activateVideo(false,
							false);
				}
			}
		} else if (player instanceof VideoDripPlayer) {
			synchronized (m_VideoDripPlayerLock) {
				if (m_VideoDripPlayer == player) {
					m_VideoDripPlayer = null;
				}
			}
		}
	}

	/**
	 * 将player从管理器的生命周期管理容器中移除
	 * 
	 * @param player
	 *            - {@link BasicPlayer Player}
	 */
	protected void unregisterPlayer(BasicPlayer player) {
		// Removing an absent player has no effect.
		synchronized (m_RegisteredPlayers) {
			if (m_RegisteredPlayers.contains(player)) {
				m_RegisteredPlayers.remove(player);
			}
		}
	}
}
