/*
 * A plain holder of a picture's file path and its optional thumbnail path.
 */
package com.mx.talbetia.sdk.photoselector.util;

/**
 * One picture of the device: its file and, if the media store has one, its thumbnail file.
 */
public class ImageItem {
	public String imagePath;
	public String thumbnailPath;
}
