package com.torlanix;

/**
 * The app's settings as the feature modules receive them (AppConfig is the app's one).
 */
public interface Config {
}
