/*
 * Draws small sparkles at random points of a rectangle; each grows to a random size, shrinks back
 * to zero and then disappears. A TwinkleAnim must be constructed first, because reset converts dp
 * through the static context. initTwinkles must run before any draw. drawTwinkles advances the
 * state at most once per 33 ms and draws each live sparkle as a bitmap frame, or as a white circle
 * when no frames were set at reset.
 */
package com.prinotra.android.YouFace;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.Random;

// 반짝거리는 작은 별 애니매이션 구현 class
public class TwinkleAnim
{
	/**
	 * Static, so the context of the last constructed TwinkleAnim is the one every dp2Px call uses.
	 */
	static private Context appContext;

	private int count = 15;

	private Twinkle[] twinkles;
	private Bitmap[] frames = null;

	private Rect bounds;

	private long updateTime;
	private int frameIntervalMs;
	private long lastFrameTime;

	private Random random;
	// The fallback circles, drawn when no frames are set.
	private final Paint circlePaint = new Paint( Paint.ANTI_ALIAS_FLAG );


	class Twinkle
	{
		public int x;
		public int y;
		public int radius;

		public boolean done;
		public int frameIndex;
		public int cycles;
		public int maxCycles;
		public int maxRadius;
		public int radiusStep;

		final TwinkleAnim owner;
		public Twinkle(TwinkleAnim owner)
		{
			this.owner = owner;
		}

		void reset()
		{
			// Sizes scale with density. At densityDpi 480, dp2Px(20) is 60, so maxRadius falls in
			// 60..179, the start radius in 0..29 and the step in 3..17 px.
			int TWINKLE_MAX_RADIUS = dp2Px( 20 );
			// nextInt needs a positive bound, so bounds must be at least one pixel wide and high.
			x = owner.bounds.left + owner.random.nextInt( owner.bounds.width() );
			y = owner.bounds.top + owner.random.nextInt( owner.bounds.height() );

			done = false;
			// -1 selects the circle fallback; frames set after this reset are not used by this
			// sparkle.
			frameIndex = owner.frames != null ? owner.random.nextInt( owner.frames.length ) : -1;
			cycles = 0;
			// nextInt(1) is always 0, so every sparkle runs exactly one grow-and-shrink cycle.
			maxCycles = owner.random.nextInt( 1 ) + 1;
			maxRadius = owner.random.nextInt( TWINKLE_MAX_RADIUS * 2 ) + TWINKLE_MAX_RADIUS;
			radius = owner.random.nextInt( TWINKLE_MAX_RADIUS / 2 );
			radiusStep = owner.random.nextInt( TWINKLE_MAX_RADIUS / 4 ) + dp2Px( 1 );
		}
	}


	public TwinkleAnim( Context context )
	{
		appContext = context;
		random = new Random( System.currentTimeMillis() );
		updateTime = System.currentTimeMillis();
		frameIntervalMs = 1000 / 30;
		lastFrameTime = 0;
		circlePaint.setColor( Color.WHITE );
	}

	public void initTwinkles( int count, RectF area )
	{
		this.count = count;
		twinkles = new Twinkle[ count ];
		// Rounded to whole pixels; an area under one pixel wide or high makes reset throw.
		bounds = new Rect( Math.round( area.left ), Math.round( area.top ), Math.round( area.right ), Math.round( area.bottom ) );

		for( int i = 0; i < this.count; ++i )
		{
			twinkles[i] = new Twinkle( this );
			twinkles[i].reset();
		}
	}

	public void setFrames( Bitmap[] frames )
	{
		this.frames = frames;
	}

	/**
	 * True once every sparkle has shrunk to zero; requires initTwinkles to have run.
	 */
	public boolean isFinished()
	{
		int doneCount = 0;
		for( int i = 0; i < this.count; ++i )
		{
			if( twinkles[i].done )
				++doneCount;
		}
		return ( doneCount == this.count );
	}

	void drawTwinkles( Canvas canvas )
	{
		long now = System.currentTimeMillis();
		if( now > lastFrameTime + frameIntervalMs )
		{
			lastFrameTime = now;
			updateTwinkles();
		}

		for( int i = 0; i < this.count; ++i )
		{
			Twinkle t = twinkles[i];
			if( t.done )
				continue;

			int r = t.radius;
			int cx = t.x;
			int cy = t.y;

			if( t.frameIndex >= 0 )
			{
				Bitmap bmp = frames[t.frameIndex];
				Rect src = new Rect( 0, 0, bmp.getWidth(), bmp.getHeight() );
				// The radius is used as the full edge length: radius 40 draws a 40 by 40 bitmap,
				// or a circle of radius 20.
				Rect dst = new Rect( cx - r/2, cy - r/2, cx + r/2, cy + r/2 );
				canvas.drawBitmap( bmp, src, dst, null );
			}
			else
			{
				canvas.drawCircle( cx, cy, r/2, circlePaint );
			}
		}
	}

	void updateTwinkles()
	{
		updateTime = System.currentTimeMillis();
		for( int i = 0; i < this.count; ++i )
		{
			Twinkle t = twinkles[i];
			if( t.done )
				continue;

			// The step is positive while growing; reaching maxRadius flips it, and reaching zero
			// or below ends the cycle. With radius 10, step 20 and max 60, the radius goes 30, 50,
			// 70, flips, then 50, 30, 10, -10, and the sparkle is done.
			t.radius += t.radiusStep;
			if( t.radius <= 0 )
			{
				t.cycles++;
				if ( t.cycles >= t.maxCycles )
					t.done = true;
				else
					t.radiusStep *= -1;
			}
			if( t.radius >= t.maxRadius )
			{
				t.radiusStep *= -1;
			}
		}
	}

	public static int dp2Px( float dp )
	{
		// Scale is densityDpi over 160, and the cast truncates, so 1 dp at 120 dpi gives 0 px.
		float scale = appContext.getResources().getDisplayMetrics().densityDpi / 160.f;
		int px = (int)( scale * dp );
		return px;
	}

}
