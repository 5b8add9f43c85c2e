/*
 * Shows the songs of one playlist passed in the "play_list" extra and plays from a tapped row. The
 * adapter is built over playList.songs, so row positions index that list for both playback and
 * context-menu deletes. Songs are imported by opening ImportMusicActivity with request code 1; a
 * RESULT_OK answer hands the returned songs to ImportSongsTask. After an import or a successful
 * delete, LoadPlayListSongsTask reloads the list by listId. Leaving by back press or the back
 * button always reports RESULT_OK.
 */
package com.sellanor.ryan.mini_player.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sellanor.ryan.mini_player.PlaybackManager;
import com.sellanor.ryan.mini_player.R;
import com.sellanor.ryan.mini_player.model.PlayList;
import com.sellanor.ryan.mini_player.model.PlayerDatabase;
import com.sellanor.ryan.mini_player.model.Song;

import java.util.ArrayList;

public class PlayListActivity extends Activity implements AdapterView.OnItemClickListener{
    private ListView listView;
    private TextView countText;
    private TextView nameText;
    PlayerDatabase playListDatabase;
    SongListAdapter adapter;
    PlayList playList;
    View emptyView;
    ProgressBar loadingBar;

    /**
     * Fills the num_of_local_music format with a single count, e.g. 5 gives the string with 5 in
     * its slot.
     */
    final void updateCountText(int count){
        String format_str = this.getResources().getString(R.string.num_of_local_music);
        String count_str = String.format(format_str,count);
        countText.setText(count_str);
    }

    protected void onActivityResult (int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // Cancelled or failed results are ignored, and so is any request code other than 1.
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode){
                // Request 1 is the import launched from onClick; the songs come back under the key
                // ImportMusicActivity writes.
                case 1:
                    // Both the intent and its extra are checked for null before starting the
                    // import task.
                    if(data != null){
                        ArrayList<Song> songs = data.getParcelableArrayListExtra("imported_music");
                        if(songs != null){
                            ImportSongsTask importSongsTask = new ImportSongsTask(this,songs);
                            importSongsTask.execute();
                        }
                    }
                    break;
            }

        }
    }


    /**
     * Back press reports RESULT_OK just as the back button does, so the caller sees the same
     * result either way.
     */
    public void onBackPressed(){
        this.setResult(Activity.RESULT_OK);
        finish();
    }

    public void onClick(View view){
        switch (view.getId()){
            case R.id.bt_back:
                this.setResult(Activity.RESULT_OK);
                finish();
                break;
            case R.id.bt_import_local:
                // Request code 1 ties this launch to the branch in onActivityResult.
                Intent importMusicIntent = new Intent(this, ImportMusicActivity.class);
                startActivityForResult(importMusicIntent, 1);
                break;
        }
    }

    public boolean onContextItemSelected(MenuItem item){
        switch (item.getItemId()){
            case R.id.item_delete:
                AdapterView.AdapterContextMenuInfo info =
                        (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
                // The menu position indexes playList.songs directly, because the adapter shows
                // that same list.
                Song song = playList.songs.get(info.position);
                int deleted = playListDatabase.deleteSong(song.id);
                Log.d("LocalMusicActivity","song id " + song.id);
                // The list is reloaded only when the database reports at least one deleted row.
                if(deleted > 0){
                    LoadPlayListSongsTask loadSongsTask = new LoadPlayListSongsTask(this,playList.listId);
                    loadSongsTask.execute();
                }
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.play_list);
        Intent intent = this.getIntent();
        if(intent != null){
            playList = intent.getParcelableExtra("play_list");
        }
        // Views, adapter and loading are set up only when a playlist arrived; without one the
        // layout shows with nothing filled in.
        if(playList != null){
            listView = (ListView)findViewById(R.id.lv_play_list);
            countText = (TextView)findViewById(R.id.tv_num_of_music);
            nameText = (TextView)findViewById(R.id.tv_list_name);
            emptyView = findViewById(R.id.view_playlist_empty);
            loadingBar = (ProgressBar)findViewById(R.id.pb_loading);

            // The empty view starts hidden.
            emptyView.setVisibility(View.GONE);

            playListDatabase = PlayerDatabase.getInstance(this);

            this.adapter = new SongListAdapter(this,this,R.layout.music_list_item,playList.songs);
            this.listView.setAdapter(adapter);
            this.listView.setOnItemClickListener(this);
            this.registerForContextMenu(listView);

            // Shows the count stored on the playlist before its songs finish loading.
            this.updateCountText(this.playList.songCount);
            this.nameText.setText(this.playList.name);

            LoadPlayListSongsTask loadSongsTask = new LoadPlayListSongsTask(this,playList.listId);
            loadSongsTask.execute();
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        // The delete menu is inflated only for the song list.
        if (view.getId() == R.id.lv_play_list) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.context_menu, menu);
        }
    }

    @Override
    public void onItemClick(AdapterView parent,View view,int position,long id){
        // The tapped position becomes the current index, so the whole list is handed to the
        // manager and playback begins at that song.
        playList.currentIndex = position;
        PlaybackManager playbackManager = PlaybackManager.getInstance(this.getApplicationContext());
        Log.d("MiniPlayer","PlayLists: " + playbackManager);

        try {
            playbackManager.setPlayList(this.playList);
            playbackManager.start();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
