/*
 * Holds shared Universal Image Loader display settings, built once when the interface is first
 * used, since interface fields are implicitly public static final.
 */
package com.ixratix.dsprqw.application;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ixratix.dsprqw.R;

public interface ImageLoaderOptions {

	/** 规定显示图片的属性; */
	DisplayImageOptions options2 = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.mipmap.defaultpicture)
			.showImageForEmptyUri(R.mipmap.defaultpicture)
			.showImageOnFail(R.mipmap.defaultpicture).cacheInMemory(true)
			.cacheOnDisk(true).build();


	/**
	 * Identical to options2: one placeholder covers loading, an empty URI and failure, with memory
	 * and disk caching on.
	 */
	DisplayImageOptions options_loop = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.mipmap.defaultpicture)
			.showImageForEmptyUri(R.mipmap.defaultpicture)
			.showImageOnFail(R.mipmap.defaultpicture).cacheInMemory(true)
			.cacheOnDisk(true).build();

}
