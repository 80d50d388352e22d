// Stand-in for the TV VIP SDK's task that sends one text message on a page socket.
package com.tencent.ktcp.vipsdk;

class SendTextTask implements Runnable {
    private final WebSocket socket;
    private final String text;

    SendTextTask(WebSocket socket, String text) {
        this.socket = socket;
        this.text = text;
    }

    @Override
    public void run() {
        if (socket.client != null) {
            socket.client.send(text);
        }
    }
}
