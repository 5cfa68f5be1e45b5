/*
 * Connects the SDK's room-system invitation interface to PTApp's meeting helper in both
 * directions. Outgoing requests (pairing code, call out, cancel, H.323 address and password, room
 * device list) first pass MeetingStateGuard checks and report failure as false or null when the
 * state or helper is not available. The constructor registers the instance with PTUI, so pairing
 * and room-call events come in through onParingCodeEvent and onRoomCallEvent. Those methods turn
 * the numeric codes into enums and pass them to every InviteRoomSystemListener added through
 * addEventListener.
 */
package us.zoom.sdk;

import com.belrozo.videobox.ptapp.MeetingHelper;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTUI;
import com.belrozo.videobox.ptapp.RoomDevice;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.util.ListenerList;
import us.zoom.androidlib.utils.ZmStringUtils;

final class InviteRoomSystemHelperImpl implements PTUI.IParingCodeListener, PTUI.IRoomCallListener, InviteRoomSystemHelper {

    private static final String TAG = RoomSystemLog.class.getSimpleName();

    /**
     * Holds InviteRoomSystemListener objects only. Both notification paths cast every entry to
     * that type.
     */
    private ListenerList listeners = new ListenerList();

    /**
     * Registers for both callback kinds as soon as the object is built, so events can arrive
     * before any listener is added. Such events reach nobody.
     */
    public InviteRoomSystemHelperImpl() {
        PTUI.getInstance().addParingCodeListener(this);
        PTUI.getInstance().addRoomCallListener(this);
    }

    @Override
    public final void addEventListener(InviteRoomSystemListener listener) {
        listeners.add(listener);
    }

    @Override
    public final void removeEventListener(InviteRoomSystemListener listener) {
        listeners.remove(listener);
    }

    @Override
    public final boolean sendMeetingPairingCode(long meetingNumber, String pairingCode) {
        // Pairing is gated only by isUnavailable. The other requests also require isReady(true).
        if(MeetingStateGuard.isUnavailable()){
            return false;
        }
        MeetingHelper helper = PTApp.getInstance().getMeetingHelper();
        if (null == helper) {
            return false;
        }
        // The pairing outcome comes back separately: onParingCodeEvent passes the mapped result
        // and meeting number to listeners.
        return helper.sendMeetingParingCode(meetingNumber, pairingCode);
    }

    @Override
    public final boolean callOutRoomSystem(RoomSystemDevice address) {
        if (!MeetingStateGuard.isReady(true)) {
            return false;
        }
        if(MeetingStateGuard.isUnavailable()){
            return false;
        }
        MeetingHelper helper = PTApp.getInstance().getMeetingHelper();
        if (null == helper){
            return false;
        }
        // A null device returns false without reaching the helper.
        if(address == null){
            return false;
        }
        // Progress of this call-out is reported through onRoomCallEvent, which forwards it only
        // for command 8.
        return helper.callOutRoomSystem(address.getAddress(), address.getDeviceType(), address.getEncrypt());
    }

    @Override
    public final boolean cancelCallOutRoomSystem() {
        if (!MeetingStateGuard.isReady(true)) {
            return false;
        }
        if(MeetingStateGuard.isUnavailable()){
            return false;
        }
        MeetingHelper helper = PTApp.getInstance().getMeetingHelper();
        if (null == helper) {
            return false;
        }
        return helper.cancelRoomDevice();
    }

    @Override
    public final String[] getH323Address() {
        if (!MeetingStateGuard.isReady(true)) {
            return null;
        }
        if(MeetingStateGuard.isUnavailable()){
            return null;
        }
        String addr = PTApp.getInstance().getH323Gateway();
        // Both null and empty gateway values yield null, not an empty array.
        if (ZmStringUtils.isEmptyOrNull(addr)) {
            return null;
        }
        // the gateway setting holds several addresses separated by ';'
        return addr.split(";");
    }

    @Override
    public final String getH323Password() {
        if (!MeetingStateGuard.isReady(true)) {
            return null;
        }
        if(MeetingStateGuard.isUnavailable()){
            return null;
        }
        PTApp ptApp = PTApp.getInstance();
        if (ptApp == null) {
            return null;
        }
        return ptApp.getH323Password();
    }

    @Override
    public final List<RoomSystemDevice> getRoomDevices() {
        if (!MeetingStateGuard.isReady(true)) {
            return null;
        }
        if(MeetingStateGuard.isUnavailable()){
            return null;
        }
        MeetingHelper helper = PTApp.getInstance().getMeetingHelper();
        if (null == helper)
            return null;
        // The helper fills devices as an out-parameter. A false return yields null, which callers
        // can tell apart from an empty but successful list.
        final List<RoomSystemDevice> list = new ArrayList<RoomSystemDevice>();
        List<RoomDevice> devices = new ArrayList<RoomDevice>();
        if (!helper.getRoomDevices(devices)) {
            return null;
        }
        for (final RoomDevice item : devices) {
            // Keeps only non-null devices that have an IP or an E.164 number. For example, a
            // device with an empty IP but a set E.164 number is kept, and one with neither is
            // dropped.
            if (null != item && (!ZmStringUtils.isEmptyOrNull(item.getIp()) || !ZmStringUtils.isEmptyOrNull(item.getE164num()))) {
                list.add(new RoomSystemDevice(item.getName(), item.getIp(), item.getE164num(), item.getDeviceType(), item.getEncrypt()));
            }
        }
        return list;
    }

    /**
     * Only command 8 reaches listeners; every other command is ignored. The long status is
     * narrowed to int before it is mapped.
     */
    private void notifyCallOutStatus(int cmd, long status) {
        switch (cmd) {
            case 8:
                Object listeners[] = this.listeners.getAll();
                // Guards the case where getAll returns null, so no listener is touched then.
                if (null != listeners) {
                    for (final Object l : listeners) {
                        InviteRoomSystemListener listener = (InviteRoomSystemListener) l;
                        listener.onCallOutRoomSystemStatusChanged(toCallOutStatus((int) status));
                    }
                }
                break;
        }
    }

    @Override
    public final void onParingCodeEvent(long meetingNumber, long lResult, boolean successful) {
        // Each listener gets the converted result together with the event's meeting number. The
        // successful flag plays no part.
        Object listeners[] = this.listeners.getAll();
        if (null != listeners) {
            for (final Object l : listeners) {
                InviteRoomSystemListener listener = (InviteRoomSystemListener) l;
                listener.onParingRoomSystemResult(toPairingResult((int) lResult), meetingNumber);
            }
        }
    }

    /**
     * The default branch catches every unlisted code, so PairingRoomSystem_Unknown is never
     * returned. For example, 3021 gives Paringcode_Not_Exist, while 5 gives Other_Error.
     */
    private static PairingRoomSystemResult toPairingResult(int result) {
        PairingRoomSystemResult ret = PairingRoomSystemResult.PairingRoomSystem_Unknown;
        switch (result) {
            case 0:
                ret = PairingRoomSystemResult.PairingRoomSystem_Success;
                break;
            case 3001:
                ret = PairingRoomSystemResult.PairingRoomSystem_Meeting_Not_Exist;
                break;
            case 3022:
                ret = PairingRoomSystemResult.PairingRoomSystem_No_Privilege;
                break;
            case 3021:
                ret = PairingRoomSystemResult.PairingRoomSystem_Paringcode_Not_Exist;
                break;
            default:
                ret = PairingRoomSystemResult.PairingRoomSystem_Other_Error;
                break;
        }
        return ret;
    }

    /**
     * Any code outside 0, 1, 2, 101 and 104 falls to CallOutRoomSystem_Failed, so the Unknown
     * start value is never returned. For example, 104 gives Decline and 3 gives Failed.
     */
    private static CallOutRoomSystemStatus toCallOutStatus(int status) {
        CallOutRoomSystemStatus ret = CallOutRoomSystemStatus.CallOutRoomSystem_Unknown;
        switch (status) {
            case 0:
                ret = CallOutRoomSystemStatus.CallOutRoomSystem_Success;
                break;
            case 104:
                ret = CallOutRoomSystemStatus.CallOutRoomSystem_Decline;
                break;
            case 101:
                ret = CallOutRoomSystemStatus.CallOutRoomSystem_Busy;
                break;
            case 2:
                ret = CallOutRoomSystemStatus.CallOutRoomSystem_Timeout;
                break;
            case 1:
                ret = CallOutRoomSystemStatus.CallOutRoomSystem_Ring;
                break;
            default:
                ret = CallOutRoomSystemStatus.CallOutRoomSystem_Failed;
                break;
        }
        return ret;
    }

    @Override
    public final void onRoomCallEvent(int cmd, long status, boolean successful) {
        // Only cmd and status are passed on; the successful flag is dropped here.
        notifyCallOutStatus(cmd, status);
    }
}
