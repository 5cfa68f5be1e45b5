/*
 * Integer states of a QA item, from 0 for init through sent, received, send failure and sending.
 */
package us.zoom.sdk;

/**
 * Answer item state in QA.
 */
public interface IQAItemStatus {
    int IQAItemStatus_Init                 = 0;
    int IQAItemStatus_Sent                 = 1;
    int IQAItemStatus_Received             = 2;
    int IQAItemStatus_SendFail             = 3;
    int IQAItemStatus_Sending              = 4;
}
