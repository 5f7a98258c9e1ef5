/*
 * All four fields are strings with getters only, so callers must compare type as a string and
 * never as an int.
 */
package com.zenlaren.Models;

/**
 * A chat message; type "1" sent text, "2" sent image, "3" received text, "4" received image.
 */
public class Message {
    private String type;
    private String time;
    private String content;
    private String username;

    public String getType() { return type; }
    public String getTime() { return time; }
    public String getContent() { return content; }
    public String getUsername() { return username; }
}
