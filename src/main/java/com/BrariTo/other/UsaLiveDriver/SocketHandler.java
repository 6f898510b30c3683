/*
 * Sends the "statusApp" event on the given Socket.IO socket, passing an Emitter.Listener whose
 * call body is empty.
 */
package com.BrariTo.other.UsaLiveDriver;

import android.app.Activity;

import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.Socket;

public class SocketHandler {

    public SocketHandler() {}

    public void status(Socket socket, Activity activity){

        socket.emit("statusApp", new Emitter.Listener() {
            @Override
            public void call(Object... args) {

            }
        });



    }
}
