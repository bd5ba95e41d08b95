// Stand-in for EngageLab MTPush (com.engagelab.privates), not served by Maven Central. The push
// service is not reached: the registration id is generated once on this device and kept in
// SharedPreferences, and the receiver base dispatches the broadcasts it receives to its callbacks.
package com.engagelab.privates.push.api;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.Arrays;

public class TagMessage implements Parcelable {
    private final int sequence;
    private final String[] tags;
    private final int code;

    public TagMessage(int sequence, String[] tags, int code) {
        this.sequence = sequence;
        this.tags = tags;
        this.code = code;
    }

    protected TagMessage(Parcel in) {
        sequence = in.readInt();
        tags = in.createStringArray();
        code = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sequence);
        dest.writeStringArray(tags);
        dest.writeInt(code);
    }

    public int getSequence() {
        return sequence;
    }

    public String[] getTags() {
        return tags;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "TagMessage{sequence=" + sequence + ", tags=" + Arrays.toString(tags) + ", code=" + code + "}";
    }

    public static final Creator<TagMessage> CREATOR = new Creator<TagMessage>() {
        @Override
        public TagMessage createFromParcel(Parcel in) {
            return new TagMessage(in);
        }

        @Override
        public TagMessage[] newArray(int size) {
            return new TagMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
