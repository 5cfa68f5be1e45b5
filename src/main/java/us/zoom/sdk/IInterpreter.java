/*
 * Describes an interpreter by user ID, availability and two language IDs.
 */
package us.zoom.sdk;

public interface IInterpreter {
    long getUserID();
    boolean isAvailable();
    int getLanguageID1();
    int getLanguageID2();
}
