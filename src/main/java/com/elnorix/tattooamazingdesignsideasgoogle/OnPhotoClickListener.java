/*
 * index is the tapped photo's position in the grid, counted from zero.
 */
package com.elnorix.tattooamazingdesignsideasgoogle;

/** Told which photo of the grid was tapped. */
public interface OnPhotoClickListener {

	void openDetail(int index);
}
