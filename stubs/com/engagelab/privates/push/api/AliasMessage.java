// Stand-in for EngageLab MTPush (com.engagelab.privates), not served by Maven Central. The push
// service is not reached: the registration id is generated once on this device and kept in
// SharedPreferences, and the receiver base dispatches the broadcasts it receives to its callbacks.
package com.engagelab.privates.push.api;

import android.os.Parcel;
import android.os.Parcelable;

public class AliasMessage implements Parcelable {
    private final int sequence;
    private final String alias;
    private final int code;

    public AliasMessage(int sequence, String alias, int code) {
        this.sequence = sequence;
        this.alias = alias;
        this.code = code;
    }

    protected AliasMessage(Parcel in) {
        sequence = in.readInt();
        alias = in.readString();
        code = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sequence);
        dest.writeString(alias);
        dest.writeInt(code);
    }

    public int getSequence() {
        return sequence;
    }

    public String getAlias() {
        return alias;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "AliasMessage{sequence=" + sequence + ", alias=" + alias + ", code=" + code + "}";
    }

    public static final Creator<AliasMessage> CREATOR = new Creator<AliasMessage>() {
        @Override
        public AliasMessage createFromParcel(Parcel in) {
            return new AliasMessage(in);
        }

        @Override
        public AliasMessage[] newArray(int size) {
            return new AliasMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
