/*
 * Plain stand-in for RongCloud IMLib's io.rong.imlib.model.Message (not served): a message that
 * reaches the stand-in through RongIM.receive, with its sender, type name and content.
 */
package io.rong.imlib.model;

public class Message {

    private static int lastId;

    private final int messageId = ++lastId;
    private final String senderUserId;
    private final String objectName;
    private final Object content;

    public Message(String senderUserId, String objectName, Object content) {
        this.senderUserId = senderUserId;
        this.objectName = objectName;
        this.content = content;
    }

    public int getMessageId() {
        return messageId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public String getObjectName() {
        return objectName;
    }

    /**
     * This returns Object here, where the library's Message returns MessageContent.
     */
    public Object getContent() {
        return content;
    }
}
