/*
 * Builds the playback notification and puts the service in the foreground each time the engine
 * starts playback.
 */
package com.sellanor.ryan.mini_player.service;

import com.sellanor.ryan.mini_player.NotificationHelper;
import com.sellanor.ryan.mini_player.R;

class ServiceForegroundNotifier implements ForegroundCallback {
    final PlaybackService service;

    ServiceForegroundNotifier(PlaybackService service) {
        this.service = service;
    }

    @Override
    public void showNotification() {
        // Rebuilt on every call, with the app name as title and empty text, and kept on the
        // service.
        service.notification = NotificationHelper.buildNotification(service.getApplicationContext(),
                service.getResources().getString(R.string.app_name),
                "");
        // Always notification id 1, so repeated calls replace the same notification rather than
        // adding new ones.
        service.startForeground(1, service.notification);
    }
}
