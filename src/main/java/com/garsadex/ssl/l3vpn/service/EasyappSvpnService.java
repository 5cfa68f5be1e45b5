/*
 * Android VpnService for the svpn tunnel that hands itself and a fresh VpnService.Builder to the
 * shared SvpnServiceManager, which starts and stops the tunnel. A start request is kept sticky
 * only when the manager starts without a ServiceException. Revoking VPN permission logs out and
 * stops the tunnel.
 */
package com.garsadex.ssl.l3vpn.service;

import android.app.Service;
import android.content.Intent;
import android.net.VpnService;
import android.util.Log;

import com.garsadex.ssl.easyl3vpn.AuthController;

/**
 * VPNService，EasyApp中svpn类型隧道的控制服务
 */
public class EasyappSvpnService extends VpnService {

    private static final String TAG =  EasyappSvpnService.class.getSimpleName();
    private Builder mBuilder = getBuilder();

    @Override
    public void onCreate(){
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId){
        super.onStartCommand(intent, flags, startId);

        // intent为空时不再启动代理服务
        if(intent == null) {
            Log.w(TAG, "warn onStartCommand intent is null.");
            return Service.START_NOT_STICKY;
        }

        SvpnServiceManager manager = SvpnServiceManager.getInstance();
        manager.setVpnServiceInfo(this, mBuilder);

        try{
            // On failure, START_NOT_STICKY keeps Android from recreating the service after it is
            // killed, so a failed start is not retried automatically.
            manager.start();
        }catch (ServiceException e){
            e.printStackTrace();
            return Service.START_NOT_STICKY;
        }
        return Service.START_STICKY;
    }

    @Override
    public void onRevoke(){
        super.onRevoke();

        // VPN授权被撤销，退出登录并停止服务
        SvpnServiceManager manager = SvpnServiceManager.getInstance();
        AuthController.getInstance().svpnLogout(1);

        try {
            manager.stop();
        } catch (ServiceException e) {
            // Stop failures are reported to the user with the exception's error code and text.
            manager.notifyUser(e.error(), e.toString());
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    public Builder getBuilder() {
        return new Builder();
    }
}
