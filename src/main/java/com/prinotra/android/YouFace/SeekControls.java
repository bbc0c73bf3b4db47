package com.prinotra.android.YouFace;

public class SeekControls {
    /** Receives the value of a seek control while it is dragged and when it is let go. */
    public interface ValueListener {
        void onValueMoved(int value);

        void onValueReleased(int value);
    }
}
