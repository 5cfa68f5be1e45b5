package us.zoom.internal;

/**
 * Reasons a video or share subscription failed. 0 means no failure. 1 and 2 are general cases, 3
 * to 6 are desktop limits, 7 to 10 are mobile limits, and 11 to 13 are share stream limits. Fields
 * of an interface are implicitly public static final.
 */
public interface SDKVideoSubscribeFailReason {
    final int SDKVideoSubscribe_Fail_None = 0;

    /*Mobile is view only*/
    final int SDKVideoSubscribe_Fail_ViewOnly = 1;

    /*succ but not in meeting,no meeeting*/
    final int SDKVideoSubscribe_Fail_NotInMeeting = 2;

    //desktop
    final int SDKVideoSubscribe_Fail_Desktop_HasSubscribe1080POr720 = 3; //the desktop has subscribe one 1080P or one720P
    final int SDKVideoSubscribe_Fail_Desktop_HasSubscribe720P = 4; //the desktop has subscribe one 720P
    final int SDKVideoSubscribe_Fail_Desktop_HasSubscribeTwo720P = 5;// the desktop has subscribe two 720P
    final int SDKVideoSubscribe_Fail_Desktop_HasSubscribeExceededLimit = 6; //exceeds desktop subscription limit

    //mobile
    final int SDKVideoSubscribe_Fail_Mobile_NotSupport1080P = 7; // Mobile doesn‘t support subscription of 1080P
    final int SDKVideoSubscribe_Fail_Mobile_HasSubscribeShare = 8; //Mobile has subscribed to a share
    final int SDKVideoSubscribe_Fail_Mobile_HasSubscribe720P = 9;// Mobile has subscribe one 720P
    final int SDKVideoSubscribe_Fail_Mobile_HasSubscribeExceededLimit = 10; //Mobile will exceed the subscription limit

    /*****************************ShareVideo********************************************/

    // the desktop has subscribed two streams at 1080P/720P resolution
    final int SDKShareSubscribe_Fail_Desktop_HasSubscribeTwo1080POr720P = 11;

    /*The desktop has subscribed to a share stream.*/
    final int SDKShareSubscribe_Fail_Desktop_HasSubscribeShare = 12;
    /*Mobile has subscribed to a 720P share.*/
    final int SDKShareSubscribe_Fail_Mobile_HasSubscribe720P = 13;
}
