package com.garsadex.ssl;

/**
 * Checked exception thrown by GarsadexAuth.init when no auth module fits the requested module, the
 * context or the API level.
 */
public class SFException extends Exception {

	private static final long serialVersionUID = 1L;
	
	public SFException(){
		
	}
	
	public SFException(String strError){
		super(strError);
	}
}
