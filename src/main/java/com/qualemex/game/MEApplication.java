package com.qualemex.game;

import android.app.Application;

/**
 * The game's application class. Channel SDKs expect the application to be the SDK's own, so
 * MEGameProxy.login checks for it.
 */
public class MEApplication extends Application {
}
