package com.example.mycompose.ammusic

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import androidx.media3.common.Player
import androidx.media3.session.MediaSessionService
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/**
 * The host's part, which Robolectric does not do by itself: starts the API stub on the port of
 * api_base_url and binds PlaybackService, so MainActivity's MediaController can connect.
 */
class AppHostRule : ExternalResource() {
    private lateinit var stub: HttpServer
    private lateinit var service: ServiceController<PlaybackService>

    /** The service's own player, which the session and its notification follow. */
    val sessionPlayer: Player get() = service.get().sessions.first().player

    fun connectedControllerCount() = service.get().sessions.first().connectedControllers.size

    override fun before() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        stub = MusicApiStub.start(Uri.parse(app.getString(R.string.api_base_url)).port)
        service = Robolectric.buildService(PlaybackService::class.java).create()
        val component = ComponentName(app, PlaybackService::class.java)
        val intent = Intent(MediaSessionService.SERVICE_INTERFACE).setComponent(component)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, service.get().onBind(intent))
    }

    override fun after() {
        service.destroy()
        stub.stop(0)
    }
}
