/*
 * Image formats that ImagePrefs stores as the format setting.
 */
package app.ui.listeners;

public enum ImageFormat { JPG, PNG, WEBP }
