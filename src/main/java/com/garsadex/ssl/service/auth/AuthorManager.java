/*
 * Keeps the process-wide authorization state and runs the periodic re-check timer. Results reach
 * the manager through setAuthorizationResult or processCheckResult. processCheckResult posts a
 * message to a main-looper handler, and that handler decides whether to shorten the timer on
 * network errors, restore it, report an error string, or cancel the timer and log out. Timer ticks
 * dispatch on the SDK module: mode 1 triggers a native check, and mode 2 runs
 * AuthorAuth.timerCheck and counts repeated network failures while the host is still reachable.
 * ParamCheck holds the random code and rank sent with the last request, so the reply can be
 * checked once against them.
 */
package com.garsadex.ssl.service.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.garsadex.kevinsawicki.http.HttpRequest;
import com.garsadex.ssl.IVpnDelegate;
import com.garsadex.ssl.GarsadexAuth;
import com.garsadex.ssl.common.AppFrontMonitor;
import com.garsadex.ssl.common.ScheduleTimer;
import com.garsadex.ssl.common.Values;
import com.garsadex.ssl.easyl3vpn.AuthController;
import com.garsadex.ssl.service.setting.SettingManager;
import com.garsadex.bugreport.logger.Log;

import java.io.File;

public final class AuthorManager {
	private static final String TAG = "AuthorManager";

	/**
	 * Code from the last stored check result. The no-argument processCheckResult re-dispatches
	 * this value.
	 */
	private int mAuthorRet;
	
	private int mAuthorRank;

	private int mClientRank;

	private boolean isInNetError = false;

	private boolean mIsAuthorizationed = false;

	/**
	 * Milliseconds between timer checks. The server's interval, given in minutes, replaces this
	 * value when it is positive and different.
	 */
	private long mAuthorInterval = 60 * 60 * 1000; // one hour

	private static final long mNetErrorAuthorInterval = 60 * 1000; // one min

	public String mAuthorUserName;

	private static final int MSG_CHECK_RET = 0;

	private static final int TIMER_DELAY_TIME = 0;

	private static final int LOGOUT_DELAY_TIME = 0;

	public static final String PUBKEY_SXF_FILE = "emm_pubkey_sxf.key";

	public static final String PUBKEY_SVPN_FILE = "emm_pubkey_svpn.enc.key";

	public static final String PUBKEY_SVPN_FILE_UPDATE_URL = "/com/emm_pubkey_svpn.enc.key";

	private static final int SERVER_CONNECT_TIMEOUT = 30;

	public static final int AUTHOR_NET_FAKE_ERROR = -7;
	
	public static final int AUTHOR_NET_ERROR = -4;

	public static final int AUTHOR_PARA_ERROR = -3;

	public static final int AUTHOR_SING_ERROR = -1;

	public static final int AUTHOR_ERROR = 0;

	public static final int AUTHOR_SUCESS = 1;

	public static final int AUTHOR_FREZIE = 2;
	
	public static final int AUTHOR_RANK_ERROR = -2;
	
	public static final int AUTHOR_AUTH_NONE = -5;
	
	public static final int AUTHOR_RANDOM_ERROR = -6;

	private static final int RANK_BASIC = 1;

	private static final int RANK_NORAML = 2;

	private static final int RANK_ADIVICE = 3;
	
	/**
	 * This many consecutive network errors while the host still answers HTTP are reported as
	 * AUTHOR_NET_FAKE_ERROR.
	 */
	private static final int MAX_FAKE_NET_ERROR = 5;

	/**
	 * Runs on every timer tick. Any module value other than 1 or 2 only logs an error, so no check
	 * runs for it.
	 */
	private final ScheduleTimer.ScheduleTimerTask SCHEDULE_TIMERTASK = new ScheduleTimer.ScheduleTimerTask() {

		@Override
		public void run() {
			int mode = GarsadexAuth.getInstance().getModuleUsed();
			switch (mode) {
			case 1:
				easyAppTimerCheck();
				break;
			case 2:
				l3vpnTimerCheck();
				break;
			default:
				Log.error(TAG, "unkown sdk mode, can not init timer check");
				break;
			}
		}
	};

	/**
	 * Count of consecutive network errors seen while the server was reachable. Any other outcome
	 * resets it to zero.
	 */
	private int sFakeNetError = 0;
	
	private static final class SingletonHolder {
		private static final AuthorManager INSTANCE = new AuthorManager();
	}

	public static final AuthorManager getInstance() {
		return AuthorManager.SingletonHolder.INSTANCE;
	}

	/**
	 * The timer is resumed when the app comes to the foreground and paused in the background, so
	 * checks run only while the app is in front.
	 */
	private final AppFrontMonitor.OnFrontSwithCallBack ON_FRONT_CALLBACK = new AppFrontMonitor.OnFrontSwithCallBack() {
		@Override
		public void callback() {
			mScheduleTimer.resume();
		}
	};

	private final AppFrontMonitor.OnFrontSwithCallBack ON_BACKGROUND_CALLBACK = new AppFrontMonitor.OnFrontSwithCallBack() {
		@Override
		public void callback() {
			mScheduleTimer.pause();
		}
	};

	private AuthorManager() {
		mUIHandler = new UIHandler(Looper.getMainLooper());
		mScheduleTimer = new ScheduleTimer();
		mParamCheck = new ParamCheck();
		mAppContext = GarsadexAuth.getInstance().getContext();
		
		initClientRank();
	}

	private void initClientRank() {
		mClientRank = RANK_BASIC;
		Log.debug(TAG, "init clent rank to " + mClientRank);
	}
	
	public int getClientRank() {
		return mClientRank;
	}

	public void clearAuthorInfo() {
		setIsAuthorizationed(false);
		mScheduleTimer.cancel();
	}

	private boolean getIsPastAuthEmm() {
		return TextUtils.equals(GarsadexAuth.getInstance().getPastAuthEmm(), "1");
	}
	
	public void setIsAuthorizationed(boolean isAuth) {
		mIsAuthorizationed = isAuth;
	}

	/**
	 * When not authorized, the timer still starts if the "past auth" flag equals "1". Otherwise
	 * AUTHOR_AUTH_NONE is dispatched, which only logs. Returns false in both of those cases.
	 */
	public boolean checkIsAuthorizationed() {
		Log.info(TAG, "authorization checked : " + mIsAuthorizationed);
		if (!mIsAuthorizationed) {
			boolean isPastAuthEmm = getIsPastAuthEmm();	
		    Log.info(TAG, "isPastAuthEmm : " + isPastAuthEmm);
			if (isPastAuthEmm) {
				initIntervalTimer();
			} else {
				processCheckResult(AUTHOR_AUTH_NONE);
			}
			return false;
		} else {
			initIntervalTimer();
			return true;
		}
	}
	
	public void setAuthorizationResult(AuthorResult authorResult) {
		setAuthorizationResult(authorResult.mRet, authorResult.mInterval, authorResult.mRank);
	}

	/**
	 * The interval is converted from minutes to milliseconds in int arithmetic. For example, 30
	 * becomes 1,800,000, while -1 gives -60,000, which fails the > 0 test and keeps the current
	 * interval. Very large minute values wrap around. A rank of 0 or less is ignored. The client
	 * is marked authorized whatever ret is.
	 */
	public void setAuthorizationResult(int ret, int interval, int rank) {
		mAuthorRet = ret;
		int intervalMin = 1000 * 60 * interval;
		if (intervalMin > 0 && (mAuthorInterval != intervalMin)) {
		    mAuthorInterval = intervalMin;
		    mScheduleTimer.changeTimerIntervalTime(0, mAuthorInterval);
		}
		if (rank > 0 && (mAuthorRank != rank)) {
			mAuthorRank = rank;
		}
		Log.info(TAG, "setAuthorizationResult: " + ret + "|" + intervalMin + "|" + rank);
		setIsAuthorizationed(true);
	}
	
	public void processCheckResult() {
		processCheckResult(mAuthorRet);
	}
	
	/**
	 * Always posts to the main looper, so handleCheckRet runs on the UI thread even when called
	 * from the timer thread.
	 */
	public void processCheckResult(int ret) {
		Message msg = mUIHandler.obtainMessage(MSG_CHECK_RET);
		msg.arg1 = ret;
		mUIHandler.sendMessage(msg);
	}
	
	public int getAuthorizationRet() {
		return mAuthorRet;
	}

	private final class UIHandler extends Handler {

		public UIHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_CHECK_RET:
				handleCheckRet(msg.arg1);
				break;
			default:
				Log.error(TAG, "unknown message");
			}
		}
		
		/**
		 * On the first AUTHOR_NET_ERROR, the timer drops to one-minute checks, and further network
		 * errors leave that in place. AUTHOR_SUCESS and AUTHOR_AUTH_NONE keep the session. Every
		 * other code, including unknown ones, cancels the timer and logs out.
		 */
		public void handleCheckRet(int ret) {
			Log.debug(TAG, "handle author timer check " + ret);
			boolean isNeedLogout = false;
			String errStr = getAuthorErrorString(ret);
			switch(ret) {
			case AUTHOR_NET_ERROR:
				Log.error(TAG, "author timer check have network error");
				if (!isInNetError) {
					Log.error(TAG, "short timer interval check to " + mNetErrorAuthorInterval);
					mScheduleTimer.changeTimerIntervalTime(mNetErrorAuthorInterval, mNetErrorAuthorInterval);
					isInNetError = true;
				}
				break;
			    case AUTHOR_NET_FAKE_ERROR:
			    case AUTHOR_PARA_ERROR:
			    case AUTHOR_SING_ERROR:
			    case AUTHOR_ERROR:
			    case AUTHOR_RANK_ERROR:
			    case AUTHOR_FREZIE:
			    case AUTHOR_RANDOM_ERROR:
				isNeedLogout = true;
				break;
			    case AUTHOR_SUCESS:
				break;
			    case AUTHOR_AUTH_NONE:
			        Log.info(TAG, "do not authored");
				break;
			    default:
				isNeedLogout = true;
				break;
			}
			
			// Any non-network result after a network error restores the normal interval. This
			// includes failures that lead straight to logout.
			if (isInNetError && ret != AUTHOR_NET_ERROR) {
				Log.info(TAG, "network restore, recover check interval");
				mScheduleTimer.changeTimerIntervalTime(mAuthorInterval, mAuthorInterval);
				isInNetError = false;
			}
			if (!TextUtils.isEmpty(errStr)) {
				GarsadexAuth.getInstance().vpnSeterr(errStr);
			}
			if (isNeedLogout) {
				Log.debug(TAG, "author check error, need logout");
				mScheduleTimer.cancel();
				delegateAuthorErrorCallBack();
				notifyLogout();
			}
		}
	}

	/**
	 * Starts with no delay and re-registers the foreground and background callbacks on every call.
	 */
	public void initIntervalTimer() {
		mScheduleTimer.start(SCHEDULE_TIMERTASK, TIMER_DELAY_TIME, mAuthorInterval);
		addFrontSwitchCallbacks();
	}

	/**
	 * Downloads the key from global_host plus the update path into a .tmp file, then swaps it in
	 * by deleting the old file and renaming. Returns false on a non-OK response or any exception.
	 */
	public boolean updateSvpnEncKey() {
		String url = (String) SettingManager.getInstance().getGlobalValue("global_host");
		url = url + PUBKEY_SVPN_FILE_UPDATE_URL;
		try {
			HttpRequest request = HttpRequest.get(url);
			if (!request.ok()) {
				return false;
			}
			File tmpFile = new File(mAppContext.getFilesDir(), PUBKEY_SVPN_FILE + ".tmp");
			if (tmpFile.exists()) {
				tmpFile.delete();
			}
			request.receive(tmpFile);
			tmpFile.setReadable(true);

			File updateFile = new File(mAppContext.getFilesDir(), PUBKEY_SVPN_FILE);
			if (updateFile.exists()) {
				updateFile.delete();
			}
			tmpFile.renameTo(updateFile);
			Log.info(TAG, "update author key success");
			return true;
		} catch (Exception e) {
			Log.error(TAG, e.getMessage());
			return false;
		}
	}

	/**
	 * new Handler() binds to the calling thread's looper. That is the main looper when this is
	 * reached from handleCheckRet.
	 */
	private void notifyLogout() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				    AuthController.getInstance().svpnLogout(1);
				}
		}, LOGOUT_DELAY_TIME);
	}
	
	/**
	 * Always reports AUTHOR_NET_FAKE_ERROR to the delegate, whatever code caused the logout.
	 */
	private void delegateAuthorErrorCallBack() {
		IVpnDelegate delegate = GarsadexAuth.getInstance().getDelegate();
        if (delegate == null) {
                Log.error(TAG, "get delegate is null, can not call back author check failed");
                return;
        }
        delegate.vpnCallback(AUTHOR_NET_FAKE_ERROR, 10);
	}

	/**
	 * Returns an empty string for network error, success and no-auth. handleCheckRet only sets the
	 * VPN error when the string is non-empty. Unrecognised codes map to the unknown-error text.
	 */
	public String getAuthorErrorString(int ret) {
		String errStr = "";
		switch(ret){
		case AUTHOR_NET_FAKE_ERROR:
			errStr = Values.strings.AUTHOR_TIMER_CHECK_FAKE_NET;
			break;
		case AUTHOR_NET_ERROR:
			break;
		case AUTHOR_PARA_ERROR:
			errStr = Values.strings.AUTHOR_TIMER_CHECK_PARAERROR;
			break;
		case AUTHOR_SING_ERROR:
			errStr = Values.strings.AUTHOR_TIMER_CHECK_ERROR;
			break;
		case AUTHOR_RANDOM_ERROR:
			errStr = Values.strings.AUTHOR_TIMER_CHECK_RANDOM;
			break;
		case AUTHOR_ERROR:
			errStr = Values.strings.AUTHOR_TIMER_CHECK_ERROR;
			break;
		case AUTHOR_SUCESS:
			break;
		case AUTHOR_FREZIE:
		    errStr = Values.strings.AUTHOR_TIMER_CHECK_FREIZE;
			break;
		case AUTHOR_RANK_ERROR:
		    errStr = Values.strings.AUTHOR_TIMER_CHECK_RANK_ERROR;
			break;
		case AUTHOR_AUTH_NONE:
			break;
		default:
		    errStr = Values.strings.AUTHOR_TIMER_CHECK_UNKONW;
			break;	
		}
		return errStr;
	}
	
    private void easyAppTimerCheck() {
        // trigger native timer check
        AuthNativesManager.getInstance().nRequetAuthorCheck();
    }
    
    /**
     * Example: with the host reachable, four network errors in a row are dispatched as
     * AUTHOR_NET_ERROR and keep the one-minute timer. The fifth becomes AUTHOR_NET_FAKE_ERROR,
     * resets the counter and forces logout. An unreachable host resets the count, as does any
     * other result.
     */
    private void l3vpnTimerCheck() {
        AuthorAuth author = new AuthorAuth();
        // process return result in author method
        AuthorResult authorResult = author.timerCheck();
        if (authorResult.mRet == AUTHOR_NET_ERROR && isServerConnect(SERVER_CONNECT_TIMEOUT)) {
            sFakeNetError++;
            if (sFakeNetError == MAX_FAKE_NET_ERROR) {
                sFakeNetError = 0;
                authorResult.mRet = AUTHOR_NET_FAKE_ERROR;
            }
        } else {
            sFakeNetError = 0;
        }
        processCheckResult(authorResult.mRet);
    }	

	public int getAuthorRank() {
		return mClientRank;
	}

	private void addFrontSwitchCallbacks() {
		AppFrontMonitor.getInstance().addFrontCallback(ON_FRONT_CALLBACK);
		AppFrontMonitor.getInstance().addBackGroundCallback(ON_BACKGROUND_CALLBACK);
	}
	
	/**
	 * The empty constructor creates the manager's own record, which setCheckInfo arms before each
	 * request. The two-argument form wraps the values echoed back in a reply.
	 */
	static class ParamCheck {
        public ParamCheck() {
		}
        
		public ParamCheck(int random, int rank) {
		    mRandom = random;
		    mRank = rank;
		}
		int mRandom;
        int mRank;
        boolean isNeedCheck = false;
        public void setCheckInfo(int random, int rank) {
            mRandom = random;
            mRank = rank;
            isNeedCheck = true;
        }
    }
	
	/**
	 * Applies only once per armed request, because isNeedCheck is cleared here. For example, if
	 * rank 1 was sent and the reply has ret 1 with rank 0, the result is AUTHOR_RANK_ERROR.
	 * Otherwise a random mismatch turns any ret into AUTHOR_RANDOM_ERROR. When nothing is armed,
	 * ret is returned unchanged.
	 */
	public int doParamCheck(ParamCheck check, int ret) {
	    int authResult = ret;
	    if (!mParamCheck.isNeedCheck) {
	        return authResult;
	    } else {
	        mParamCheck.isNeedCheck = false;
	    }
	    if (ret == AUTHOR_SUCESS && mParamCheck.mRank > check.mRank) {
            authResult = AUTHOR_RANK_ERROR;
        } else if (mParamCheck.mRandom != check.mRandom) {
            Log.error(TAG, "author check random error");
            authResult = AUTHOR_RANDOM_ERROR;
        }
	    return authResult;
	}
	
	public ParamCheck mParamCheck;
	 
    /**
     * True only if a GET to global_host returns an OK status. Exceptions are logged and count as
     * offline.
     */
    public boolean isServerConnect(int timeout) {
        boolean isOnline = false;
        try {
            String url = (String) SettingManager.getInstance().getGlobalValue("global_host");
            HttpRequest request = HttpRequest.get(url);
            request.connectTimeout(timeout);
            isOnline = request.ok();
            Log.debug(TAG, "detect vpn url " + url + " " + request.code());
        } catch (Exception e) {
            Log.error(TAG, "check connect server error:" + e.getMessage());
        }
        return isOnline;
    }

	private Context mAppContext;

	private UIHandler mUIHandler;

	private ScheduleTimer mScheduleTimer;
	
	/**
	 * mRet can be rewritten after creation, as l3vpnTimerCheck does. Interval and rank are -1 when
	 * the reply was not read.
	 */
	static class AuthorResult {
	    int mRet;
	    int mInterval;
	    int mRank;
	    public AuthorResult(int ret, int interval, int rank) {
	        mRet = ret;
	        mInterval = interval;
	        mRank = rank;
	    }
	}

}
