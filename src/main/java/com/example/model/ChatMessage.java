package com.example.model;

/**
 * One message of the feedback thread: type 0 is the user's own feedback, 1 a reply.
 */
public class ChatMessage {
    public String content;
    /**
     * Nothing here checks that type is 0 or 1.
     */
    public int type;
    public String date;
    public boolean read;
    public long timestamp;
}
