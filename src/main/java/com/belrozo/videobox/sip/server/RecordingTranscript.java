/*
 * Wraps a recording transcript proto, which fromProto keeps as given; the constructor is private,
 * so fromProto is the only way to make one.
 */
package com.belrozo.videobox.sip.server;

import com.belrozo.videobox.ptapp.PTAppProtos;

/**
 * The transcript of a call recording.
 */
public class RecordingTranscript {

    private final PTAppProtos.CmmRecordingTranscript proto;

    private RecordingTranscript(PTAppProtos.CmmRecordingTranscript proto) {
        this.proto = proto;
    }

    public static RecordingTranscript fromProto(PTAppProtos.CmmRecordingTranscript proto) {
        return new RecordingTranscript(proto);
    }
}
