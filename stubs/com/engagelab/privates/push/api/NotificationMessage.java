// Stand-in for EngageLab MTPush (com.engagelab.privates), not served by Maven Central. The push
// service is not reached: the registration id is generated once on this device and kept in
// SharedPreferences, and the receiver base dispatches the broadcasts it receives to its callbacks.
package com.engagelab.privates.push.api;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.Bundle;

public class NotificationMessage implements Parcelable {
    private final String messageId;
    private final int notificationId;
    private final String title;
    private final String content;
    private final Bundle extras;

    public NotificationMessage(String messageId, int notificationId, String title, String content, Bundle extras) {
        this.messageId = messageId;
        this.notificationId = notificationId;
        this.title = title;
        this.content = content;
        this.extras = extras;
    }

    protected NotificationMessage(Parcel in) {
        messageId = in.readString();
        notificationId = in.readInt();
        title = in.readString();
        content = in.readString();
        extras = in.readBundle(NotificationMessage.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(messageId);
        dest.writeInt(notificationId);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeBundle(extras);
    }

    public String getMessageId() {
        return messageId;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public Bundle getExtras() {
        return extras;
    }

    @Override
    public String toString() {
        return "NotificationMessage{messageId=" + messageId + ", notificationId=" + notificationId
                + ", title=" + title + ", content=" + content + ", extras=" + extras + "}";
    }

    public static final Creator<NotificationMessage> CREATOR = new Creator<NotificationMessage>() {
        @Override
        public NotificationMessage createFromParcel(Parcel in) {
            return new NotificationMessage(in);
        }

        @Override
        public NotificationMessage[] newArray(int size) {
            return new NotificationMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
