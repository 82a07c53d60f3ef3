// Stand-in for com.easemob.chat.MessageBody of the Easemob chat SDK (not served): the content of a
// chat message.
package com.easemob.chat;

public abstract class MessageBody {
}
