package com.garsadex.ssl.service.auth;

import android.content.Context;

import com.garsadex.ssl.GarsadexAuth;

import java.util.Map;

/**
 * @brief 加密Key等操作的native接口
 * 
 */
public final class AuthNativesManager {
    static {
        System.loadLibrary("auth_forward");
    }
    
    private Context  mAppContext;
    
    /**
     * The instance is built on the first call, through the holder class.
     */
    public static final AuthNativesManager getInstance() {
        return SingletonHolder.INSTANCE;
    }
    
    public void init(){
    }
    
    //Created lazily on the first getInstance() call
    private static final class SingletonHolder {
        private static final AuthNativesManager INSTANCE = new AuthNativesManager();
    }
    
    /**
     * GarsadexAuth's context must be set before the first getInstance(). Native init receives the
     * files directory and client rank, and then the certificate public key file is initialised, in
     * that order.
     */
    private AuthNativesManager() {
        mAppContext = GarsadexAuth.getInstance().getContext();
        nAuthNativesManagerInit
            (mAppContext.getFilesDir().getAbsolutePath(), AuthorManager.getInstance().getClientRank());
        nInitCertPublicKeyFile();
    }
    
    /**
     * The result is stored before processCheckResult runs, and that step runs only when
     * isStartCheck is true.
     */
    public void setAuthorResult(int ret, int resultCode, int type, boolean isStartCheck) {
        AuthorManager.getInstance().setAuthorizationResult(ret, resultCode, type);
        if (isStartCheck) {
            AuthorManager.getInstance().processCheckResult();
        }
    }
    
    public boolean updateKey() {
        return AuthorManager.getInstance().updateSvpnEncKey();
    }
    
    public void checkIsAuthorizationed() {
       AuthorManager.getInstance().checkIsAuthorizationed();
    }
    
    public native String nDecryptoData(String inText);
    public native String nEncryptoData(String devId);
    public native String nEncryptoMobileId(String devId);
    public native String nRequetAuthorCheck();
    public native String nRequetAuthorCheck(String appId, Map<String, String> appAuthParam, String devId, String sessionId);
    public native boolean nAuthNativesManagerInit(String key, int clientRank);
    public native boolean nInitCertPublicKeyFile();
}
