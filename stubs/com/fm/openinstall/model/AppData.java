// Stand-in for the OpenInstall SDK (com.fm.openinstall), shipped by its vendor as a downloaded jar
// and not served by any registry. The install-attribution service is not reached: an install has
// no attribution data, and a wake-up reads only the parameters of the link that opened the app.
package com.fm.openinstall.model;

public class AppData {
    private String channel = "";
    private String data = "";

    public AppData() {
    }

    public AppData(String channel, String data) {
        this.channel = channel == null ? "" : channel;
        this.data = data == null ? "" : data;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel == null ? "" : channel;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data == null ? "" : data;
    }

    public boolean isEmpty() {
        return channel.isEmpty() && data.isEmpty();
    }

    @Override
    public String toString() {
        return "AppData{channel=" + channel + ", data=" + data + "}";
    }
}
