package com.selnotro.atwork.infrastructure.shared;

/**
 * Base of the app-wide preference stores; they all share the file {@link #SP_COMMON}.
 */
public class CommonShareInfo {

    public static final String SP_COMMON = "SP_COMMON";

    protected CommonShareInfo() {
    }
}
