package com.BrariTo.other.UsaLiveDriver;

/**
 * One chat message as Chat reads it from services/<id>/messages. typeChat is "driver" or
 * "greeter"; a voice note has messageChat "< audio >" and the file name in audioChat (else null).
 */
public class ObjetoChat {
    public String messageChat;
    public String timeChat;
    public String typeChat;
    public String userChat;
    public String audioChat;

    public ObjetoChat(String messageChat, String idChat, String timeChat, String typeChat, String userChat, String audioChat) {
        this.messageChat = messageChat;
        this.timeChat = timeChat;
        this.typeChat = typeChat;
        this.userChat = userChat;
        this.audioChat = audioChat;
    }
}
