/*
 * Hook the playback engine calls so the service goes foreground.
 */
package com.sellanor.ryan.mini_player.service;

interface ForegroundCallback {
    void showNotification();
}
