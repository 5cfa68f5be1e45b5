/*
 * Declares getters for two conference components, a BOComponent and a KubiComponent.
 */
package com.belrozo.videobox.confapp.meeting.confhelper;

import com.belrozo.videobox.kubi.KubiComponent;

public interface IAssembleConfComponent {

    BOComponent getmBOComponent();

    KubiComponent getmKubiComponent();
}
