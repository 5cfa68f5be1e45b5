/*
 * Static helpers that fetch the SIP call API from PTApp on every call and forward to it. When the
 * API is absent, they return false, 0 or null, so callers need no null check of their own.
 * Configuration helpers go through getSipCallConfig in the same way. Several helpers first pack
 * plain values into PhoneProtos messages (park parameters, emergency location, monitor request)
 * before the API call. getSipCallItem turns a native handle into a CmmSIPCallItem, with 0 meaning
 * no item.
 */
package com.belrozo.videobox.sip.server;

import android.location.Location;
import android.text.TextUtils;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PhoneProtos;
import com.belrozo.videobox.view.sip.CmmCallParkParamBean;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmStringUtils;

/**
 * 跟 SIP 有关的 util 类
 *
 */
public final class SipCallHelper {
  private static final String LOG_TAG = "CmmSIPAPI";

  /**
   * 通知会议，打开音频或静音
   *
   * @param isOn 是否打开
   */
  private static boolean notifyMeetingAudio(boolean isOn) {
    ZMLog.i(LOG_TAG, "[notifyMeetingToTurnOnOffAudio]isOn:%b", isOn);
    ISIPCallAPI sipCallAPI = PTApp.getInstance().getSipCallAPI();
    if (sipCallAPI == null) {
      return false;
    }
    return sipCallAPI.notifyMeetingAudio(isOn);
  }

  /**
   * 在会议内（有音频功能情况下），通知 会议内应该使用将设备用于 电话音频，还是使用 会议音频
   *
   * @param enable  是否用电话音频
   * @param inMeeting 是在会议内（音频界面正在显示）
   */
  private static boolean enableSipAudio(boolean enable, boolean inMeeting) {
    ZMLog.i(LOG_TAG, "[enableSIPAudio]enable:%b,incall:%b", enable, inMeeting);
    ISIPCallAPI sipCallAPI = PTApp.getInstance().getSipCallAPI();
    if (sipCallAPI == null) {
      return false;
    }
    return sipCallAPI.enableSipAudio(enable, inMeeting);
  }

  /**
   * Returns null when the API is absent, and every config helper below stops early on that null.
   */
  public static ISIPCallConfigration getSipCallConfig() {
    ISIPCallAPI sipCallAPI = PTApp.getInstance().getSipCallAPI();
    if (sipCallAPI == null) {
      return null;
    }

    return sipCallAPI.getSipCallConfig();
  }

  public static boolean isSipConfigEnabled() {
    ISIPCallConfigration config = getSipCallConfig();
    if (config == null) {
      return false;
    }
    return  config.isEnabled();
  }

  public static void resetSipConfig() {
    ISIPCallConfigration config = getSipCallConfig();
    if (config == null) {
      return;
    }
    config.reset();
  }

  private static boolean isSipAutoAnswerEnabled() {
    ISIPCallConfigration config = getSipCallConfig();
    if (config == null) {
      return false;
    }
    return  config.isAutoAnswerEnabled();
  }

  private static void clearSipAutoAnswer() {
    ISIPCallConfigration config = getSipCallConfig();
    if (config == null) {
      return;
    }
    config.clearAutoAnswer();
  }

  public static boolean isSipRecordingEnabled() {
    ISIPCallConfigration config = getSipCallConfig();
    if (config == null) {
      return false;
    }
    return config.isRecordingEnabled();
  }

  public static void clearSipRecording() {
    ISIPCallConfigration config = getSipCallConfig();
    if (config == null) {
      return;
    }
    config.clearRecording();
  }

  /**
   * 0 is returned both when the API is missing and when the API itself reports 0.
   */
  public static int getSipCallState() {
    ISIPCallAPI sipCallAPI = PTApp.getInstance().getSipCallAPI();
    if (sipCallAPI == null) {
      return 0;
    }
    return  sipCallAPI.getCallState();
  }

  /**
   * Return true if a SIP call is being active.
   */
  private static boolean isSipCallActive(String callId) {
    // An empty or null id is rejected before the API is touched. isSipCallIdKnown and
    // changeSipCallType follow the same rule.
    if (TextUtils.isEmpty(callId)) {
      return false;
    }

    ISIPCallAPI sipCallAPI = PTApp.getInstance().getSipCallAPI();
    if (sipCallAPI == null) {
      return false;
    }
    return sipCallAPI.isSipCallActive(callId);
  }

  /**
   * The bean is read and the message built before the API check, so a null bean throws even when
   * no API is available.
   */
  public static boolean parkSipCall(CmmCallParkParamBean bean) {
    String callId = bean.getCallId();
    PhoneProtos.CmmCallParkParam param = PhoneProtos.CmmCallParkParam.newBuilder()
        .setLocNum(bean.getLocNum())
        .setPeerName(bean.getPeerName())
        .setPeerNumber(bean.getPeerNumber())
        .build();

    ISIPCallAPI sipCallAPI = PTApp.getInstance().getSipCallAPI();
    if (sipCallAPI == null) {
      return false;
    }

    return sipCallAPI.parkSipCall(callId, param);
  }

  public static boolean hasSipCallFeature() {
    ISIPCallAPI sipCallAPI = PTApp.getInstance().getSipCallAPI();
    if (sipCallAPI == null) {
      return false;
    }
    long supportFlag = sipCallAPI.getFeatureFlags();
    // True only when bit 0x4000 (bit 14) is set. For example, flags 0x4001 give true and 0x0FFF
    // give false.
    return (supportFlag & 0x4000L) == 0x4000L;
  }

  /**
   * Return true if a CallID is known.
   */
  private static boolean isSipCallIdKnown(String callId) {
    if (TextUtils.isEmpty(callId)) {
      return false;
    }

    ISIPCallAPI sipCallAPI = PTApp.getInstance().getSipCallAPI();
    if (sipCallAPI == null) {
      return false;
    }

    return sipCallAPI.isSipCallIdKnown(callId);
  }

  /**
   * 拒绝接收一个SIP呼叫通知
   *
   * @param callId   呼叫的ID
   * @param reason   拒绝原因
   * @param category SIP呼叫类型
   * @return 调用是否成功
   */
  public static boolean declineSipCall(String callId, int reason, int category) {
    // Unlike the private helpers, an empty id is only logged here and is still passed to the API.
    if (ZmStringUtils.isEmptyOrNull(callId)) {
      ZMLog.i(LOG_TAG, "[declineCall]callID is null");
    }
    ZMLog.i(LOG_TAG, "[declineCall]callID is: %s,reason:%d,scenario:%d", callId, reason, category);
    ISIPCallAPI sipCallAPI = PTApp.getInstance().getSipCallAPI();
    if (sipCallAPI == null) {
      ZMLog.i(LOG_TAG, "[declineCall] no api");
      return false;
    }
    return sipCallAPI.declineSipCall(callId, reason, category);
  }

  private static void updateEmergencyLocation(String bssid, String ipAddress, Location location,
      String providerId) {
    // Nothing is sent without a provider id.
    if (TextUtils.isEmpty(providerId)) {
      ZMLog.i(LOG_TAG, "[updateMobileEmergencyLocation]emNumber is empty");
      return;
    }
    // The address type starts at 1 and becomes -1 only when bssid, ip and latitude are all empty.
    // For example, a null location, bssid "" and ip null give -1, while any GPS fix keeps 1.
    int addrType = 1;
    String longitude = "";
    String latitude = "";
    // Longitude and latitude are filled together, so the later emptiness test on latitude alone
    // stands for both.
    if (location != null) {
      longitude = String.valueOf(location.getLongitude());
      latitude = String.valueOf(location.getLatitude());
    }
    ZMLog.i(LOG_TAG, "[updateMobileEmergencyLocation]bssid:%s,ip:%s,latitude:%s,longitude:%s,emNumber:%s",
        bssid, ipAddress, latitude, longitude, providerId);
    if (TextUtils.isEmpty(bssid) && TextUtils.isEmpty(latitude) && TextUtils.isEmpty(ipAddress)) {
      addrType = -1;
    }
    ISIPCallAPI sipCallAPI = PTApp.getInstance().getSipCallAPI();
    if (sipCallAPI == null) {
      ZMLog.i(LOG_TAG, "[updateMobileEmergencyLocation] no api");
      return;
    }
    // Built only after the API check, unlike the park message.
    PhoneProtos.CmmSIPCallNomadicLocation param = PhoneProtos.CmmSIPCallNomadicLocation.newBuilder()
        .setBssid(bssid)
        .setIp(ipAddress)
        .setGpsLatitude(latitude)
        .setGpsLongtitude(longitude)
        .setAddrType(addrType)
        .setEmgencyNumber(providerId)
        .build();
    sipCallAPI.updateEmergencyLocation(param);
  }

  private static boolean triggerReconnection() {
    ISIPCallAPI sipCallAPI = PTApp.getInstance().getSipCallAPI();
    if (sipCallAPI == null) {
      ZMLog.i(LOG_TAG, "[manualTriggerReconnection] no api");
      return false;
    }
    return sipCallAPI.triggerReconnection();
  }

  /**
   * Returns null for an empty id, a missing API or a zero handle. Every other call wraps the
   * handle in a new CmmSIPCallItem object, so repeated calls for one id give distinct objects.
   */
  public static CmmSIPCallItem getSipCallItem(final String callId) {
    if (TextUtils.isEmpty(callId)) {
      return null;
    }

    ISIPCallAPI sipCallAPI = PTApp.getInstance().getSipCallAPI();
    if (sipCallAPI == null) {
      return null;
    }

    long handle = sipCallAPI.getSipCallItemHandle(callId);
    if (handle == 0) {
      return null;
    }

    return new CmmSIPCallItem(handle);
  }

  private static boolean requestSipMonitor(final String target, final int type) {
    ISIPCallAPI sipCallAPI = PTApp.getInstance().getSipCallAPI();
    if (sipCallAPI == null) {
      return false;
    }

    PhoneProtos.CmmMonitorRequestDataProto dataProto = PhoneProtos.CmmMonitorRequestDataProto.newBuilder()
            .setMonitorId(target)
            .setType(type)
            .build();
    return sipCallAPI.requestSipMonitor(dataProto);
  }

  private static boolean changeSipCallType(String callId, int targetCallType) {
    if (TextUtils.isEmpty(callId)) {
      return false;
    }
    ISIPCallAPI sipCallAPI = PTApp.getInstance().getSipCallAPI();
    if (sipCallAPI == null) {
      return false;
    }

    return sipCallAPI.changeSipCallType(callId, targetCallType);
  }

  /**
   * Raw flag word; hasSipCallFeature tests one bit of the same value.
   */
  public static long getSipCallFlags() {
    ISIPCallAPI sipCallAPI = PTApp.getInstance().getSipCallAPI();
    if (sipCallAPI == null) {
      return 0;
    }
    return sipCallAPI.getFeatureFlags();
  }
}
