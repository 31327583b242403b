/*
 * A static list that GalleryActivity indexes; callers fill it before opening that screen.
 */
package com.mx.talbetia.sdk.photoselector.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures handed to GalleryActivity.
 */
public class GalleryData {
	public static List<ImageItem> images = new ArrayList<ImageItem>();
}
