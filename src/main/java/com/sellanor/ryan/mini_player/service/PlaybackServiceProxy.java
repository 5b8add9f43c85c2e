/*
 * Client-side half of the binder link: turns each IPlaybackService call into a transaction on the
 * remote binder. Every method follows the same steps: obtain data and reply parcels, write the
 * interface token, write the arguments, transact with the code that PlaybackServiceStub.onTransact
 * switches on, rethrow any remote exception with readException, read the result, and recycle both
 * parcels in finally. Booleans travel as 1 or 0, and a playlist is preceded by a 1 or 0 presence
 * marker. Argument and result order must match the stub exactly.
 */
package com.sellanor.ryan.mini_player.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.sellanor.ryan.mini_player.model.PlayList;

/**
 * Built by PlaybackServiceStub.asInterface only when the binder is not a local stub.
 */
class PlaybackServiceProxy implements IPlaybackService {

    private IBinder remote;

    PlaybackServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    /**
     * Code 1 pairs with the stub's call to playNext; no arguments and no result.
     */
    public void playNext() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.sellanor.ryan.mini_player.service.IPlaybackService");
            // Flag 0 makes this a blocking two-way call, so the reply holds the remote outcome
            // once transact returns.
            this.remote.transact(1, data, reply, 0);
            // Rethrows, in this process, an exception the service wrote into the reply header; it
            // must be read before any result.
            reply.readException();
        } finally {
            // Recycled in finally, so the pooled parcels go back even when transact or
            // readException throws.
            reply.recycle();
            data.recycle();
        }

    }

    @Override
    public void seekTo(int time) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.sellanor.ryan.mini_player.service.IPlaybackService");
            // The position travels as a plain int, read by the stub's case 8 with readInt.
            data.writeInt(time);
            this.remote.transact(8, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void setPlayList(PlayList playList) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.sellanor.ryan.mini_player.service.IPlaybackService");
            // Writes the presence marker that the stub's case 9 reads; 0 makes the service receive
            // a null playlist.
            if (playList != null) {
                data.writeInt(1);
                playList.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            this.remote.transact(9, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void setCurrentSongFlag(boolean flag) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.sellanor.ryan.mini_player.service.IPlaybackService");
            // Encoded as 1 or 0; the stub's case 10 treats any nonzero value as true.
            data.writeInt(flag ? 1 : 0);
            this.remote.transact(10, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Returns the binder this proxy wraps, not a local object.
     */
    public IBinder asBinder() {
        return this.remote;
    }

    public void playPrevious() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.sellanor.ryan.mini_player.service.IPlaybackService");
            this.remote.transact(2, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public boolean play() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        boolean result;
        try {
            data.writeInterfaceToken("com.sellanor.ryan.mini_player.service.IPlaybackService");
            this.remote.transact(3, data, reply, 0);
            reply.readException();
            // The stub writes 1 for success, so any nonzero value is read as true.
            result = reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }

        return result;
    }

    public int getPosition() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        int result;
        try {
            data.writeInterfaceToken("com.sellanor.ryan.mini_player.service.IPlaybackService");
            this.remote.transact(4, data, reply, 0);
            reply.readException();
            // The position comes back in the same unit seekTo takes.
            result = reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }

        return result;
    }

    public boolean isPlaying() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        boolean result;
        try {
            data.writeInterfaceToken("com.sellanor.ryan.mini_player.service.IPlaybackService");
            this.remote.transact(5, data, reply, 0);
            reply.readException();
            result = reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }

        return result;
    }

    public boolean isPaused() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        boolean result;
        try {
            data.writeInterfaceToken("com.sellanor.ryan.mini_player.service.IPlaybackService");
            this.remote.transact(6, data, reply, 0);
            reply.readException();
            result = reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }

        return result;
    }

    public PlayList getPlayList() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        PlayList result;
        try {
            data.writeInterfaceToken("com.sellanor.ryan.mini_player.service.IPlaybackService");
            this.remote.transact(7, data, reply, 0);
            reply.readException();
            // A 0 marker means the service had no playlist; otherwise the playlist is rebuilt with
            // its CREATOR from the rest of the reply.
            if (reply.readInt() != 0) {
                result = PlayList.CREATOR.createFromParcel(reply);
            } else {
                result = null;
            }
        } finally {
            reply.recycle();
            data.recycle();
        }

        return result;
    }

    public void pause() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.sellanor.ryan.mini_player.service.IPlaybackService");
            // Code 11 pairs with the stub's call to pause.
            this.remote.transact(11, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }

    }

    public void stop() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.sellanor.ryan.mini_player.service.IPlaybackService");
            // Code 12 pairs with the stub's call to stop.
            this.remote.transact(12, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }

    }

    public void release() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.sellanor.ryan.mini_player.service.IPlaybackService");
            // Code 13 pairs with the stub's call to release.
            this.remote.transact(13, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }

    }
}
