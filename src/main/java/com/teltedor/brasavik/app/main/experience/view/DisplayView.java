/*
 * Lays out the room's ExperienceDetail layers as stacked ImageViews and turns taps into callbacks.
 * setData takes one scale factor from the detail whose cover url equals a fixed marker string,
 * then sorts the details by type. It sizes and places one view per detail from its cached image
 * size and writes each view's bounds and child index back into that detail. onTouchEvent walks
 * those details from last to first, samples the alpha under the finger, and reports the first
 * fully opaque hit, or null, to the ObjectCallback. setData must run before touches are tested,
 * and setOnTouchListener must be called before a touch reaches a loaded list.
 */
package com.teltedor.brasavik.app.main.experience.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baofeng.soulrelay.utils.imageloader.ImageLoader2;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.target.SquaringDrawable;
import com.teltedor.brasavik.app.main.experience.model.ExperienceDetail;
import com.brasavik.common.callback.ObjectCallback;
import com.brasavik.common.glide.GlideImageLoader;
import com.brasavik.common.utils.FileCacheUtil;
import com.brasavik.common.utils.ImageSizeUtil;
import com.brasavik.common.utils.LogUtil;
import com.brasavik.common.utils.WindowUtils;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DisplayView extends RelativeLayout {

	/**
	 * The sorted list from setData; while it is null, touches are not consumed.
	 */
	private List<ExperienceDetail> experiences;

	private ObjectCallback touchListener;

	private String cacheDir;

	/**
	 * Multiplies every size and margin. It keeps its previous value if no marker detail exists,
	 * which is 0.0 on the first call and makes every view 0×0.
	 */
	private double scale;

	public DisplayView(Context context) {
		super(context);
	}

	public DisplayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DisplayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (experiences == null) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		// Later children draw above earlier ones, so walking backwards tests the visually top
		// layer first.
		for (int i = experiences.size() - 1; i >= 0; i--) {
			ExperienceDetail experience = experiences.get(i);
			// setData stores left, right, top and bottom in pageSize, columnCount, pageCount and
			// rowCount; the test includes all four edges.
			if (experience.getPageSize() <= x && experience.getColumnCount() >= x
					&& experience.getPageCount() <= y && experience.getRowCount() >= y) {
				// spanCount holds the child index assigned in setData.
				ImageView imageView = (ImageView) getChildAt(experience.getSpanCount());
				if (imageView != null) {
					Drawable drawable = imageView.getDrawable();
					if (drawable != null) {
						if (drawable instanceof GlideBitmapDrawable) {
							GlideBitmapDrawable drawableTransform = (GlideBitmapDrawable) drawable;
							Bitmap bitmap = drawableTransform.getBitmap();
							if (bitmap != null) {
								int alpha;
								try {
									// Divides by the same factor used for the view width. With
									// originalPrice 1, ratio 0.5 and scale 2 the factor is 1, so a
									// tap 40 px right of the left edge samples column 40. An
									// out-of-range pixel makes getPixel throw, and the loop moves
									// to the next layer.
									int clickX = (int) ((x - experience.getPageSize()) / (experience.getOriginalPrice() * experience.getRatio() * scale));
									int clickY = (int) ((y - experience.getPageCount()) / (experience.getPrice() * experience.getRatio() * scale));
									int pixel = bitmap.getPixel(clickX, clickY);
									alpha = Color.alpha(pixel);
								} catch (RuntimeException e) {
									e.printStackTrace();
									continue;
								}
								// Only fully opaque pixels count, so a transparent spot lets the
								// tap fall through to the layer beneath; status-0 details are
								// reported as null.
								if (alpha == 255) {
									LogUtil.debug(experience.getCoverUrl() + " ## 被点击  ##  " + alpha);
									if (experience.getStatus() == 0) {
										touchListener.onCallback(null);
										return false;
									} else {
										touchListener.onCallback(experience);
										return false;
									}
								}
							}
						} else if (drawable instanceof SquaringDrawable) {
							// This drawable exposes no bitmap, so it is drawn into a new one of
							// intrinsic size, using ARGB_8888 unless it is opaque so that alpha
							// survives.
							SquaringDrawable glideDrawable = (SquaringDrawable) drawable;
							int intrinsicWidth = glideDrawable.getIntrinsicWidth();
							int intrinsicHeight = glideDrawable.getIntrinsicHeight();
							Bitmap.Config config = glideDrawable.getOpacity() != PixelFormat.OPAQUE
									? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
							Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, config);
							Canvas canvas = new Canvas(bitmap);
							drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
							drawable.draw(canvas);
							if (bitmap != null) {
								int alpha;
								try {
									// Scales by the view's own bounds: for a view 200 px wide
									// showing a 400 px image, a tap 50 px in samples column 100.
									int px = (int) ((x - experience.getPageSize()) * intrinsicWidth / (experience.getColumnCount() - experience.getPageSize()));
									int py = (int) ((y - experience.getPageCount()) * intrinsicHeight / (experience.getRowCount() - experience.getPageCount()));
									int pixel = bitmap.getPixel(px, py);
									alpha = Color.alpha(pixel);
								} catch (RuntimeException e) {
									e.printStackTrace();
									continue;
								}
								bitmap.recycle();
								if (alpha == 255) {
									LogUtil.debug(experience.getCoverUrl() + " ## 被点击  ##  " + alpha);
									if (experience.getStatus() == 0) {
										touchListener.onCallback(null);
										return false;
									} else {
										touchListener.onCallback(experience);
										return false;
									}
								}
							}
						}
					}
				}
			}
		}
		// No layer had an opaque pixel under the finger, so the callback gets null before default
		// handling.
		touchListener.onCallback(null);
		return super.onTouchEvent(event);
	}

	public void setData(List<ExperienceDetail> items) {
		cacheDir = FileCacheUtil.getCacheDir(getContext(), "2D").getAbsolutePath();
		int windowHeight = WindowUtils.getScreenHeight();
		removeAllViews();
		int[] size;
		for (ExperienceDetail detail : items) {
			// Only the first marker detail sets scale, fitting that frame to the screen height.
			// With screen height 1920, image height 960, price 1 and ratio 1, scale is 2.
			if (detail.getCoverUrl().equals("框架")) {
				size = ImageSizeUtil.getImageSize(cacheDir + File.separator + detail.getTitle());
				scale = windowHeight / ((double) size[1] * detail.getPrice() * detail.getRatio());
				break;
			}
		}
		// Sorts the caller's list in place, so the activity's items change order too; after
		// sorting, index i becomes both the child index and the spanCount.
		Collections.sort(items, new Comparator<ExperienceDetail>() {
			@Override
			public int compare(ExperienceDetail experienceDetail, ExperienceDetail experienceDetail2) {
				Integer sort1 = experienceDetail.getType();
				Integer sort2 = experienceDetail2.getType();
				return sort1.compareTo(sort2);
			}
		});
		this.experiences = items;
		int count = items.size();
		for (int i = 0; i < count; i++) {
			ExperienceDetail detail = items.get(i);
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			StringBuilder builder = new StringBuilder();
			builder.append(cacheDir);
			builder.append(File.separator);
			builder.append(detail.getTitle());
			size = ImageSizeUtil.getImageSize(builder.toString());
			// Image width × ratio × originalPrice × scale, e.g. 300 × 1 × 1 × 2 = 600 px.
			int width = (int) ((double) size[0] * detail.getRatio() * detail.getOriginalPrice() * scale);
			int height = (int) ((double) size[1] * detail.getRatio() * detail.getPrice() * scale);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
			// sort and count hold centre coordinates in image units, and 0 leaves the margin at 0.
			// A centre of 150 at scale 2 with width 600 gives a left margin of 0.
			if (detail.getSort() != 0) {
				params.leftMargin = (int) (detail.getSort() * scale - (double) (width / 2));
			}
			if (detail.getCount() != 0) {
				params.topMargin = (int) (detail.getCount() * scale - (double) (height / 2));
				// When the view runs past the screen bottom, bottomMargin becomes negative by the
				// overflow.
				if (params.topMargin + height > windowHeight) {
					params.bottomMargin = windowHeight - params.topMargin - height;
				}
			}

			// These bounds and the index drive the hit test in onTouchEvent.
			detail.setPageCount(params.topMargin);
			detail.setRowCount(params.topMargin + height);
			detail.setPageSize(params.leftMargin);
			detail.setColumnCount(params.leftMargin + width);
			detail.setSpanCount(i);

			imageView.setLayoutParams(params);
			addView(imageView, i);
			LogUtil.debug(GlideImageLoader.toFileUri(builder.toString()) + " ##  top :: " + detail.getPageCount() + "  ## bottom :: " + detail.getRowCount());
			// The picture is fetched remotely by title, while its size came from the cached file
			// of the same name.
			ImageLoader2.getInstance().displayImage("http://img.homedesign.example/" + detail.getTitle(), imageView);
		}
	}

	public void setOnTouchListener(ObjectCallback touchListener) {
		this.touchListener = touchListener;
	}
}
