/*
 * Lets the user rotate, flip and crop one photo, then hands the crop back to the caller as a PNG
 * file path. onCreate picks the source: a data URI, a "PhotoFile" path extra, or a gallery pick
 * under request 3010. loadPhoto decodes that source off the main thread into the shared bitmap
 * field, which MCropView displays. The buttons either replace that bitmap or change it in place.
 * The crop button passes the bitmap and the view's crop rectangle to saveCroppedBitmap, which
 * writes the PNG to a fixed cache path, sets the result and finishes.
 */
package com.prinotra.android.YouFace;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.telvonex.photo.editor.makeup.camera.R;
import com.prinotra.android.YouFace.libapi.BitmapHelper;
import com.prinotra.android.YouFace.libapi.Log;
import com.prinotra.android.YouFace.libapi.UriToUrl;

//--------------------------------------------------------------------------------------------------------------
public class PhotoCrop extends Activity
{
	/**
	 * Set to the most recently created activity in onCreate, and used as the context for the crop
	 * view and for resolving URIs in loadPhoto.
	 */
	static public PhotoCrop instance = null;

	/**
	 * The decoded photo being edited, null until the load task finishes. Rotation and loadPhoto
	 * replace it, flips change it in place, and the crop button reads it.
	 */
	private Bitmap			bitmap 					= null;
	private MCropView		cropView				= null;
	/**
	 * One fixed file in the app cache dir; each save overwrites it, and its path is what the
	 * caller receives under "FilePath".
	 */
	private String			tempCropPath			= null;

	private boolean			busy 					= false;
	/**
	 * Created lazily by showProgress and nulled by hideProgress, so at most one dialog is held at
	 * a time.
	 */
	private ProgressDialog 	progressDialog			= null;


	@Override public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		setContentView( R.layout.photo_crop );

		// Must be set before setupViews, which builds the crop view with instance as its context.
		instance = this;
		tempCropPath = getCacheDir() + "/" + "TempCrop";

		setupViews();

		try
		{
			Intent intent = getIntent();

			Bundle bundle = intent.getExtras();
			if( bundle == null ) bundle = new Bundle(); // a data URI alone comes with no extras
			// Only the exact string "1" shows the edit tool panel; any other value or a missing
			// extra leaves the layout as it is.
			String bEdit = (String)bundle.get("EditTool");
			if( bEdit != null && bEdit.equals("1") )
			{
				findViewById(R.id.vEditTool).setVisibility(View.VISIBLE);
			}

			// Source priority is the intent's data URI, then the "PhotoFile" path extra, then a
			// gallery pick whose result arrives in onActivityResult under request code 3010.
			Uri fileURI = intent.getData();
			if( fileURI != null )
			{
				loadPhoto( fileURI, null );
			}
			else
			{
				String photoPath = (String)bundle.get("PhotoFile");
				if( photoPath != null )
				{
					loadPhoto( null, photoPath );
				}
				else
				{
					Intent i = new Intent( Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI );
					startActivityForResult( i, 3010 );
				}
			}
		}
		catch( Exception e )
		{
			// Any failure here is only logged, and the activity stays open with an empty crop
			// view.
			e.printStackTrace();
		}
	}


	/**
	 * Adds the crop view centred in the photo layout and wires every button. The crop mode buttons
	 * share one scheme in which cropView's tag holds the currently highlighted button.
	 */
	public void setupViews()
	{
		// (1) Photo view.
		cropView = new MCropView( instance );
		RelativeLayout vPhotoLayout = findViewById( R.id.vPhotoLayout );
		RelativeLayout.LayoutParams pp = new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.WRAP_CONTENT,
										RelativeLayout.LayoutParams.WRAP_CONTENT );
		pp.addRule( RelativeLayout.CENTER_IN_PARENT );
		vPhotoLayout.addView( cropView, pp );

		findViewById(R.id.vBack).setOnClickListener( new BackListener(this) );

		// (2) Crop mode buttons.
		Button btMode = findViewById(R.id.btCropXY);
		btMode.setOnClickListener( new View.OnClickListener()
		{
			@Override public void onClick( View v )
			{
				// The previously highlighted button gets its normal background back before this
				// one is marked pressed and stored, so only one mode button looks selected.
				Button btPrev = (Button)cropView.getTag();
				if( btPrev != null )
				{
					btPrev.setBackgroundResource( R.drawable.btn_menu_state );
				}

				v.setBackgroundResource( R.drawable.btn_pressed );
				cropView.setTag( v );
				cropView.setCropMode( 0 ); // X: Y:
			}
		});

		final Button btM00 = findViewById(R.id.btCrop00);
		btM00.setOnClickListener( new View.OnClickListener()
		{
			@Override public void onClick( View v )
			{
				Button btPrev = (Button)cropView.getTag();
				if( btPrev != null )
				{
					btPrev.setBackgroundResource( R.drawable.btn_menu_state );
				}

				v.setBackgroundResource( R.drawable.btn_pressed );
				cropView.setTag( v );
				cropView.setCropMode( 1 );
			}
		});
		// Records btCrop00 as the selected button without changing its background or calling
		// setCropMode; the first press on another mode button resets it.
		cropView.setTag( btM00 );

		Button btM11 = findViewById(R.id.btCrop11);
		btM11.setOnClickListener( new View.OnClickListener()
		{
			@Override public void onClick( View v )
			{
				Button btPrev = (Button)cropView.getTag();
				if( btPrev != null )
				{
					btPrev.setBackgroundResource( R.drawable.btn_menu_state );
				}

				v.setBackgroundResource( R.drawable.btn_pressed );
				cropView.setTag( v );
				cropView.setCropMode( 2 ); // 1:1
			}
		});

		Button btM34 = findViewById(R.id.btCrop34);
		btM34.setOnClickListener( new View.OnClickListener()
		{
			@Override public void onClick( View v )
			{
				Button btPrev = (Button)cropView.getTag();
				if( btPrev != null )
				{
					btPrev.setBackgroundResource( R.drawable.btn_menu_state );
				}

				v.setBackgroundResource( R.drawable.btn_pressed );
				cropView.setTag( v );
				cropView.setCropMode( 3 ); // 3:4
			}
		});

		Button btM46 = findViewById(R.id.btCrop46);
		btM46.setOnClickListener( new View.OnClickListener()
		{
			@Override public void onClick( View v )
			{
				Button btPrev = (Button)cropView.getTag();
				if( btPrev != null )
				{
					btPrev.setBackgroundResource( R.drawable.btn_menu_state );
				}

				v.setBackgroundResource( R.drawable.btn_pressed );
				cropView.setTag( v );
				cropView.setCropMode( 4 ); // 4:6
			}
		});


		// (3) Rotate, flip and crop buttons.
		// Rotate left
		findViewById(R.id.btRotL).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// getRotate yields a new bitmap, and the old one is recycled only after a non-null
				// result, so a failed rotation leaves the current photo untouched. The other
				// rotate button uses -90.
				Bitmap rotated = BitmapHelper.getRotate( bitmap, 90 );
				if( rotated != null )
				{
					if( bitmap != null )
						bitmap.recycle();

					bitmap = rotated;
					cropView.setPhoto( bitmap );
				}
			}
		});

		// Rotate right
		findViewById(R.id.btRotR).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Bitmap rotated = BitmapHelper.getRotate( bitmap, -90 );
				if( rotated != null )
				{
					if( bitmap != null )
						bitmap.recycle();

					bitmap = rotated;
					cropView.setPhoto( bitmap );
				}
			}
		});

		// Flip H
		findViewById(R.id.btFlipH).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The flip changes the pixels of the same bitmap object, so the crop view only
				// needs a redraw rather than setPhoto.
				BitmapHelper.flipH( bitmap );
				cropView.invalidate();
			}
		});

		// Flip V
		findViewById(R.id.btFlipV).setOnClickListener(new FlipVListener(this));

		// Save cropped bitmap
		findViewById(R.id.btCrop).setOnClickListener(new SaveCropListener(this));
	}

	/**
	 * These static nested listeners reach the activity through the reference passed to their
	 * constructor, not through an implicit outer instance.
	 */
	static class SaveCropListener implements View.OnClickListener
	{
		final PhotoCrop activity;

		SaveCropListener(PhotoCrop activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View view) {
			// Reads the bitmap and the rectangle at click time; a null rectangle makes the save
			// write the whole photo.
			activity.saveCroppedBitmap( activity.bitmap, activity.cropView.getCropRect() );
		}
	};

	static class FlipVListener implements View.OnClickListener
	{
		final PhotoCrop activity;

		FlipVListener(PhotoCrop activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View view) {
			BitmapHelper.flipV(activity.bitmap);
			activity.cropView.invalidate();
		}
	};

	static class BackListener implements View.OnClickListener
	{
		final PhotoCrop activity;

		BackListener(PhotoCrop activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View view) {
			// Finishing without setResult gives the caller RESULT_CANCELED.
			activity.finish();
		}
	};

	//----------------------------------------------------------------------------------------------------------------------------------------------------
	@Override protected void onStart()
	{
		super.onStart();
	}

	@Override protected void onStop()
	{
		super.onStop();
	}

	@Override protected void onResume()
	{
		super.onResume();
		Log.d( "PhotoCrop", "## onResume().....");

	}

	//----------------------------------------------------------------------------------------------------------------------------------------------------
	@Override protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		super.onActivityResult( requestCode, resultCode, data );

		switch( requestCode )
		{
		case 3010:
			{
				// Cancelling the picker closes this activity, since there is no photo to crop.
				if( resultCode == RESULT_OK )
				{
					Uri fileURI = data.getData();
					loadPhoto( fileURI, null );
				}
				else
				{
					finish();
				}
			}
			break;
		}
	}


	//----------------------------------------------------------------------------------------------------------------------------------------------------
	@Override public boolean onTouchEvent( MotionEvent event )
	{
		// Receives touches that no child view consumed and forwards them to the crop view before
		// the default handling.
		cropView.handleTouch( event );
		return super.onTouchEvent( event );
	}


	//----------------------------------------------------------------------------------------------------------------------------------------------------
	//
	// Load Photo --------------------------------------------------------------------------------------------------------------
	public void loadPhoto( final Uri uri, final String photoPath )
	{
		// Decodes from uri, or from photoPath when uri is null, on a background thread with 1200
		// and 1500 as the size arguments. A non-cancelable progress dialog stays up until the task
		// ends.
		Log.d( "PhotoCrop", "# addNewPhoto  fileURI = " + uri );
		new AsyncTask< Void, Void, Bitmap >()
		{
			String filePath = photoPath;

			@Override protected void onPreExecute()
			{
				super.onPreExecute();
				showProgress( "Loading...  " );
			}

			@Override protected Bitmap doInBackground( Void... ps )
			{
				try
				{
					Bitmap bmp = uri != null ? BitmapHelper.decodeBitmapFromURI( uri, 1200, 1500 )
							: BitmapHelper.decodeBitmapFromFile( filePath, 1200, 1500 );

					filePath = uri != null ? UriToUrl.get( instance, uri ) : filePath;

					return bmp;
				}
				catch( Exception e )
				{
					// Any decode error ends as a null bitmap, which onPostExecute treats as a
					// failed load.
					e.printStackTrace();
					return null;
				}
			}

			@Override protected void onPostExecute( Bitmap bmp )
			{
				super.onPostExecute( bmp );

				hideProgress();

				if( bmp != null )
				{
					// Runs on the main thread, so setting the shared field here is ordered with
					// the button handlers.
					bitmap = bmp;
					cropView.setPhoto( bitmap );
				}
				else
				{
					// A failed load closes the activity without a result.
					finish();
				}
			}
		}.execute();
	}


	//----------------------------------------------------------------------------------------------------------------------------------------------------
	//
	// doSaveCropBitmap --------------------------------------------------------------------------------------------------------
	public void saveCroppedBitmap( final Bitmap bitmap, final Rect rect )
	{
		// Off the main thread, writes either the cropped region or the whole bitmap as PNG to
		// tempCropPath, then returns that path and closes.
		Log.d( "PhotoCrop", "# doSaveCropBitmap...");
		new AsyncTask< Void, Void, Boolean >()
		{

			@Override protected void onPreExecute()
			{
				super.onPreExecute();
				showProgress( "Loading...  " );
			}

			@Override protected Boolean doInBackground( Void... ps )
			{
				try
				{
					if( rect != null )
					{
						// cropBitmap can return null; recycle on null then throws, and the catch
						// below turns that into a false result.
						Bitmap bmpCrop = cropBitmap( bitmap, rect );
						BitmapHelper.saveBitmapPNG( bmpCrop, tempCropPath, getApplicationContext() );
						// Only the temporary crop is recycled here; the source bitmap stays owned
						// by the activity.
						bmpCrop.recycle();
					}
					else
					{
						BitmapHelper.saveBitmapPNG( bitmap, tempCropPath, getApplicationContext() );
					}
					return true;
				}
				catch( Exception e )
				{
					e.printStackTrace();
					return false;
				}
			}

			@Override protected void onPostExecute( Boolean success )
			{
				super.onPostExecute( success );
				hideProgress();

				// Hidden before finishing, whether or not the save worked.
				cropView.setVisibility( View.GONE );

				// On failure no result is set, so the caller gets RESULT_CANCELED.
				if( success )
				{
					Intent intent = new Intent();
					intent.putExtra( "FilePath", tempCropPath );
					setResult( RESULT_OK, intent );
				}

				finish();
			}
		}.execute();
	}

	/**
	 * Copies the pixels inside rect one to one into a new bitmap of the rect's size, using the
	 * source's config. For rect (100, 50, 400, 350) it makes a 300 by 300 bitmap holding that
	 * region. If creating the bitmap fails, for example for a zero width, it returns null; if only
	 * the drawing fails, the blank bitmap is still returned.
	 */
	public Bitmap cropBitmap( Bitmap bitmap, Rect rect )
	{
		try
		{
			int w = rect.width();
			int h = rect.height();

			Bitmap bmpNew = Bitmap.createBitmap( w, h, bitmap.getConfig() );
			try
			{
				Canvas canvas = new Canvas( bmpNew );
				canvas.drawBitmap( bitmap, rect, new Rect( 0, 0, w, h ), null );
			}
			catch( OutOfMemoryError e )
			{
				e.printStackTrace();
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}

			return bmpNew;
		}
		catch( OutOfMemoryError e )
		{
			e.printStackTrace();
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}

		return null;
	}


	//----------------------------------------------------------------------------------------------------------------------------------------------------
	//
	// Show, Hide progress -------------------------------------------------------------------------------------------------------
	//
	public void showProgress( String message )
	{
		// Reuses the current dialog and only changes its message, so repeated calls never stack
		// dialogs.
		if( progressDialog == null )
		{
			progressDialog = new ProgressDialog( this );
			progressDialog.setIndeterminate( true );
			progressDialog.setCancelable( false );
		}
		progressDialog.setMessage( message );
		progressDialog.show();
	}

	public void hideProgress()
	{
		if( progressDialog != null )
			progressDialog.dismiss();

		// Cleared so the next showProgress builds a fresh dialog.
		progressDialog = null;
	}
}
