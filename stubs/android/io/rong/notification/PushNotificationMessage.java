/*
 * Plain stand-in for RongCloud's io.rong.notification.PushNotificationMessage (not served): no push
 * service runs here, so none is ever made.
 */
package io.rong.notification;

/**
 * Empty here, while the library's class carries the push's content and target fields.
 */
public class PushNotificationMessage {
}
