package com.selnotro.atwork.infrastructure.model;

/**
 * Whom a session is with.
 */
public enum SessionType {

    User,

    Discussion,

    Service
}
