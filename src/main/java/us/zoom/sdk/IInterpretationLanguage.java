/*
 * Describes one interpretation language by name, numeric ID and abbreviation.
 */
package us.zoom.sdk;

public interface IInterpretationLanguage {
    String getLanguageName();
    int getLanguageID();
    String getLanguageAbbreviations();
}
