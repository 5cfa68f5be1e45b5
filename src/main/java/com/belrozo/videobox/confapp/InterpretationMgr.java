package com.belrozo.videobox.confapp;

import android.widget.TextView;

import com.belrozo.stub.ConfEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * The meeting's language interpretation: its languages, its interpreters, and the language this user speaks into
 * (as an interpreter) or hears (as a listener).
 */
public class InterpretationMgr {

    /** The meeting has interpretation languages. */
    public boolean isInterpretationEnabled() {
        return !ConfEngine.interpretationLans.isEmpty();
    }

    public boolean isInterpretationStarted() {
        return ConfEngine.interpretationStarted;
    }

    public boolean isInterpreter() {
        return ConfEngine.interpreters.containsKey(ConfEngine.myNodeId);
    }

    /** The language this user hears, -1 for the floor. */
    public int getParticipantActiveLan() {
        return isInterpreter() ? -1 : ConfEngine.activeLans.getOrDefault(ConfEngine.myNodeId, -1);
    }

    public boolean setParticipantActiveLan(int lanId) {
        return !isInterpreter() && ConfEngine.setActiveLan(ConfEngine.myNodeId, lanId);
    }

    public ConfAppProtos.CustomInterpreteLanInfo getInterpreteLanDetailByIntID(int lanId) {
        String[] lan = ConfEngine.interpretationLans.get(lanId);
        return lan == null ? null
                : ConfAppProtos.CustomInterpreteLanInfo.newBuilder().setDisplayName(lan[0]).setIconContent(lan[1]).build();
    }

    /** A language's icon is its short text. */
    public void setIcon(TextView view, String iconContent) {
        if (view != null) {
            view.setText(iconContent);
        }
    }

    /** This interpreter has not been told of the role yet. */
    public boolean isNeedShowInterpreterTip() {
        return isInterpreter() && !ConfEngine.interpretersWelcomed.contains(ConfEngine.myNodeId);
    }

    public void setNeedShowInterpreterTip(boolean need) {
        if (need) {
            ConfEngine.interpretersWelcomed.remove(ConfEngine.myNodeId);
        } else {
            ConfEngine.interpretersWelcomed.add(ConfEngine.myNodeId);
        }
    }

    /** This interpreter's two languages, null for a listener. */
    public int[] getInterpreterLans() {
        return ConfEngine.interpreters.get(ConfEngine.myNodeId);
    }

    public int getInterpreterActiveLan() {
        return isInterpreter() ? ConfEngine.activeLans.get(ConfEngine.myNodeId) : -1;
    }

    public boolean setInterpreterActiveLan(int lanId) {
        return isInterpreter() && ConfEngine.setActiveLan(ConfEngine.myNodeId, lanId);
    }

    /** The languages a listener may pick while the interpretation is on. */
    public int[] getAvailableInterpreteLansList() {
        if (!ConfEngine.interpretationStarted) {
            return null;
        }
        List<Integer> ids = new ArrayList<>(ConfEngine.interpretationLans.keySet());
        int[] lans = new int[ids.size()];
        for (int i = 0; i < lans.length; i++) {
            lans[i] = ids.get(i);
        }
        return lans;
    }
}
