/*
 * Callbacks for interpretation start and stop, interpreter list and language list updates, and
 * per-user language and role changes. User IDs arrive here as int.
 */
package us.zoom.sdk;

import java.util.List;

public interface IMeetingInterpretationControllerEvent {
    void onInterpretationStart();
    void onInterpretationStop();
    void onInterpreterListChanged();
    void onAvailableLanguageListUpdated(List<IInterpretationLanguage> aryLangs);
    void onInterpreterLanguageChanged(int userID, int nLangID);
    void onInterpreterActiveLanguageChanged(int userID, int nLangID);
    void onInterpreterRoleChanged(int userID, boolean canBeInterpreter);
}
