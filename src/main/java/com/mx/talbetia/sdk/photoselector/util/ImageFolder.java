/*
 * Holds one device folder's pictures and name; AlbumActivity raises count with every picture it
 * adds.
 */
package com.mx.talbetia.sdk.photoselector.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of one device folder.
 */
public class ImageFolder {
	public List<ImageItem> images = new ArrayList<ImageItem>();
	public String name;
	public int count;
}
