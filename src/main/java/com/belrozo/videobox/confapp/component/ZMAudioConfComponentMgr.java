/*
 * Receives audio sink callbacks and hands each one to the conference audio component through the
 * event task queue instead of calling it directly. Each callback needs mContext first; without it
 * the event is reported as null and dropped.
 */
package com.belrozo.videobox.confapp.component;

import com.belrozo.videobox.confapp.component.sink.audio.IAudioSink;
import com.belrozo.videobox.logging.ConfLogger;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class ZMAudioConfComponentMgr extends ZMBaseConfComponentMgr implements IAudioSink {
    @Override // com.belrozo.videobox.confapp.component.sink.audio.IAudioSink
    public void sinkConfKmsKeyNotReady() {
        if (this.mContext == null) {
            ConfLogger.reportNull("sinkConfKmsKeyNotReady");
        } else {
            // The action is queued, not run now, so the component is looked up later, when the
            // queue runs it.
            this.mContext.getNonNullEventTaskManagerOrThrowException().push(new EventAction("sinkConfKmsKeyNotReady") {
                @Override // us.zoom.androidlib.util.EventAction
                public void run(IUIElement element) {
                    // Checked at run time because the field may change between push and run; a
                    // null is reported under the same label.
                    if (ZMAudioConfComponentMgr.this.mZmConfAudioComponent != null) {
                        ZMAudioConfComponentMgr.this.mZmConfAudioComponent.sinkConfKmsKeyNotReady();
                    } else {
                        ConfLogger.reportNull("sinkConfKmsKeyNotReady");
                    }
                }
            });
        }
    }

    @Override // com.belrozo.videobox.confapp.component.sink.audio.IAudioSink
    public void sinkPreemptionAudio(final int result) {
        if (this.mContext == null) {
            ConfLogger.reportNull("sinkPreemptionAudio");
        } else if (result == 2) {
        } else {
            // Any result except 2 is queued and passed on unchanged; 2 lands in the empty branch
            // above and is dropped without a report.
            this.mContext.getNonNullEventTaskManagerOrThrowException().push(new EventAction("sinkPreemptionAudio") {
                @Override // us.zoom.androidlib.util.EventAction
                public void run(IUIElement element) {
                    if (ZMAudioConfComponentMgr.this.mZmConfAudioComponent != null) {
                        ZMAudioConfComponentMgr.this.mZmConfAudioComponent.sinkPreemptionAudio(result);
                    } else {
                        ConfLogger.reportNull("sinkPreemptionAudio");
                    }
                }
            });
        }
    }
}
