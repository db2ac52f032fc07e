/*
 * Pong payload whose u field is copied from TempUser.USER_ID when the object is created.
 */
package com.galveto.lgbtmessenger.socket.models;

import com.galveto.lgbtmessenger.data.user.TempUser;

public class PostPong {
    public String tt="post.pong";
    public String u = TempUser.USER_ID;
}
