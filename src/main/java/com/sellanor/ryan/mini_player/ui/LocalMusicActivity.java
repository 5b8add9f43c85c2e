/*
 * Lists the songs on the device and plays a song when it is tapped. The adapter and the load task
 * share songArrayList, and the tapped position indexes that list. A tap builds a new one-song
 * PlayList, hands it to the shared PlaybackManager and starts playback, replacing whatever was
 * queued.
 */
package com.sellanor.ryan.mini_player.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sellanor.ryan.mini_player.PlaybackManager;
import com.sellanor.ryan.mini_player.R;
import com.sellanor.ryan.mini_player.model.PlayList;
import com.sellanor.ryan.mini_player.model.Song;

import java.util.ArrayList;

public class LocalMusicActivity extends Activity implements AdapterView.OnItemClickListener {

    private ListView listView;
    TextView countText;
    TextView emptyView;
    ProgressBar loadingBar;
    LocalMusicAdapter adapter;
    /**
     * Backing list for the adapter; onItemClick indexes it by row position, so it must match what
     * is shown.
     */
    ArrayList<Song> songArrayList = new ArrayList<Song>();

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.local_music);
        listView = (ListView)findViewById(R.id.list_local_music);
        countText = (TextView)findViewById(R.id.tv_num_of_local_music);
        loadingBar = (ProgressBar)findViewById(R.id.pb_loading);
        emptyView = (TextView)findViewById(R.id.tv_list_empty);
        
        adapter = new LocalMusicAdapter(this,this,R.layout.music_list_item,songArrayList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        
        LocalMusicLoadTask loadTask = new LocalMusicLoadTask(this,this);
        loadTask.execute();
    }

    @Override
    public void onItemClick(AdapterView parent,View view,int position,long id){
        // A fresh playlist holding only the tapped song, so playback does not continue into the
        // rest of the local list.
        PlayList list = new PlayList();
        Song song = songArrayList.get(position);
        Log.d("LocalMusicActivity","song: " + song.title);
        list.songs.add(song);
        // The application context is passed so the manager does not hold on to this activity.
        PlaybackManager manager = PlaybackManager.getInstance(this.getApplicationContext());

        // The manager's calls can throw RemoteException; it is only printed and the tap does
        // nothing further.
        try {
            manager.setPlayList(list);
            manager.start();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
