/*
 * Posted one second after first focus; marks the timer done and calls launchNext.
 */
package com.epson.gps.runconnecttrek;

final class SplashDelayRunnable implements Runnable {

	final ActivitySplash splash;

	SplashDelayRunnable(final ActivitySplash inSplash) {
		splash = inSplash;
	}

	@Override
	public final void run() {
		splash.timerDone = true;
		ActivitySplash.launchNext(splash);
	}
}
