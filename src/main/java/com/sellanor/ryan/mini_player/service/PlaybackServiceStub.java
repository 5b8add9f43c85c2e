/*
 * Service-side half of the binder link, subclassed by PlaybackServiceImpl. The constructor
 * registers the object under the interface descriptor, so asInterface in the same process returns
 * it directly, while other processes get a PlaybackServiceProxy. onTransact unpacks each incoming
 * code, checks the interface token, calls the matching method on this object and writes the reply
 * in the order the proxy reads it: the exception header first, then any result.
 */
package com.sellanor.ryan.mini_player.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.sellanor.ryan.mini_player.model.PlayList;

public abstract class PlaybackServiceStub extends Binder implements IPlaybackService {
    /**
     * Registering the descriptor is what lets queryLocalInterface find this object, so local
     * callers skip parceling.
     */
    public PlaybackServiceStub() {
        this.attachInterface(this, "com.sellanor.ryan.mini_player.service.IPlaybackService");
    }

    /**
     * Returns null for a null binder, this same object for a local stub, and otherwise a proxy
     * that transacts on the binder.
     */
    public static IPlaybackService asInterface(IBinder b) {
        if (b == null) {
            return null;
        } else {
            IInterface iin = b.queryLocalInterface("com.sellanor.ryan.mini_player.service.IPlaybackService");
            if (iin != null && iin instanceof IPlaybackService) {
                return (IPlaybackService)iin;
            } else {
                return new PlaybackServiceProxy(b);
            }
        }
    }

    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch(code) {
            case 1:
                // Fails the transaction when the caller's token does not name this interface.
                data.enforceInterface("com.sellanor.ryan.mini_player.service.IPlaybackService");
                this.playNext();
                reply.writeNoException();
                break;
            case 2:
                data.enforceInterface("com.sellanor.ryan.mini_player.service.IPlaybackService");
                this.playPrevious();
                reply.writeNoException();
                break;
            case 3:
                data.enforceInterface("com.sellanor.ryan.mini_player.service.IPlaybackService");
                boolean suc = this.play();
                reply.writeNoException();
                // play's boolean result is sent as 1 or 0 after the header.
                reply.writeInt(suc ? 1 : 0);
                break;
            case 4:
                data.enforceInterface("com.sellanor.ryan.mini_player.service.IPlaybackService");
                int pos = this.getPosition();
                reply.writeNoException();
                reply.writeInt(pos);
                break;
            case 5:
                data.enforceInterface("com.sellanor.ryan.mini_player.service.IPlaybackService");
                boolean playing = this.isPlaying();
                reply.writeNoException();
                reply.writeInt(playing ? 1 : 0);
                break;
            case 6:
                data.enforceInterface("com.sellanor.ryan.mini_player.service.IPlaybackService");
                boolean paused = this.isPaused();
                reply.writeNoException();
                reply.writeInt(paused ? 1 : 0);
                break;
            case 7:
                data.enforceInterface("com.sellanor.ryan.mini_player.service.IPlaybackService");
                PlayList result = this.getPlayList();
                reply.writeNoException();
                // A leading 1 or 0 marks whether a playlist follows, so a null result survives the
                // trip.
                if (result != null) {
                    reply.writeInt(1);
                    // The return-value flag tells the playlist's writeToParcel it is writing a
                    // reply.
                    result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                break;
            case 8:
                data.enforceInterface("com.sellanor.ryan.mini_player.service.IPlaybackService");
                this.seekTo(data.readInt());
                reply.writeNoException();
                break;
            case 9:
                data.enforceInterface("com.sellanor.ryan.mini_player.service.IPlaybackService");
                PlayList playList;
                // Reads the presence marker the proxy wrote; on 0 the service's playlist is set to
                // null.
                if (0 != data.readInt()) {
                    playList = PlayList.CREATOR.createFromParcel(data);
                } else {
                    playList = null;
                }
                this.setPlayList(playList);
                reply.writeNoException();
                break;
            case 10:
                data.enforceInterface("com.sellanor.ryan.mini_player.service.IPlaybackService");
                boolean flag = false;
                if (0 != data.readInt()) {
                    flag = true;
                }
                this.setCurrentSongFlag(flag);
                reply.writeNoException();
                break;
            case 11:
                data.enforceInterface("com.sellanor.ryan.mini_player.service.IPlaybackService");
                this.pause();
                reply.writeNoException();
                break;
            case 12:
                data.enforceInterface("com.sellanor.ryan.mini_player.service.IPlaybackService");
                this.stop();
                reply.writeNoException();
                break;
            case 13:
                data.enforceInterface("com.sellanor.ryan.mini_player.service.IPlaybackService");
                this.release();
                reply.writeNoException();
                break;
            // Answers the framework's descriptor query with the same string used for tokens.
            case INTERFACE_TRANSACTION:
                reply.writeString("com.sellanor.ryan.mini_player.service.IPlaybackService");
                break;
            default:
                return super.onTransact(code, data, reply, flags);
        }


        return true;
    }
}
