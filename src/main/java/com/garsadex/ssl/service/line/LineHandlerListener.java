package com.garsadex.ssl.service.line;

/**
 * LineHandler sends -1 for empty input, -2 for an empty page, and -3 when no usable line is found.
 */
public interface LineHandlerListener {

    /**
     * list the select line error
     * @param errorCode
     */
    public void selectLineError(int errorCode);

    /**
     * list the select line success
     * @param output the line url
     */
    public void selectLineSuccess(String output);
}
