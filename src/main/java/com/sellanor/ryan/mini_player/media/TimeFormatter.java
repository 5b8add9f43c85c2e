package com.sellanor.ryan.mini_player.media;

public class TimeFormatter {

    // Milliseconds as minutes and seconds; 185000 gives "03:05".
    public static String formatTime(int millis) {
        int seconds = millis / 1000;
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}
