/*
 * Holds a course's section list. Each section pairs server fields with playback state that is
 * written through setters. A section can be written to a Parcel, but only its server fields are
 * carried.
 */
package com.selmeto.app.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * Reply of /courses/sections.
 */
public class UserMicroClassSectionBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * A section; is_try "1" is free to listen. The rest is the player's state.
     */
    public static class DataBean implements Parcelable {
        private int section_id;
        private String title;
        private String audio_url;
        private String is_try;
        private String is_buy;
        /**
         * playing, duration, currentPosition and buffer start at false or 0 and are not parcelled.
         * A copy rebuilt from a Parcel starts with them reset.
         */
        private boolean playing;
        private int duration;
        private int currentPosition;
        private int buffer;

        public int getSection_id() {
            return section_id;
        }

        public String getTitle() {
            return title;
        }

        public String getAudio_url() {
            return audio_url;
        }

        public String getIs_try() {
            return is_try;
        }

        public String getIs_buy() {
            return is_buy;
        }

        public boolean isPlaying2() {
            return playing;
        }

        public void setPlaying(boolean playing) {
            this.playing = playing;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setCurrentPosition(int currentPosition) {
            this.currentPosition = currentPosition;
        }

        public void setBuffer(int buffer) {
            this.buffer = buffer;
        }

        @Override
        public int describeContents() {
            // 0 because no file descriptors are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the read order in CREATOR: one int, then four strings.
            // Any new parcelled field must go at the same position in both.
            dest.writeInt(section_id);
            dest.writeString(title);
            dest.writeString(audio_url);
            dest.writeString(is_try);
            dest.writeString(is_buy);
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                // Uses the no-arg constructor and sets the private fields directly. This is
                // allowed because CREATOR is nested inside DataBean.
                DataBean bean = new DataBean();
                bean.section_id = in.readInt();
                bean.title = in.readString();
                bean.audio_url = in.readString();
                bean.is_try = in.readString();
                bean.is_buy = in.readString();
                return bean;
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
