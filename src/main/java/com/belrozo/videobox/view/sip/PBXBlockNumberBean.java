package com.belrozo.videobox.view.sip;

/**
 * A number to block: the number, the contact's name when known, and where the block was asked from (2 an SMS).
 */
public class PBXBlockNumberBean {

    private final String number;
    private final String name;

    public PBXBlockNumberBean(String number, String name, int source) {
        this.number = number;
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }
}
