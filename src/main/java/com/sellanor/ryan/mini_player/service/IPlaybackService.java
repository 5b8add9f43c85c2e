/*
 * Declares the playback operations a client can call on the service through a binder. Each method
 * may throw RemoteException because PlaybackServiceProxy forwards every call as a binder
 * transaction, while PlaybackServiceImpl runs the same calls directly inside the service process.
 * Extending IInterface lets either side hand back its underlying binder.
 */
package com.sellanor.ryan.mini_player.service;

import android.os.IInterface;
import android.os.RemoteException;

import com.sellanor.ryan.mini_player.model.PlayList;

public interface IPlaybackService extends IInterface {
    void setPlayList(PlayList playList) throws RemoteException;
    void setCurrentSongFlag(boolean flag) throws RemoteException;
    void playNext() throws RemoteException;
    void playPrevious() throws RemoteException;
    boolean play() throws RemoteException;
    int getPosition() throws RemoteException;
    void seekTo(int time) throws RemoteException;
    boolean isPlaying() throws RemoteException;
    boolean isPaused() throws RemoteException;
    PlayList getPlayList() throws RemoteException;
    void pause() throws RemoteException;
    void stop() throws RemoteException;
    void release() throws RemoteException;
}
