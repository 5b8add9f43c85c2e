/*
 * Lists all saved playlists, creates new ones through a dialog, and deletes them from a context
 * menu. The adapter is built over playLists, which PlayListsLoadTask fills; context-menu positions
 * and tap positions both index that list. Releasing a touch on the new-playlist view opens
 * NewPlayListDialog, whose confirm and cancel buttons use listeners holding this activity. Tapping
 * a playlist opens PlayListActivity with it as the "play_list" extra and request code 1.
 */
package com.sellanor.ryan.mini_player.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sellanor.ryan.mini_player.R;
import com.sellanor.ryan.mini_player.model.PlayList;
import com.sellanor.ryan.mini_player.model.PlayerDatabase;

import java.util.ArrayList;

public class PlayListsActivity extends Activity implements View.OnTouchListener,AdapterView.OnItemClickListener{
    private ListView listView;
    ProgressBar loadingBar;
    private View newPlayListView;
    PlayerDatabase playListDatabase;
    PlayListAdapter adapter;
    TextView emptyView;
    /**
     * Backing list for the adapter; positions from taps and the context menu index it.
     */
    ArrayList<PlayList> playLists = new ArrayList<PlayList>();
    NewPlayListDialog newPlayListDialog;
    /**
     * The dialog's button listeners are made once with this activity and attached in onCreate.
     */
    private View.OnClickListener createListener = new NewPlayListClickListener(this);
    private View.OnClickListener cancelListener = new CancelClickListener(this);

    /**
     * Each call starts a new load task with this activity.
     */
    public void loadPlayLists(){
        PlayListsLoadTask loadPlayListsTask = new PlayListsLoadTask(this,this);
        loadPlayListsTask.execute();
    }

    protected void onActivityResult (int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode,resultCode,data);

        // Results, including PlayListActivity's RESULT_OK, are only logged; the list is not
        // reloaded here.
        Log.d("PlayListsActivity","requestCode: " + requestCode + " resultCode: " + resultCode);
    }

    public void onClick(View view){
        switch (view.getId()){
        }
    }

    public boolean onContextItemSelected(MenuItem item){
        switch (item.getItemId()){
            case R.id.item_delete:
                AdapterView.AdapterContextMenuInfo info =
                        (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
                // Deletes by the playlist's listId, then reloads without checking how many rows
                // were removed.
                PlayList playList = playLists.get(info.position);
                playListDatabase.deletePlayList(playList.listId);
                PlayListsLoadTask loadPlayListsTask = new PlayListsLoadTask(this,this);
                loadPlayListsTask.execute();
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.play_lists);
        listView = (ListView)findViewById(R.id.list_play_lists);
        loadingBar = (ProgressBar)findViewById(R.id.pb_loading);
        newPlayListView = findViewById(R.id.view_new_play_list);
        emptyView = (TextView)findViewById(R.id.tv_list_empty);

        playListDatabase = PlayerDatabase.getInstance(this);
        adapter = new PlayListAdapter(this,this,R.layout.play_list_item,playLists);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        newPlayListView.setOnTouchListener(this);
        this.registerForContextMenu(listView);

        // The dialog is built once in onCreate and reused for every create request.
        newPlayListDialog = new NewPlayListDialog(this, true);
        newPlayListDialog.setConfirmListener(createListener);
        newPlayListDialog.setCancelListener(cancelListener);

        loadPlayLists();
    }

    @Override
    protected void onResume(){
        super.onResume();
        Log.d("PlayListsActivity","onResume");
    }

    @Override
    public boolean onTouch(View view,MotionEvent motionEvent){
        // The dialog opens only on finger release, not on the initial press or on moves.
        switch (motionEvent.getAction()){
            case MotionEvent.ACTION_UP:
                int id = view.getId();
                if(id == R.id.view_new_play_list){
                    newPlayListDialog.show();
                }
                break;
        }

        // The touch is not consumed, so the view's normal handling still runs.
        return false;
    }

    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        // The delete menu is inflated only for the playlist list.
        if(view.getId() == R.id.list_play_lists) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.context_menu, menu);
        }
    }

    @Override
    public void onItemClick(AdapterView parent,View view,int position,long id){
        Intent intent = new Intent(this,PlayListActivity.class);
        // The tapped playlist travels as a parcelable extra under the key PlayListActivity reads.
        intent.putExtra("play_list",playLists.get(position));
        this.startActivityForResult(intent, 1);
    }
}
