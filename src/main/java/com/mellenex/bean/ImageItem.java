/*
 * A serializable image entry with public id, path and selection flag fields.
 */
package com.mellenex.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
	public String imageId;
	public String imagePath;
	public boolean isSelected;
}
