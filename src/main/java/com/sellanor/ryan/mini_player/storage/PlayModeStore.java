/*
 * Process-wide singleton over private SharedPreferences that stores the play mode as a string and
 * maps it back to a PlayMode.
 */
package com.sellanor.ryan.mini_player.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.sellanor.ryan.mini_player.PlayMode;

public class PlayModeStore {
    private Context context;

    private static PlayModeStore instance;

    private SharedPreferences prefs;

    String prefsName = "player_preference_managers";

    private PlayModeStore(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static synchronized PlayModeStore getInstance(Context context) {
        if(instance == null) {
            instance = new PlayModeStore(context);
        }
        return instance;
    }

    public PlayMode getPlayMode() {
        String mode = prefs.getString("play_mode", null);

        // Only list_once, loop_single and shuffle map to their modes; a missing or other value,
        // including loop_list or the same words in different case, reads as LOOP_LIST.
        return "list_once".equals(mode) ? PlayMode.LIST_ONCE
                : "loop_single".equals(mode) ? PlayMode.LOOP_SINGLE : "shuffle".equals(mode) ? PlayMode.SHUFFLE : PlayMode.LOOP_LIST;
    }

    public boolean setPlayMode(String playMode) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("play_mode", playMode);

        // commit writes synchronously and returns whether the write succeeded; the string is
        // stored without being checked.
        return editor.commit();
    }
}
