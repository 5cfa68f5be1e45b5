/*
 * Holds two string constants that name registration events.
 */
package com.belrozo.videobox.nos;

public final class NosRegistrationKeys {
	
	public static final String sentTokenToServerEvent = "sentTokenToServer";
	
	public static final String registrationCompleteEvent = "registrationComplete";

}
