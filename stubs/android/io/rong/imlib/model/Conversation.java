/*
 * Plain stand-in for RongCloud IMLib's io.rong.imlib.model.Conversation (not served): its
 * conversation types.
 */
package io.rong.imlib.model;

public class Conversation {

    /**
     * Only these names, without the int value the library's ConversationType carries.
     */
    public enum ConversationType {
        PRIVATE, DISCUSSION, GROUP, CUSTOMER_SERVICE, SYSTEM, APP_PUBLIC_SERVICE, PUBLIC_SERVICE
    }
}
