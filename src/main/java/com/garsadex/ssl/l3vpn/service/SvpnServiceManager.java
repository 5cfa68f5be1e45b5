/*
 * Runs one VPN session per process, backed by the native svpnservice library. startSvpnService
 * asks the platform to start the VPN service, and setVpnServiceInfo receives that service and its
 * Builder. start() passes a runtime string of CRLF-separated key:value lines to the native init
 * and start calls. InstallTunDev builds and establishes the tun device from the builder and
 * returns its descriptor, while protectFd, isL3vpnResouces and notifyUser serve the running
 * session. stop() clears routes, closes the tun descriptor and halts the native thread, and status
 * codes reach the UI as empty messages on the Handler given to init.
 */
package com.garsadex.ssl.l3vpn.service;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.Handler;
import android.os.ParcelFileDescriptor;

import com.garsadex.bugreport.logger.Log;
import com.garsadex.ssl.service.setting.ResourceManager;
import com.garsadex.ssl.service.setting.SettingManager;
import com.garsadex.ssl.service.setting.SystemConfiguration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

public class SvpnServiceManager {
    static {
        // The library loads when the class initialises, before any of the native methods below can
        // be called.
        System.loadLibrary("svpnservice");
    }

    private static String TAG;
    /**
     * Created lazily by getInstance; destroy() sets it back to null, so the next getInstance
     * builds a fresh manager that needs init() again before any path posts to the handler.
     */
    private static SvpnServiceManager instance = null;

    private final String mContext = "Garsadex SSLVpn";
    private ParcelFileDescriptor mInterface = null;
    private VpnService mService = null;
    private VpnService.Builder mBuilder = null;
    private Handler mHandler = null;
    private PendingIntent mConfigureIntent;

    private boolean mIsStarting = false;
    private boolean mIsRun = false;
    /**
     * Incremented by each stop() that gets past its guard; start() compares it with an earlier
     * snapshot to detect a stop that ran while the native start was in progress.
     */
    private int mStopCount = 0;

    static {
        TAG = SvpnServiceManager.class.getSimpleName();
    }

    public SvpnServiceManager() {
        mConfigureIntent = null;
        mInterface = null;
        mService = null;
        mBuilder = null;
        mHandler = null;

        mIsStarting = false;
        mIsRun = false;
    }

    /**
     * Synchronized on the class, so concurrent first calls cannot create two managers.
     */
    public static synchronized SvpnServiceManager getInstance() {
        if (instance == null) {
            instance = new SvpnServiceManager();
        }
        return instance;
    }

    public void init(Handler messageHandler) {
        mHandler = messageHandler;
    }

    private void clean() {
        Log.info("efs", "efsCleanup session");

        mConfigureIntent = null;
        mInterface = null;
        mService = null;
        mBuilder = null;

        if (null != mHandler) {
            // A null token removes every pending callback and message, so no queued status message
            // is delivered after cleanup.
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
    }

    public static synchronized void destroy() {
        if (null != instance) {
            instance.clean();
        }
        instance = null;
    }

    public Intent prepare(Context context) {
        //从系统获取VPN服务参数
        return EasyappSvpnService.prepare(context);
    }

    public void setVpnServiceInfo(EasyappSvpnService vpnService, VpnService.Builder vpnBuilder) {
        mService = vpnService;
        mBuilder = vpnBuilder;
    }
    /**
     * @brief 启动SVPN服务，已在运行或正在启动时直接返回
     * 
     * @param context 用于调用startService的上下文
     * 
     */
    public synchronized void startSvpnService(Context context) {

        // Returns early when already running or already starting, so repeated calls send only one
        // start request.
        if (isServiceRun()) {
            Log.warn(TAG, "svpn service is Running!");
            return;
        }

        if (mIsStarting) {
            Log.warn(TAG, "svpn service is Start Runing!");
            return;
        }
        
        // Cleared when start() succeeds or when stop() runs.
        mIsStarting = true;
        
        Intent vpnSvpnIntent = new Intent("com.garsadex.ssl.l3vpn.service.EasyappSvpnService");
        // Restricting the action intent to this app's package makes it explicit, since the
        // platform rejects implicit service intents.
        vpnSvpnIntent.setPackage(context.getPackageName());
        context.startService(vpnSvpnIntent);
    }
    /**
     * @brief 检查系统和L3VPN资源是否支持VPN运行
     * 
     * @param message 输出参数，检查不通过时给出提醒消息
     * @return True if a VPN resource is set up, or false if not.
     * 
     */
    public boolean checkVpnServiceEnv(StringBuilder message) {
        SystemConfiguration sysCfg = SystemConfiguration.getInstance();
        ResourceManager resMng = ResourceManager.getInstance();

        // Empties the caller's buffer, so it holds at most one reason and stays empty when the
        // check passes.
        message.setLength(0);  //sets the length of this sequence to the specified value
        //判断版本
        if (!(sysCfg.isL3vpnServiceSupported())) {
            message.append("只支持Android4.0及以上的手机");
            return false;
        }
          //VPN资源
        if (!resMng.containL3vpnRc()) {
            message.append("VPN服务端没有配置L3VPN资源");
            return false;
        }
        return true;
    }

    /**
     * Returns early unless mIsRun is set, so a session that is only starting is not stopped here.
     */
    public synchronized void stopSvpnSerice(Context context) {
        if (!isServiceRun()) {
            Log.warn(TAG, "Svpn Service not run!");
            return;
        }

        try {
            stop();
        } catch (ServiceException e) {
            Log.warn(TAG, "Stop Service service failed!");
            e.printStackTrace();
        }
        
        // The service is stopped and mIsRun cleared even when stop() threw.
        Intent vpnsvpnIntent = new Intent("com.garsadex.ssl.l3vpn.service.EasyappSvpnService");
        vpnsvpnIntent.setPackage(context.getPackageName());
        context.stopService(vpnsvpnIntent);
        mIsRun = false;
    }
    
    /**
     * @brief 服务状态 
     * 
     * @return 服务是否在运行
     * 
     */
    public boolean isServiceRun(){
        return mIsRun;
    }

    /**
     * @brief 启动SVPN服务 
     * 
     */
    public void start() throws ServiceException {
        final int stopCount;
        // Takes the snapshot under the lock; the native calls below run without it, so a
        // synchronized stop() can run in between. Example: the snapshot is 3 and stop() raises the
        // count to 4, so the check after svpnStart sees 3 != 4 and returns without marking the
        // session running.
        synchronized (this) {
            stopCount = mStopCount;
        }
        //获取运行参数
        String runtimeInfo = getRuntimeInfo();
        if (runtimeInfo == null) {
            throw new ServiceException(0,
                    "Init failed, getRuntimeInfo error");
        }

        // A negative native return means failure; exception code 0 marks an init failure and code
        // 1 a start failure.
        if (svpnInit(runtimeInfo) < 0) {
            throw new ServiceException(0, "Init failed");
        }

        Log.debug(TAG, "SvpnService init success!");
        
        if (svpnStart() < 0) {
            throw new ServiceException(1, "Start failed");
        }
        synchronized (this) {
            if (stopCount != mStopCount) {
                Log.warn(TAG, "SvpnService stopped while starting!");
                return;
            }
            mIsRun = true;
            mIsStarting= false;
        }
        Log.debug(TAG, "SvpnService start success!");
    }

    /**
     * @brief 停止SVPN服务 
     * 
     * @return Execution Status 
     * @retval 0 Success
     * 
     */
    public synchronized int stopThread() {
        // Calls svpnStop only while running or starting, and always returns 0.
        if (!isServiceRun() && !mIsStarting) {
            Log.warn(TAG, "SvpnService have stop!");            
            return 0;
        }

        svpnStop();

        return 0;
    }
    /*
     * 清理路由和tun设备，再通过stopThread()停止通信线程
     */
    public synchronized void stop() throws ServiceException {

        if (!isServiceRun() && !mIsStarting) {
            Log.warn(TAG, "SvpnService have stop!");
            return;
        }
        
        // Raised before teardown so a start() still in progress sees the change.
        mStopCount++;
        IPRcManager.getInstance().clearRecorder();
        mBuilder = null;
        mService = null;
        mConfigureIntent = null;        

        // A close failure is only logged, and teardown goes on.
        if ( null != mInterface ) {
            try {
                mInterface.close();
            } catch (IOException e) {
                Log.error(TAG, "close tun falied!");
            }
        }
        mInterface = null;
        
        if (stopThread() < 0) {
            try {
                throw new ServiceException(2, "Stop failed");
            } catch (ServiceException e) {
                e.printStackTrace();
            }
        }
        mIsRun = false;
        mIsStarting= false;
        
        Log.info(TAG, "l3vpnStop success!");
        //通知服务已停止
        
        mHandler.sendEmptyMessage(12);
    }

    private String getRuntimeInfo() {
        SystemConfiguration sysCfg = SystemConfiguration.getInstance(); 
        SystemConfiguration.VpnInfo vpnInfo = sysCfg.getVpnInfo();

        if (null == vpnInfo) {
            Log.error(TAG, "Can't get vpn infomations.");
            return null;
        }

        StringBuffer sb = new StringBuffer();
        sb.append("Host:" + vpnInfo.getHost() + "\r\n");
        sb.append("Port:" + vpnInfo.getPort() + "\r\n");
        sb.append("Session:" + sysCfg.getSessionId() + "\r\n");
        sb.append("Sslctx:" + sysCfg.getSslctx() + "\r\n");

        Map<String, String> dns = ResourceManager.getInstance().getDnsInof();
        if (null != dns) {
            String filter = dns.get("filter");
            
            if (filter != null) {
                sb.append("filter:" + filter + "\r\n");
            }

            String data = dns.get("data");
            if (data != null) {
                // Colons in the DNS data become '#', so the value has no further ':' beside the
                // key separator. Example: "a:b" is sent as "data:a#b".
                data = data.replace(':', '#');
                sb.append("data:" + data + "\r\n");
            }

            String dnsserver = dns.get("dnsserver");
            if (dnsserver != null) {
                sb.append("dnsserver:" + dnsserver + "\r\n");
            }
        }

        // The link cipher goes under key L3VPN and the engine value under L3VPNENG, and each line
        // is left out when its value is null.
        String cipher = sysCfg.getLinkCipher("L3VPN");
        if (cipher!= null) {
            sb.append("L3VPN:" + cipher + "\r\n");
        }
        
        cipher = sysCfg.getEnginValue("L3VPN");
        if (cipher != null) {
            sb.append("L3VPNENG:" + cipher + "\r\n");
        }
        
        String gmVer = sysCfg.getGMOpensslVersion();
        if (gmVer != null) {
            sb.append("GMVersion:" + gmVer + "\r\n");
        }

        sb.append("SSL:1");

        return sb.toString();
    }

    public String getVpnHost() {
        String host = (String) (SettingManager.getInstance().getGlobalValue("global_host"));

        if (host == null || host.equals("")) {
            return null;
        }

        // 去掉协议头（如果有）
        String[] urls = host.split("://");
        if (urls.length < 2) {
            host = urls[0];
        } else {
            host = urls[1];
        }

        if (host == null || host.equals("")) {
            return null;
        }

        String ip[] = host.split(":");

        // Splitting a host made only of colons gives an empty array, and that case is caught here.
        if (ip.length < 1) {
            return null;
        }

        return ip[0];
    }
    //重要 创建tun设备并返回其文件描述符
    public int InstallTunDev(String vip) {
        Log.info(TAG,"InstallTunDev,virip " + vip);
        // Any earlier tun descriptor is closed first, so each call leaves at most one interface
        // open.
        if (null != mInterface){
            try {
                mInterface.close();
            } catch (IOException e) {
                Log.error(TAG, "Close interface failed!");
            }
        }
        // The builder is fetched from the service on every call and replaces the one stored by
        // setVpnServiceInfo.
        mBuilder = (null != mService) ? ((EasyappSvpnService) mService).getBuilder() : null;
        if (mBuilder != null && mService != null) {
            try {
                mBuilder.setSession(mContext);
                mBuilder.setMtu(1400);
                // A /32 prefix assigns the single virtual address. An invalid address is logged,
                // and the routing steps still run.
                mBuilder.addAddress(vip, 32);
            } catch (IllegalArgumentException e){
                Log.error(TAG,"Invalid agument!");
                e.printStackTrace();
            }
            
            try {
                // 添加路由信息
                IPRcManager iprc = IPRcManager.getInstance(); 
                //1. 添加VPN服务器路由
                String vpnHost = getVpnHost();
                // Holds the VPN server host, or stays empty when getVpnHost returns null.
                ArrayList<String> vpnIpList = new ArrayList<String>(); 
                if(null != vpnHost){
                    vpnIpList.add(vpnHost);
                }
                // Runs after mBuilder is set above, because addDnsRoute does nothing without a
                // builder and service.
                addDnsRoute();
                //2.添加所有L3VPN资源路由
                iprc.AddRoutes(mBuilder, vpnIpList);

                // 创建tun设备，连接VPN虚拟端口
                // Get ParcelFileDescriptor
                mInterface = mBuilder.establish();

            } catch (IllegalArgumentException e) {
                Log.error(TAG, "IllegalArgument Exception!");
                e.printStackTrace();
                //设置VPN地址错误
                mHandler.sendEmptyMessage(10);
                return -1;
            } catch (IllegalStateException e) {
                Log.error(TAG, "IllegalStateException system not support!");
                e.printStackTrace();
                mHandler.sendEmptyMessage(9);
                return -1;
            }
            if ( null == mInterface ) {
                Log.error(TAG, "Virtual Interface establish failed!");
                mHandler.sendEmptyMessage(13);
                return -1;
            }

            // The descriptor stays owned by mInterface, so closing mInterface in stop() or in the
            // next InstallTunDev invalidates this number.
            int fd = mInterface.getFd();
            if ( fd < 0 ) {
                Log.error(TAG, "Get Interface fd failed!");
                return -1;
            }
            return fd;
        } else {
            Log.error(TAG, "Invalid argument!");
            return -1;
        }

    }

    //获取DNS服务器，并将其加入路由表（Route Table）
    public synchronized void addDnsRoute() {
        // Acts only after a service and builder have been set, and otherwise adds no DNS route.
        if(null != mBuilder && null != mService) {
            String dnsServer = getDnsServer();
            IPRcManager iprc = IPRcManager.getInstance();
            iprc.AddDnsRoutes(mBuilder, dnsServer);
        }
    }
    public int updateVirtualIp(String vip) {
        // Requires mBuilder to have been set by InstallTunDev.
        mBuilder.addAddress(vip, 32);
        return 0;
    }

    public void protectFd(int fd){
        if (null != mService) {
            // VpnService.protect keeps this socket's traffic out of the tunnel; a false result is
            // only logged.
            if (!mService.protect(fd))
                Log.error(TAG, "protect fd failed! fd = " + fd);
        } else{
            Log.error(TAG, "protect failed invalid arguement!");
        }
    }

    public int isL3vpnResouces(String ip, int port, int proto) {
        // Maps the boolean lookup to 1 or 0 for an int return.
        return IPRcManager.getInstance().isL3vpnResouces(ip, port, proto) ? 1 : 0;
    }

    public void notifyUser(int msg, String info) {
        Log.warn(TAG, "notifyUser msg =" + msg);
        mHandler.sendEmptyMessage(msg);
    }

    public String getSession() {
        return SystemConfiguration.getInstance().getSessionId();
    }

    /**
     * svpnInit and svpnStart report failure with a negative return, which start() turns into a
     * ServiceException.
     */
    private native int svpnInit(String info);
    private native int svpnStart();
    private native void svpnStop();

    public native String getDnsServer();
}
