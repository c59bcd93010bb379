package com.cl.bdj.helper;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.util.BDJTrace;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.tv.media.AWTVideoSize;

import org.dvb.media.VideoTransformation;
import org.havi.ui.HScreenConfiguration;
import org.havi.ui.HScreenPoint;

/**
 * @brief プレーン制御を行うヘルパー静的クラス。
 *        本クラスはnativeを間接的に呼び出すクラスである。
 */
public final class BDJPlaneControlHelper {
	/** BDJ構造に沿って、Plane 定義：BDJ_PLANE_GRAPH */
	public static final int BDJ_PLANE_GRAPH = 1;

	/** BDJ構造に沿って、Plane 定義：BDJ_PLANE_PRIMARYVIDEO */
	public static final int BDJ_PLANE_PRIMARYVIDEO = 2;

	/** BDJ構造に沿って、Plane 定義：BDJ_PLANE_SECONDARYVIDEO */
	public static final int BDJ_PLANE_SECONDARYVIDEO = 3;

	/** BDJ構造に沿って、Plane 定義：BDJ_PLANE_BACKGROUND */
	public static final int BDJ_PLANE_BACKGROUND = 4;

	/** プレーン制御情報の無効値の定義 */
	public static final int BDROM_PLANE_INVALID_VALID = 0x0FFFF;

	/**
	 * When DEBUG is true, return values and traces are logged through BDJTrace.
	 */
	private static boolean DEBUG = false;

	/**
	 * @brief AWTVideoSize を取得する。
	 * @param[in] nPlaneType
	 *            Plane を設定
	 * @return AWTVideoSize を返す。
	 *         エラーが発生した場合は、nullを返す。
	 * @return[Java] <br/>
	 * <table border="0">
	 * 	<tr> <td>AWTVideoSize</td> <td>AWTVideoSize を返す。 </td></tr>
	 * </table>
	 * <br>
	 * <table border="0">
	 * 	<tr> <td>null</td> <td>失敗</td></tr>
	 * </table>
	 */
	public static AWTVideoSize getAWTVideoSize(int nPlaneType) {
		// =========================================================
		// フィールド宣言する
		// =========================================================
		// 現在の表示位置を取得する
		Rectangle destinaton = getCurrentDisplayPosition(nPlaneType);
		Rectangle sourceRect = new Rectangle(0, 0, 0, 0);
		// プレーン制御情報を取得する
		final float[] fayDisplayInfo = BDJPlaneControlHelper
				.getPlaneControl(nPlaneType);
		if (null == fayDisplayInfo) // error
		{
			// A null from native is traced only in debug builds, and the caller just gets null.
			// getVideoTransformation logs the same failure unconditionally.
			if (DEBUG) {
				BDJTrace.error("getPlaneControl return null");
				BDJTrace.printStack(new Exception().getStackTrace());
				BDJTrace.info("return null ___");
			}
			return null;
		}
		// sourceRect チェックする。
		if (fayDisplayInfo[1] != BDROM_PLANE_INVALID_VALID && fayDisplayInfo[2] != BDROM_PLANE_INVALID_VALID
				&& fayDisplayInfo[3] != BDROM_PLANE_INVALID_VALID && fayDisplayInfo[4] != BDROM_PLANE_INVALID_VALID) // クリップ領域が有効の場合にセットする。
		{
			// The clip region counts as set only when all four clip fields are valid. Otherwise
			// the source becomes a clone of the destination, so source and destination are never
			// the same Rectangle object.
			sourceRect = new Rectangle();
			sourceRect.x = (int) fayDisplayInfo[1];
			sourceRect.y = (int) fayDisplayInfo[2];
			sourceRect.width = (int) fayDisplayInfo[3];
			sourceRect.height = (int) fayDisplayInfo[4];
		} else {
			// クリップ領域が無効の場合、表示位置をそのまま使う。
			sourceRect = (Rectangle) destinaton.clone();
		}
		AWTVideoSize ret = new AWTVideoSize(sourceRect, destinaton);
		if (DEBUG) {
			BDJTrace.info("return " + ret + " ___");
		}
		return ret;
	}

	/**
	 * @brief 表示位置情報を取得する。
	 * @param nPlaneType
	 *            Plane 種類
	 * @return 表示位置情報 (x, y, width, height) を返す。<br>
	 *         取得できなかった場合は、空の Rectangle を返す。<br>
	 */
	public static Rectangle getCurrentDisplayPosition(int nPlaneType) {
		// =========================================================
		// フィールド宣言する
		// =========================================================
		final int[] fayCurrentPlane = getCurDisplayPos(nPlaneType);
		// This stays (0, 0, 0, 0) unless native returns exactly four entries {x, y, width,
		// height}.
		Rectangle ret = new Rectangle();
		// =========================================================
		// 戻る値をセットする
		// =========================================================
		if (null != fayCurrentPlane && 4 == fayCurrentPlane.length) {
			ret.x = fayCurrentPlane[0];
			ret.y = fayCurrentPlane[1];
			ret.width = fayCurrentPlane[2];
			ret.height = fayCurrentPlane[3];
		}
		if (DEBUG) {
			BDJTrace.info("return " + ret + " ___");
		}
		return ret;
	}

	/**
	 * @brief PLANEのオリジナルサイズを取得する。
	 * @param nPlaneType
	 * @return 要求したPlaneのオリジナルサイズを戻す。 [0]：width; [1]：height
	 */
	public static synchronized int[] getOriginalPlaneSize(int nPlaneType) {
		// =========================================================
		// フィールド宣言する
		// =========================================================
		long lNativeContext = MainXletContext.getNativeContextID();
		// Every native call in this class runs inside the native lock from MainXletContext. The
		// synchronized methods take the class monitor first and then that lock.
		Object lock = MainXletContext.getNativeLock();
		synchronized (lock) {
			final int[] nRet = pGetOriginalPlaneSize(lNativeContext, nPlaneType);
			if (DEBUG) {
				BDJTrace.info("return " + nRet + " ___");
			}
			return nRet;
		}
	}
	
	/**
	 * This returns the native plane control array, to be read by the layout shown in
	 * createDisplayInfo. It returns null when native gives nothing.
	 */
	public static synchronized float[] getPlaneControl(int nPlaneType) {
		// =========================================================
		// フィールド宣言する
		// =========================================================
		long lNativeContext = MainXletContext.getNativeContextID();
		Object lock = MainXletContext.getNativeLock();
		synchronized (lock) {
			final float[] nRet = pGetPlaneControl(lNativeContext,
					nPlaneType);
			if (DEBUG) {
				BDJTrace.info("return " + nRet + " ___");
			}
			return nRet;
		}
	}
	
    	public static synchronized PlaneSetting getPlaneSetting(int nPlaneType)
    	{
    		// =========================================================
    		// フィールド宣言する
    		// =========================================================
    		PlaneSetting planeSetting = null;
    		long lNativeContext = MainXletContext.getNativeContextID();
    		Object lock = MainXletContext.getNativeLock();
    		synchronized (lock)
    		{
    			float[] nRet = pGetPlaneControl(lNativeContext, nPlaneType);
    			// =========================================================
    			// プレーン制御情報から PlaneSetting を作成する
    			// =========================================================
    			if (null != nRet && 13 <= nRet.length)
    			{
    				// The array needs at least 13 entries (indices 0..12). A null or shorter array
    				// makes this method return null.
    				planeSetting = new PlaneSetting();
    				// The (int) casts truncate toward zero, so 10.9 becomes 10. Unset fields
    				// arrive as 65535 rather than as an empty value.
    				planeSetting.setPlaneType((int)nRet[0]);
    				planeSetting.setClipRegion((int)nRet[1], (int)nRet[2], (int)nRet[3], (int)nRet[4]);
    				planeSetting.setScaling(nRet[5], nRet[6]);
    				planeSetting.setVideoPosition(new HScreenPoint(nRet[7], nRet[8]));
    				// The destination is stored as width, height at 9 and 10, then x, y at 11 and
    				// 12. The arguments are reordered here so that x, y come first, matching how
    				// the setters write the array.
    				planeSetting.setDestination((int)nRet[11], (int)nRet[12], (int)nRet[9], (int)nRet[10]);
    			}
    		}
    		return planeSetting;
    	}
    	
    	  /**
         * pixel resolution および pixel aspect ratio から、
         * スクリンアスペクト比を計算する。
         * 判定できない場合は、16:9を返す。
         * @return nnDimension AspectRatio(x,y)
         */
        public static Dimension getScreenAspectRatio(HScreenConfiguration hsc)
        {
                // A null resolution or a null pixel aspect also yields the 16:9 default.
                Dimension res = null;
                Dimension aspect = null;
                res = hsc.getPixelResolution();
                aspect = hsc.getPixelAspectRatio();
                if( (res != null) &&  (aspect != null))
                {
                        // The pixel aspect is matched by cross-multiplication, so scaled
                        // equivalents also match. For example, an aspect of 10x11 passes the first
                        // test because 11*10 == 10*11 == 110, and so does 20x22. Any other
                        // resolution or aspect falls through to 16:9.
                        if (res.equals(new Dimension(720, 480)))
                        {
                                // 4:3
                                if (aspect.height * 10 == aspect.width * 11)
                                {
                                        return new Dimension(4, 3);
                                }
                                // 16:9
                                else if (aspect.height * 120 == aspect.width * 99)
                                {
                                        return new Dimension(16, 9);
                                }
                        }
                        else if (res.equals(new Dimension(720, 576)))
                        {
                                // 4:3
                                if (aspect.height * 48 == aspect.width * 45)
                                {
                                        return new Dimension(4, 3);
                                }
                                // 16:9
                                else if (aspect.height * 64 == aspect.width * 45)
                                {
                                        return new Dimension(16, 9);
                                }
                        }
                }
                // 判定できない場合は、16:9と見做される
                return new Dimension(16, 9);
        }
	
           public static synchronized boolean getScreenKeepResolution()
           {
		long lNativeContext = MainXletContext.getNativeContextID();
		Object lock = MainXletContext.getNativeLock();
		synchronized (lock) {
				final boolean nRet = pGetScreenKeepResolution(lNativeContext);
			if(DEBUG){
				BDJTrace.info("return " + nRet + " ___");
			}
                return nRet;
		}
	}
        
	/**
	 * @brief スクリンサイズを取得する。
	 * @return スクリンサイズを返す。（width, height）
	 */
	public static int[] getScreenSize() {
		// This method is not synchronized on the class, so it takes only the native lock.
		long lNativeContext = MainXletContext.getNativeContextID();
		Object lock = MainXletContext.getNativeLock();
		synchronized (lock) {
			final int[] nRet = pGetScreenSize(lNativeContext);
			if (DEBUG) {
				BDJTrace.info("return " + nRet + " ___");
			}
			return nRet;
		}
	}
	
	/**
	 * @brief Plane情報を取得する。
	 * @param[in] nPlaneType
	 *            Plane を設定
	 * @return Videoイメージ変換情報を返す。
	 *         エラーが発生した場合は、nullを返す。
	 * @return[Java] <br/>
	 * <table border="0">
	 * 	<tr> <td>VideoTransformation</td> <td> 変換情報 を返す。 </td></tr>
	 * </table>
	 * <br>
	 * <table border="0">
	 * 	<tr> <td>null</td> <td>失敗</td></tr>
	 * </table>
	 */
	public static VideoTransformation getVideoTransformation(int nPlaneType) {
		// =========================================================
		// フィールド宣言する
		// =========================================================
		// プレーン制御情報を取得する
		final float[] fayDisplayInfo = BDJPlaneControlHelper
				.getPlaneControl(nPlaneType);
		if (null == fayDisplayInfo) // error
		{
			BDJTrace.error("getPlaneControl return null");
			BDJTrace.printStack(new Exception().getStackTrace());
			if (DEBUG) {
				BDJTrace.info("return null ___");
			}
			return null;
		}
		// clipRegion チェックする。
		Rectangle clipRegion = null;
		if (fayDisplayInfo[1] != BDROM_PLANE_INVALID_VALID && fayDisplayInfo[2] != BDROM_PLANE_INVALID_VALID
				&& fayDisplayInfo[3] != BDROM_PLANE_INVALID_VALID && fayDisplayInfo[4] != BDROM_PLANE_INVALID_VALID) // クリップ領域が有効の場合にセットする。
		{
			// If any clip field is invalid, clipRegion stays null and is passed to
			// VideoTransformation as null.
			clipRegion = new Rectangle();
			clipRegion.x = (int) fayDisplayInfo[1];
			clipRegion.y = (int) fayDisplayInfo[2];
			clipRegion.width = (int) fayDisplayInfo[3];
			clipRegion.height = (int) fayDisplayInfo[4];
		}
		// scalingFactors チェックする。
		float horizontalScalingFactor = 1;
		float verticalScalingFactor = 1;
		// The scaling factors are taken only as a pair. If [5] is 2 and [6] is 65535, both factors
		// stay 1.
		if (fayDisplayInfo[5] != BDROM_PLANE_INVALID_VALID && fayDisplayInfo[6] != BDROM_PLANE_INVALID_VALID) // 無効値を排除する。
		{
			horizontalScalingFactor = fayDisplayInfo[5];
			verticalScalingFactor = fayDisplayInfo[6];
		}
		// videoPosition セット
		HScreenPoint ratioPos = new HScreenPoint(0, 0);
		// An invalid video position falls back to (0, 0).
		if (fayDisplayInfo[7] != BDROM_PLANE_INVALID_VALID && fayDisplayInfo[8] != BDROM_PLANE_INVALID_VALID) // 無効値を排除する。
		{
			ratioPos.x = fayDisplayInfo[7];
			ratioPos.y = fayDisplayInfo[8];
		}
		VideoTransformation ret = new VideoTransformation(clipRegion,
				horizontalScalingFactor, verticalScalingFactor, ratioPos);
		if (DEBUG) {
			BDJTrace.info("return " + ret + " ___");
		}
		return ret;
	}

	/**
	 * @brief 指定したプレーンのフルスクリン状態をチェックする。
	 * @param nPlaneType
	 *            Plane 種類
	 * @return true の場合、フルスクリンである。<br>
	 *         false の場合、フルスクリンではない。 <br>
	 */
	public static boolean isPlaneFullScreen(int nPlaneType) {
		int[] PlaneRec = getCurDisplayPos(nPlaneType);
		int[] ScreenRec = getScreenSize();
		boolean ret = false;
		// Full screen means the origin is exactly (0, 0) and the size equals the screen size
		// exactly. ScreenRec holds {width, height}, and PlaneRec holds {x, y, width, height}; a null
		// or shorter PlaneRec from native is not full screen.
		if (null != PlaneRec && 4 <= PlaneRec.length
				&& 0 == PlaneRec[0] && 0 == PlaneRec[1]
				&& PlaneRec[2] == ScreenRec[0]
				&& PlaneRec[3] == ScreenRec[1]) {
			ret = true;
		}
		if (DEBUG) {
			BDJTrace.info("return " + ret + " ___");
		}
		return ret;
	}

	/**
	 * @brief 指定したプレーンのスケーリング状態をチェックする。
	 * @param nPlaneType
     *            Plane 種類
	 * @return true の場合、スケーリングされている。<br>
	 *         false の場合、スケーリングされていない。 <br>
	 */
	public static boolean isPlaneScaling(int nPlaneType) {
		float[] plane = getPlaneControl(nPlaneType);

		int[] size = getOriginalPlaneSize(nPlaneType);

		boolean ret = true;

		// The plane counts as unscaled when native gives no plane control, or when every field is
		// either unset (65535) or neutral: scaling of 1, and a destination size equal to the
		// original plane size. For example, plane[5] == 0.5, or plane[9] == 960 against size[0] ==
		// 1920, gives true.
		if (null == plane || ((BDROM_PLANE_INVALID_VALID == plane[5] || 1 == plane[5])
				&& (BDROM_PLANE_INVALID_VALID == plane[6] || 1 == plane[6])
				&& (BDROM_PLANE_INVALID_VALID == plane[9] || size[0] == plane[9])
				&& (BDROM_PLANE_INVALID_VALID == plane[10] || size[1] == plane[10]))) {
			ret = false;
		}

		if (DEBUG) {
			BDJTrace.info("return " + ret + " ___");
		}
		return ret;
	}
	
	
	 /**
	  * This resets every plane's control information at once, under the same locking as the
	  * per-plane reset.
	  */
	 public static synchronized void resetAllPlaneSetting()
           {
                if (DEBUG) {
                        BDJTrace.info("start ===");
                }
                long lNativeContext = MainXletContext.getNativeContextID();
                Object lock = MainXletContext.getNativeLock();
                synchronized (lock) 
                {
                        pResetAllPlaneSetting(lNativeContext);
                }
          }
	
	

	/**
	 * @brief プレーン制御情報をリセットする。
	 */
	public static synchronized void resetPlaneSetting(int nPlaneType)
           {
                if (DEBUG) {
                        BDJTrace.info("start ===");
                }
                long lNativeContext = MainXletContext.getNativeContextID();
                Object lock = MainXletContext.getNativeLock();
                synchronized (lock) 
                {
                        pResetPlaneSetting(lNativeContext,nPlaneType);
                }
          }
	
	
	/**
	 * @brief AWTVideoSize(Plane Informationを変換したもの)をセットする。
	 * @param[in] videoSize
	 *           AWTVideoSize オブジェクトを設定
	 * @param[in] nPlaneType
	 *            Plane の種類
	 * @return true セットに成功した場合<br>
	 * 		   false セットに失敗した場合 <br>
 */
	public static boolean setAWTVideoSize(AWTVideoSize videoSize, int nPlaneType) {
		boolean ret = false;
		// A null videoSize returns false without calling native.
		if (videoSize == null) {
			if (DEBUG) {
				BDJTrace.info("return " + ret + " ___");
			}
			return ret;
		}
		Rectangle sourceRect = videoSize.getSource();
		Rectangle destinaton = videoSize.getDestination();
		// Only the plane type, clip and destination are filled in. Scaling [5..6] and position
		// [7..8] remain at the 65535 marker.
		float[] fayDisplayInfo = createDisplayInfo();
		fayDisplayInfo[0] = nPlaneType; // Plane Id
		if (sourceRect != null) {
			fayDisplayInfo[1] = sourceRect.x;
			fayDisplayInfo[2] = sourceRect.y;
			fayDisplayInfo[3] = sourceRect.width;
			fayDisplayInfo[4] = sourceRect.height;
		}
		// The destination is written in the native layout: width and height first, then x and y.
		fayDisplayInfo[9] = destinaton.width;
		fayDisplayInfo[10] = destinaton.height;
		fayDisplayInfo[11] = destinaton.x;
		fayDisplayInfo[12] = destinaton.y;
		// nativeよりセット
		ret = setPlaneControl(fayDisplayInfo);
		if (DEBUG) {
			BDJTrace.info("return " + ret + " ___");
		}
		return ret;
	}
        
        public static synchronized boolean setPlaneSetting(PlaneSetting planeSetting)
        {
            // The scaling factors are always copied from planeSetting. The clip, position and
            // destination keep the 65535 marker when their getters return null.
            float[] fayDisplayInfo = createDisplayInfo();
            
            fayDisplayInfo[0] = planeSetting.getPlaneType();
            
            //set clip region
            Rectangle src = planeSetting.getClipRegion();
            if (null != src)
            {
                fayDisplayInfo[1] = src.x;
                fayDisplayInfo[2] = src.y;
                fayDisplayInfo[3] = src.width;
                fayDisplayInfo[4] = src.height;
            }
            
            //scaling factors
            fayDisplayInfo[5] = planeSetting.getXScaling();
            fayDisplayInfo[6] = planeSetting.getYScaling();
            
            //video postion
            HScreenPoint videoPos = planeSetting.getVideoPosition();
            if (null != videoPos)
            {
                fayDisplayInfo[7] = videoPos.x;
                fayDisplayInfo[8] = videoPos.y;
            }
            
            //destiation
            Rectangle dest = planeSetting.getDestination();
            if (null != dest)
            {
                fayDisplayInfo[9] = dest.width;
                fayDisplayInfo[10] = dest.height;
                fayDisplayInfo[11] = dest.x;
                fayDisplayInfo[12] = dest.y;
            }
            return setPlaneControl(fayDisplayInfo);
        }
        
        public static synchronized void setScreenKeepResolution(boolean bKeepResolution)
        {
		long lNativeContext = MainXletContext.getNativeContextID();
		Object lock = MainXletContext.getNativeLock();
		synchronized (lock) {
				pSetScreenKeepResolution(lNativeContext,bKeepResolution);
		}
	}
        
        
       /**
         * @brief スクリンサイズを設定する。
         * <table border="0">
         *	<tr> <td><b>メモリ解放</b></td> <td> 【N/A】 </td></tr>
         * </table>
         * @param nScrWidth スクリンWidthを指定
         * @param nScrHeight スクリンHeightを指定
         * @param nAspectX アスペクト比率Xを指定
         * @param nAspectY アスペクト比率Yを指定
         * @return 無し
         */
        public static synchronized void setScreenSize(int nScrWidth, int nScrHeight, int nAspectX, int nAspectY)
        {

                if (DEBUG)
                {
                        BDJTrace.info("start ===");
                }
                long lNativeContext = MainXletContext.getNativeContextID();
                Object lock= MainXletContext.getNativeLock();
                synchronized (lock) 
                {
                         pSetScreenSize(lNativeContext, nScrWidth, nScrHeight, nAspectX, nAspectY);
                }
        }
	
	/**
	 * @brief VideoTransformation(Plane Informationを変換したもの)をセットする。
	 * @param[in] videoTransformation
	 *           VideoTransformation オブジェクトを設定
	 * @param[in] nPlaneType
	 *            Plane の種類
	 * @return true セットに成功した場合<br>
	 * 		   false セットに失敗した場合 <br>
	 */
	public static boolean setVideoTransformation(
			VideoTransformation videoTransformation, int nPlaneType) {
		boolean ret = false;
		// =========================================================
		// フィールド宣言する
		// =========================================================
		float[] scalingInfo = videoTransformation.getScalingFactors();
		Rectangle clipRegion = videoTransformation.getClipRegion();
		HScreenPoint ratioPos = videoTransformation.getVideoPosition();
		// =========================================================
		// プレーン制御情報をセット
		// =========================================================
		float[] fayDisplayInfo = createDisplayInfo();
		// The destination slots 9..12 stay at the 65535 marker. Only the clip, scaling and
		// position come from the transformation.
		fayDisplayInfo[0] = nPlaneType; // Plane Id
		if (clipRegion != null) {
			fayDisplayInfo[1] = clipRegion.x;
			fayDisplayInfo[2] = clipRegion.y;
			fayDisplayInfo[3] = clipRegion.width;
			fayDisplayInfo[4] = clipRegion.height;
		}
		if (scalingInfo != null) {
			// Index 0 of the scaling factors is horizontal and index 1 is vertical, matching slots
			// 5 and 6.
			fayDisplayInfo[5] = scalingInfo[0];
			fayDisplayInfo[6] = scalingInfo[1];
		}
		if (ratioPos != null) {
			fayDisplayInfo[7] = ratioPos.x;
			fayDisplayInfo[8] = ratioPos.y;
		}
		// nativeよりセット
        ret = setPlaneControl(fayDisplayInfo);
		if (DEBUG) {
			BDJTrace.info("return " + ret + " ___");
		}
		return ret;
	}

	/**
	 * @brief 無効値で埋めたfloat配列を作成する。
	 * @return floatのnInfoSize配列を戻す。
	 */
	private static float[] createDisplayInfo() {
		// =========================================================
		// フィールド宣言する
		// =========================================================
		final int nInfoSize = 16;
		// The plane control array has this layout: [0] plane type, [1..4] clip x, y, width,
		// height, [5..6] horizontal and vertical scaling, [7..8] video position x, y, [9..10]
		// destination width, height, [11..12] destination x, y. Slots 13..15 are never written
		// here.
		float[] fayDisplayInfo = new float[nInfoSize];
		for (int i = 0; i < nInfoSize; i++) {
			// Every slot starts as 65535, the same value as BDROM_PLANE_INVALID_VALID. The readers
			// in this class treat that value as "not set", so any field a setter skips stays
			// unset. 65535 is exactly representable as a float, so the == tests elsewhere stay
			// reliable.
			fayDisplayInfo[i] = BDROM_PLANE_INVALID_VALID;
		}
		// =========================================================
		// 結果を戻す。
		// =========================================================
		if (DEBUG) {
			BDJTrace.info("return " + fayDisplayInfo + " ___");
		}
		return fayDisplayInfo;
	}

	/**
	 * @brief 現在表示位置情報を取得する。
	 * @param[in] nPlaneType
	 *            プレン種類
	 * @return 現在表示位置を返す。 {x, y, width, height}
	 */
	private static synchronized int[] getCurDisplayPos(int nPlaneType) {
		// The result is passed on as native returns it. getCurrentDisplayPosition checks for null
		// and a length of 4, isPlaneFullScreen for null and at least 4 entries.
		long lNativeContext = MainXletContext.getNativeContextID();
		Object lock = MainXletContext.getNativeLock();
		synchronized (lock) {
			final int[] nRet = pGetCurDisplayPos(lNativeContext, nPlaneType);
			if (DEBUG) {
				BDJTrace.info("return " + nRet + " ___");
			}
			return nRet;
		}
	}

	private native static int[] pGetCurDisplayPos(long lNativeContext,
			int nPlaneType);
        
        /**
         * @param lNativeContext 
         * @param nPlaneType
         * @return nRet 要求したPlaneのオリジナルサイズを戻す。 nRet[0]：width; nRet[1]：height
         */
        private native static int[] pGetOriginalPlaneSize(long lNativeContext, int nPlaneType);
    
        private native static float[] pGetPlaneControl(long lNativeContext,int nPlaneType);

            private native static boolean pGetScreenKeepResolution(long lNativeContext);
        
	/**
	 * @brief スクリンサイズを取得する。
	 * @return スクリンサイズ {width, height} を返す。
	 */
	private native static int[] pGetScreenSize(long lNativeContext);

 
       /**
         * @brief 全プレーンの制御情報をリセットする。
         */
        private native static void pResetAllPlaneSetting(long lNativeContext);


        /**
         * @brief プレーン制御情報をリセットする。
         */
        private native static void pResetPlaneSetting(long lNativeContext,int nPlaneType);
	
	/**
	 * @brief プレーン制御情報を設定する。
	 * @param[in] lNativeContext
	 *            nativeコンテスト
	 * @param[in] fArrayDisplayInfo
	 *            プレーン制御情報
	 * @return セットに成功した場合、<font color="green">true</font><br>
	 *         失敗した場合は、<font color="red">false</font>を返す。
	 */
	private native static boolean pSetPlaneControl(long lNativeContext,
			float[] fArrayDisplayInfo);

        private native static void pSetScreenKeepResolution(long lNativeContext, boolean bKeepResolution) ;
	
        private native static void pSetScreenSize(long lNativeContext, int nScrWidth, int nScrHeight, int nAspectX, int nAspectY);
	
	/**
	 * @brief 表示位置情報などプレーン制御情報を設定する。
	 * @param[in] fArrayDisplayInfo
	 *            プレーン制御情報
	 * @return セットに成功した場合、true<br>
	 *         失敗した場合は、false を返す。
	 */
	private static synchronized boolean setPlaneControl(
			float[] fArrayDisplayInfo) {
		// =========================================================
		// フィールド宣言する
		// =========================================================
		long lNativeContext = MainXletContext.getNativeContextID();

		Object lock = MainXletContext.getNativeLock();
		synchronized (lock) {
			final boolean nRet = pSetPlaneControl(lNativeContext,
					fArrayDisplayInfo);
			// =========================================================
			// 結果を戻す。
			// =========================================================
			if (DEBUG) {
				BDJTrace.info("return " + nRet + " ___");
			}
			return nRet;
		}
	}

	/**
	 * @brief コンストラクター
	 * @note 外部でインスタンスすることを許可しない。
	 */
	private BDJPlaneControlHelper() {
	}
}
