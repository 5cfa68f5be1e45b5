package com.selnotro.atwork.modules.group.module;

/**
 * How the messages of a transfer go out.
 */
public enum TransferMessageMode {

    SEND
}
