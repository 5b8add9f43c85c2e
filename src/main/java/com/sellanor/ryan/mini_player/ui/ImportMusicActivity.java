/*
 * Shows the device's songs as a checklist and returns the checked ones to the screen that opened
 * it. songArrayList holds the songs and selectList holds one checked flag per song, at the same
 * index. Row taps, the select-all control and the finish button all change or read those flags,
 * and each change rewrites the "total / selected" label. On finish, the checked songs go back
 * under the "imported_music" extra with RESULT_OK, which PlayListActivity reads. With nothing
 * checked, a toast is shown and the screen stays open.
 */
package com.sellanor.ryan.mini_player.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanor.ryan.mini_player.R;
import com.sellanor.ryan.mini_player.model.Song;

import java.util.ArrayList;

public class ImportMusicActivity extends Activity implements View.OnTouchListener,AdapterView.OnItemClickListener{

    private ListView listView;
    private TextView selectedCountText;
    private TextView selectAllButton;
    private View selectAllView;
    TextView emptyView;
    ProgressBar loadingBar;
    ImportMusicAdapter adapter;
    /**
     * Songs offered for import; positions here match adapter rows and selectList entries.
     */
    ArrayList<Song> songArrayList = new ArrayList<Song>();
    private boolean allSelected = false;
    /**
     * Checked flags, one per song in songArrayList at the same index; every selection method below
     * depends on the two lists staying the same length.
     */
    ArrayList<Boolean> selectList = new ArrayList<Boolean>();

    /**
     * Fills the select_music format string with the total first and the checked count second, e.g.
     * 10 songs with 3 checked gives the arguments (10, 3).
     */
    void updateCountText(int selected){
        String format_str = this.getResources().getString(R.string.select_music);
        String count_str = String.format(format_str,songArrayList.size(),selected);
        selectedCountText.setText(count_str);
    }

    /**
     * Sets every flag, then notifies the adapter so visible rows redraw their checkboxes, and
     * records the state so the next select-all press flips it back.
     */
    private void setAllChecked(boolean all){
        for(int i = 0;i<selectList.size();i++){
           selectList.set(i,all);
        }
        adapter.notifyDataSetChanged();
        if(all) this.allSelected = true;
        else this.allSelected = false;
    }

    /**
     * Counts by scanning every flag, so it is linear in the song count and returns 0 for an empty
     * list.
     */
    public int countSelected(){
        int count = 0;
        for(int i = 0;i < selectList.size();i ++){
            if(selectList.get(i)) count++;
        }
        return count;
    }

    /**
     * Dispatches on the clicked view's id; ids not listed here are ignored.
     */
    public void onClick(View view){
        switch (view.getId()){
            case R.id.bt_back:
                this.finish();
                break;
            case R.id.select_all:
                // allSelected changes only through setAllChecked, so unchecking single rows does
                // not flip this branch.
                if(allSelected){
                    setAllChecked(false);
                    selectAllButton.setBackgroundResource(R.drawable.unchoosed);
                }else{
                    setAllChecked(true);
                    selectAllButton.setBackgroundResource(R.drawable.choosed);
                }
                updateCountText(countSelected());
                break;
            case R.id.bt_finished:
                // Finishing needs at least one checked song; otherwise the toast below is shown
                // and the activity stays open.
                if(countSelected()>0){
                    // The result reuses the launching intent rather than a new one, so any extras
                    // it already carries go back too.
                    Intent result = getIntent();
                    ArrayList list = new ArrayList<Song>();
                    // Copies the songs whose flag is set, in list order; e.g. flags
                    // [true,false,true] return songs 0 and 2.
                    for(int i = 0;i<selectList.size();i++){
                        if(selectList.get(i)){
                            list.add(songArrayList.get(i));
                        }
                    }
                    Log.d("LocalMusicActivity","list size: " + list.size() + " selected count: " + countSelected());
                    // PlayListActivity reads this same key with getParcelableArrayListExtra when
                    // the request succeeds.
                    result.putExtra("imported_music",list);
                    setResult(Activity.RESULT_OK,result);
                    this.finish();
                }else{
                    Toast.makeText(this,R.string.select_music_empty,Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.import_music_list);
        listView = (ListView)findViewById(R.id.lv_music_list);
        selectedCountText = (TextView)findViewById(R.id.tv_num_of_selected);
        selectAllButton = (TextView)findViewById(R.id.bt_select_all);
        emptyView = (TextView)findViewById(R.id.tv_list_empty);
        loadingBar = (ProgressBar)findViewById(R.id.pb_loading);
        selectAllView = findViewById(R.id.select_all);

        // The adapter is built over the same songArrayList that selection indexes, so a row
        // position is also a list index.
        adapter = new ImportMusicAdapter(this,this,R.layout.import_music_list_item,songArrayList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        selectAllView.setOnTouchListener(this);

        ImportMusicLoadTask loadTask = new ImportMusicLoadTask(this,this);
        loadTask.execute();

        // Nothing is checked yet, so the label starts at zero selected.
        this.updateCountText(0);
    }

    @Override
    public void onItemClick(AdapterView parent,View view,int position,long id){
        // The row's holder lets the checkbox image change in place without a full adapter refresh;
        // if the tag is missing, the flag is left unchanged but the label is still refreshed.
        ImportMusicViewHolder holder = (ImportMusicViewHolder)view.getTag();
        if(holder != null){
            if(selectList.get(position)){
                selectList.set(position, false);
                holder.selectView.setBackgroundResource(R.drawable.unchoosed);
            }else{
                selectList.set(position, true);
                holder.selectView.setBackgroundResource(R.drawable.choosed);
            }

        }
        this.updateCountText(countSelected());
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning false leaves the touch unconsumed, so the view's normal handling still runs.
        return false;
    }
}
