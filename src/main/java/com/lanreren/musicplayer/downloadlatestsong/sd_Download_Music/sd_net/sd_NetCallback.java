/*
 * Receives either a typed result or the exception that ended an operation.
 */
package com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_net;

public abstract class sd_NetCallback<T> {
    public abstract void onSuccess(T t);

    public abstract void onFailure(Exception exc);
}
