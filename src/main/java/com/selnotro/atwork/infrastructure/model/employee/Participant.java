package com.selnotro.atwork.infrastructure.model.employee;

/**
 * What an employee entry stands for when it is shown as a participant.
 */
public enum Participant {

    USER,

    EMPLOYEE
}
