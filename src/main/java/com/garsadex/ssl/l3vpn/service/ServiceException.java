/*
 * Checked exception carrying an integer error code, read through error(); the no-argument form
 * uses code 0 and an empty message.
 */
package com.garsadex.ssl.l3vpn.service;

public class ServiceException extends Exception{

    private int mError;

    public ServiceException(int error, String message) {
        super(message);
        mError = error;
    }
    public ServiceException() {
        super("");
        mError = 0;
    }

    public int error() {
        return mError;
    }
}
