package com.sellanor.ryan.mini_player.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.SeekBar;

import com.sellanor.ryan.mini_player.R;

/**
 * Use to create a volume control dialog.
 */
public class VolumeDialog extends Dialog
{
    private SeekBar seekBar;
    private SeekBar.OnSeekBarChangeListener progressListener;
    private int maxVolume;
    private int currentVolume;

    /**
     * Create a volume dialog with specify context, progress listener.
     *
     * @param context the context
     * @param cancelable is this dialog can be cancelled
     * @param progressListener the progress listener
     * @param max the maximum volume
     * @param current the current volume
     */
    public VolumeDialog(Context context, boolean cancelable,
                        SeekBar.OnSeekBarChangeListener progressListener, int max, int current)
    {
        // No cancel listener is registered.
        super(context, cancelable, (DialogInterface.OnCancelListener) null);
        this.progressListener = progressListener;
        maxVolume = max;
        currentVolume = current;
    }

    /**
     * seekBar exists only after onCreate, so the listener and values wait in fields until then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.volume_control);
        seekBar = (SeekBar)findViewById(R.id.skb_volume);
        // The listener is attached first, so it also receives the onProgressChanged calls from
        // setMax and setProgress below.
        seekBar.setOnSeekBarChangeListener(progressListener);
        // Max must be set before progress, because progress is clamped to the current max (default
        // 100). Reversed, current 120 with max 150 would end at 100.
        seekBar.setMax(maxVolume);
        seekBar.setProgress(currentVolume);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }
}
