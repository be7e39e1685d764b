/*
 * Runs the drawing screen. The launching intent's "intentResult" extra picks the background
 * source: 1 opens the camera and 2 opens the gallery, unless a bitmap came back from saved state.
 * The returned image is shown in mDrawingPad, and the screen orientation is locked to match the
 * image's shape. The buttons and dialogs change DrawingView's static paint and mode flags and the
 * shared Globals mode value, set modeText, and dim the active button to alpha 0.3. The save button
 * writes the pad's drawing cache as a PNG.
 */
package com.example.vbnvbnvbn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nugget.games.wotwot.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import yuku.ambilwarna.AmbilWarnaDialog;

public class MainActivity extends Activity
{
	/**
	 * Request code for the gallery pick; the camera uses request code 0, and onActivityResult
	 * tells them apart by these codes.
	 */
	private static final int SELECT_PHOTO = 100;
	RelativeLayout photoLayout;
	SeekBar brushSizeAdjust;
	/**
	 * Shows the background image; the save button captures this view's drawing cache.
	 */
	static ImageView mDrawingPad;
	LinearLayout brushDot;
	public static EditText brushSizeInput;
	Bitmap bg;
	Canvas canvas;
	ImageView photo;
	Paint paint;
	DrawingView mDrawingView;
	Globals g = Globals.getInstance();
	Button colour, takePic, undoBtn, fillOn, shapesBtn, brushSize, saveBtn, 
	colourInfoBtn, eraserBtn, photoPicker;
	Boolean isFillOn = false;
	AmbilWarnaDialog dialog;
	int radius = 45;
	int shapeSelect = 0;
	/**
	 * Starting colour for the colour picker, matching the Globals default.
	 */
	int initialColor = 0xff0000ff;
	private RadioButton radioShapeButton;
	private RadioButton squareRadioButton;
	private RadioButton circleRadioButton;
	private RadioGroup radioShapeGroup;
	// AlertDialog Views
	private View brushSizeView;
	private View shapesView;
	private View colourInfoView;
	static TextView modeText;
	
	/**
	 * Holds the mode label from before fill mode turned on, so turning fill off can put it back.
	 */
	String currentModeText;
	static String BrushSizePixelsString;
	
	/**
	 * Set from the camera, the gallery or the restored Bundle, and written out again in
	 * onSaveInstanceState.
	 */
	Bitmap background;
	int bpHeight, bpWidth;
	
	TextView redTxtView, greenTxtView, blueTxtView;
	
	// AlertDialog
	public AlertDialog shapesDialog, brushSizeDialog, colourInfoDialog;
	
    
	private MediaScannerConnection mediaScanner;
	
	private int group1Id = 1;
	/**
	 * These two ids are final constant expressions (Menu.FIRST is a constant), which lets
	 * onOptionsItemSelected use them as switch case labels.
	 */
	final int clearId = Menu.FIRST + 0;
	final int colourInfoId = Menu.FIRST + 1;
	int searchId = Menu.FIRST + 2;
	int dealsId = Menu.FIRST + 3;
	int helpId = Menu.FIRST + 4;
	int contactusId = Menu.FIRST + 5;
	
	
	/**
	 * Set true only when a bitmap is restored from saved state; it stops the camera or gallery
	 * from being launched again when the activity is recreated.
	 */
	boolean backgroundSaved = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Built in code and never added to the content view; the handlers below reach drawing
		// state through DrawingView's static fields, not through this instance.
		mDrawingView = new DrawingView(this.getApplicationContext(), null);
		setContentView(R.layout.screen_drawing_room);
		
		// ----------------------------------- Receives Intent Extra -----------------------------------
		
		Intent sender = getIntent();
		// The launching intent must carry extras. A missing "intentResult" key reads as 0, so
		// neither picker starts.
		int extraData = sender.getExtras().getInt("intentResult");
		Log.i("extradata", Integer.toString(extraData));
		
		
		mDrawingPad = findViewById(R.id.photo2);
		// ----------------------------------- Saved Instance State -----------------------------------
		if (savedInstanceState != null)
		{
			Log.i("SavedInstanceState2", "trig");
			// Restores the bitmap stored under "bitmap" in onSaveInstanceState, and marks it
			// restored before the picker checks below run.
			background = savedInstanceState.getParcelable("bitmap");
			mDrawingPad.setImageBitmap(background);
			backgroundSaved = true;
		}
		
		
		
		// ----------------------------------- Camera Set -----------------------------------
		if (extraData == 1 && backgroundSaved == false)
		{
			// No EXTRA_OUTPUT is given, so the result comes back as a thumbnail in the "data"
			// extra, read under request code 0.
			Intent intentCam = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(intentCam, 0);
		}
		// ----------------------------------- Gallery Set -----------------------------------
		if (extraData == 2 && backgroundSaved == false)
		{
			Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
			photoPickerIntent.setType("image/*");
			startActivityForResult(photoPickerIntent, SELECT_PHOTO);
		}

		// ----------------------------------- OnCreate AlertDialog Setup -----------------------------------
		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
		// Each dialog view is inflated once and reused every time its dialog is shown, so the
		// slider position, text and radio choice persist between openings.
		brushSizeView = inflater.inflate(R.layout.brush_size_dialog, null);
		shapesView = inflater.inflate(R.layout.shapes_dialog, null);
		colourInfoView = inflater.inflate(R.layout.colour_info_dialog, null);
		
		radioShapeGroup = shapesView.findViewById(R.id.radioGroup1);
		squareRadioButton = shapesView.findViewById(R.id.radio0);
		circleRadioButton = shapesView.findViewById(R.id.radio1);
		brushSizeInput = brushSizeView.findViewById(R.id.username); // User input for brush size
		
		brushDot = brushSizeView.findViewById(R.id.brushDot); // Visual representation of the brush size
		photoLayout = findViewById(R.id.photoLayout);
		
		
		// ----------------------------------- AlertDialogs -----------------------------------
		redTxtView = colourInfoView.findViewById(R.id.redTxtView); // Textview found in colour info alert dialog
		greenTxtView = colourInfoView.findViewById(R.id.greenTxtView); // Textview found in colour info alert dialog
		blueTxtView = colourInfoView.findViewById(R.id.blueTxtView); // Textview found in colour info alert dialog
		brushSizeAdjust = brushSizeView.findViewById(R.id.brushSizeAdjust); // Seekbar found in brush size alert dialog
		
		
		// ----------------------------------- Buttons -----------------------------------
		fillOn = findViewById(R.id.fillOn); // Turns Fill On/Off
		colour = findViewById(R.id.Colour); // sets colour
		brushSize = findViewById(R.id.brushSize); // sets brush size
		saveBtn = findViewById(R.id.saveBtn); // saves file
		shapesBtn = findViewById(R.id.shapesBtn); // sets to shapes mode
		modeText = findViewById(R.id.modeText); // instructions
		eraserBtn = findViewById(R.id.eraserBtn);
		
		// ----------------------------------- Set Onclick Listeners -----------------------------------
		fillOn.setOnClickListener(new View.OnClickListener() // On-Click Turn filled mode On/Off
		{
			public void onClick(View v)
			{
				// Other modes set the data back to 0 but leave isFillOn, so data 0 also means fill is off.
				if (isFillOn == false || g.getData() == 0)
				{
					eraserBtn.setAlpha(1.0f);
					
					// A dimmed button marks the active mode; the other buttons are reset to full
					// opacity.
					fillOn.setAlpha(0.3f);
					brushSize.setAlpha(1.0f);
					shapesBtn.setAlpha(1.0f);
					// Saves the label now showing so the else branch can restore it.
					currentModeText =  (String) modeText.getText();
					g.setData(1);
					isFillOn = true;
					fillOn.setText("Fill Off");
					modeText.setText("Fill Colour Mode");
				}
				else if (isFillOn == true)
				{
					g.setData(0);
					isFillOn = false;
					fillOn.setText("Fill On");
					modeText.setText(currentModeText);
				}
			}
		});
		
		brushSize.setOnClickListener(new View.OnClickListener() // Onclick - Set Brush Size
		{
			
			public void onClick(View v)
			{
				// brushSizeDialog is created by brushSizeAlertBuilder later in onCreate, before
				// any click can arrive. The brush size only changes when OK is pressed in that
				// dialog.
				brushSizeDialog.show();
				eraserBtn.setAlpha(1.0f);
				
				fillOn.setAlpha(1.0f);
				brushSize.setAlpha(0.3f);
				shapesBtn.setAlpha(1.0f);

			}
		});

		
		// On OK the picked colour goes to Globals and to DrawingView's paint. Cancel leaves the
		// colour unchanged.
		dialog = new AmbilWarnaDialog(this, initialColor, new AmbilWarnaDialog.OnAmbilWarnaListener() // Onclick - Picks Colour
		{
			public void onCancel(AmbilWarnaDialog dialog)
			{
				// Don't do anything
			}

			public void onOk(AmbilWarnaDialog dialog, int color)
			{
				g.setPaintColour(color);
				Log.i("COLOUR = ", Integer.toString(color));
				DrawingView.mPaint.setColor(g.getPaintColour());
				// setColor replaces the alpha as well, so this must follow it. It fixes strokes at
				// 125 of 255 opacity, whatever alpha was picked.
				DrawingView.mPaint.setAlpha(125);
			}
		});
		
		colour.setOnClickListener(new View.OnClickListener() // On-Click Show Colour Picker
		{
			public void onClick(View v)
			{
				dialog.show();
				eraserBtn.setAlpha(1.0f);
			}
		});


		saveBtn.setOnClickListener(new View.OnClickListener() // On-Click Save File with a random Name
		{
			public void onClick(View v)
			{
				String pictureDir;
				Random generator = new Random();
				int n = 10000;
				// n is in 0 to 9999, giving names such as Image-42.png; a repeated number produces
				// the same file name.
				n = generator.nextInt(n);
				String fname = "Image-" + n + ".png";
				String albumName = "/WotWot/";

				// With shared storage mounted, the file goes to the public Pictures/WotWot folder.
				// The next block re-reads the state and otherwise uses the app's own Pictures
				// folder.
				if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
				{
					pictureDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + albumName + fname;
					try
					{
						File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + albumName);
						if (!folder.exists())
						{
							folder.mkdirs();
						}
						// The drawing cache must be enabled before getDrawingCache, which then
						// returns a bitmap of the view as currently drawn.
						mDrawingPad.setDrawingCacheEnabled(true);
						FileOutputStream fos;
						fos = new FileOutputStream(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), albumName + fname));
						Bitmap bitmap = mDrawingPad.getDrawingCache();
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
						// Asks the media scanner to index the new file so that gallery apps list
						// it; nothing is done when the scan completes.
						MediaScannerConnection.scanFile(MainActivity.this, new String[]
						{
							pictureDir
						}, null, new MediaScannerConnection.OnScanCompletedListener()
						{
							public void onScanCompleted(String path, Uri uri)
							{
							}
						});
						fos.flush();
						fos.close();

					}
					catch (FileNotFoundException e)
					{
						e.printStackTrace();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}

				if (!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
				{
					// Same steps as the mounted branch, but rooted at the app-specific directory
					// from getExternalFilesDir.
					pictureDir = MainActivity.this.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + albumName + fname;
					try
					{
						File folder = new File(MainActivity.this.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + albumName);
						if (!folder.exists())
						{
							folder.mkdirs();
						}
						mDrawingPad.setDrawingCacheEnabled(true);
						FileOutputStream fos;

						fos = new FileOutputStream(new File(MainActivity.this.getExternalFilesDir(Environment.DIRECTORY_PICTURES), albumName + fname));

						Bitmap bitmap = mDrawingPad.getDrawingCache();

						bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
						MediaScannerConnection.scanFile(MainActivity.this, new String[]
						{
							pictureDir
						}, null, new MediaScannerConnection.OnScanCompletedListener()
						{
							public void onScanCompleted(String path, Uri uri)
							{
							}
						});
						fos.flush();
						fos.close();
						
					}
					catch (FileNotFoundException e)
					{
						e.printStackTrace();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}

				}
			}
		});
		

		shapesBtn.setOnClickListener(new View.OnClickListener() // On Click Shapes button - open the shapes dialog
		{
			
			public void onClick(View v)
			{
				shapesDialog.show();
				eraserBtn.setAlpha(1.0f);
				
				fillOn.setAlpha(1.0f);
				brushSize.setAlpha(1.0f);
				shapesBtn.setAlpha(0.3f);

			}
		});
		
		squareRadioButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Sets both the group's check and each button's checked state, so the shapes OK
				// handler sees exactly one of them checked.
				radioShapeGroup.check(squareRadioButton.getId());
				squareRadioButton.setChecked(true);
				circleRadioButton.setChecked(false);
			}
		});
		
		circleRadioButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				radioShapeGroup.check(circleRadioButton.getId());
				circleRadioButton.setChecked(true);
				squareRadioButton.setChecked(false);
			}
		});
		
		
		// Creates the dialogs that the button handlers show; this runs inside onCreate, before any
		// click can be handled.
		brushSizeAlertBuilder(); // Call Method for Brush Size Alert Dialog
		shapesButtonAlertBuilder(); // Call Method for Shapes Alert Dialog
		colourInfoAlertBuilder(); // Call Method for Colour Info Alert Dialog

		
		
		brushSizeAdjust.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() // On-change listener, values get
		{																			 	// put into brushSizeInput
			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}

			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}

			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// Mirrors the slider into brushSizeInput, which the OK handler parses, so dragging and
				// typing set the same value.
				brushSizeInput.setText(String.valueOf(progress));
				
				
			}
		});
		
		
		eraserBtn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				eraserBtn.setAlpha(0.3f);
				fillOn.setAlpha(1.0f);
				brushSize.setAlpha(1.0f);
				shapesBtn.setAlpha(1.0f);
				
				// CLEAR makes strokes wipe pixels of the drawing layer instead of painting them.
				// Shape and colour info modes are turned off, and the Globals mode goes back to 0.
				DrawingView.mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
				DrawingView.mPaint.setStyle(Paint.Style.STROKE);
				DrawingView.shapeMode = false;
				DrawingView.colourInfoMode = false;
				modeText.setText("Eraser Mode");
				g.setData(0);
			}
		});
		
		
		
		
		
	}

	// ----------------------------------- On Activity Result -----------------------------------
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// A cancelled camera or gallery result leaves the pad unchanged.
		if (resultCode == RESULT_OK)
		{
			// Camera result, using the request code 0 from onCreate.
			if (requestCode == 0)
			{ // If its a photo
				super.onActivityResult(requestCode, resultCode, data);
				// Without EXTRA_OUTPUT the camera returns only a small thumbnail in the "data"
				// extra. It is kept in background, so onSaveInstanceState keeps it.
				background = (Bitmap) data.getExtras().get("data");
				
				bpWidth = background.getWidth();
				bpHeight = background.getHeight();
				
				mDrawingPad.setImageBitmap(background);
				// Records in the shared Globals that a photo background is now set.
				g.setPhoto2BitmapSet(true);
				
				// Portrait for tall or square images and landscape for wide ones; for example,
				// 120x160 gives portrait and 160x120 gives landscape.
				if (bpWidth <= bpHeight)
				{
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				if (bpWidth > bpHeight)
				{
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
				
			}

			if (requestCode == SELECT_PHOTO)
			{ // if it was from the gallery
				super.onActivityResult(requestCode, resultCode, data);
				Uri selectedImage = data.getData();
				String[] filePathColumn =
				{ MediaStore.Images.Media.DATA };

				// Looks up the media path column; the image itself is decoded from the URI by
				// decodeUri, not from this path.
				Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
				if (cursor != null)
				{
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					if (cursor.moveToFirst() && columnIndex >= 0)
					{
						cursor.getString(columnIndex);
					}
					cursor.close();
				}

				try
				{
					// Decoded subsampled to a small size; the orientation rule that follows is the
					// same as in the camera branch.
					background = decodeUri(selectedImage);
					
					bpWidth = background.getWidth();
					bpHeight = background.getHeight();
					
					
					mDrawingPad.setImageBitmap(background);
					g.setPhoto2BitmapSet(true);
					
					
					if (bpWidth <= bpHeight)
					{
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}
					if (bpWidth > bpHeight)
					{
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					}
					

				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}

		}
	}

	// -------------------------------------- Brush Size Alert Builder Method  -------------------------------------------

	private void brushSizeAlertBuilder()
	{
		// Because the dialog is not cancelable, it closes only through OK, and OK always switches
		// to paintbrush mode.
		AlertDialog.Builder brushSizeBuilder = new AlertDialog.Builder(this); // Alertdialog builder
		brushSizeBuilder.setView(brushSizeView); // links to the brushSizeView
		brushSizeBuilder.setTitle("Brush Size");
		brushSizeBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				BrushSizePixelsString = brushSizeInput.getText().toString(); // stores user's text input
				// Empty or non-numeric input keeps the brush size as it was.
				try
				{
					// For example, "12" sets a 12-pixel stroke; "abc" or "" throws, and the old
					// width stays.
					DrawingView.mPaint.setStrokeWidth(Integer.parseInt(BrushSizePixelsString)); // Sets brush size
				}
				catch (NumberFormatException e)
				{
				}
				DrawingView.shapeMode = false;
				DrawingView.colourInfoMode = false;
				DrawingView.mPaint.setStyle(Paint.Style.STROKE);
				// XOR replaces any CLEAR mode left by the eraser, so strokes paint again.
				DrawingView.mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
				modeText.setText("Paintbrush Mode");
				g.setData(0);
				
			}
		});
		
		
		brushSizeBuilder.setCancelable(false);
		brushSizeDialog = brushSizeBuilder.create();
	}

	// -------------------------------------- Shapes Alert Builder Method -------------------------------------------

	private void shapesButtonAlertBuilder()
	{

		AlertDialog.Builder shapesBuilder = new AlertDialog.Builder(this); // Alertdialog builder
		shapesBuilder.setView(shapesView);
		shapesBuilder.setTitle("Choose a shape");
		

		shapesBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener()
		{ // OK Button
			public void onClick(DialogInterface dialog, int which)
			{
				DrawingView.shapeMode = true;
				DrawingView.colourInfoMode = false;
				// Radio Button events
				
				// get selected radio button from radioGroup
			    int selectedId = radioShapeGroup.getCheckedRadioButtonId();
			    // find the radiobutton by returned id
			    radioShapeButton = shapesView.findViewById(selectedId);

				// shapeSelection becomes 1 for square and 2 for circle; if neither button is
				// checked, the previous selection stays.
				if (squareRadioButton.isChecked())
				{
					DrawingView.shapeSelection = 1;
				}
				
				if (circleRadioButton.isChecked())
				{
					DrawingView.shapeSelection = 2;
				}
				

				// Shapes are drawn filled rather than outlined.
				DrawingView.mPaint.setStyle(Paint.Style.FILL);
				DrawingView.mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
				modeText.setText("Shape Mode");
				g.setData(0);
			}
	
		});
		shapesBuilder.setCancelable(false);
		shapesDialog = shapesBuilder.create();
	}

	// -------------------------------------- Colour Info Alert Builder Method -------------------------------------------

	private void colourInfoAlertBuilder()
	{
		AlertDialog.Builder colourInfoBuilder = new AlertDialog.Builder(this); // Alertdialog builder
		colourInfoBuilder.setView(colourInfoView);
		colourInfoBuilder.setTitle("Colour Info");
		// A null listener means OK only dismisses the dialog.
		colourInfoBuilder.setPositiveButton("OK", null);
		colourInfoDialog = colourInfoBuilder.create();
	}

	
	

	
	/**
	 * Reads the image twice from the content resolver: first only its bounds, then the pixels with
	 * a power-of-two inSampleSize. The size is halved while both halves stay at least 140. For
	 * example, 1000x800 becomes 500x400 (scale 2), then 250x200 (scale 4); 125 is below 140, so
	 * the scale stays 4. Images under 280 on either side decode at scale 1.
	 */
	private Bitmap decodeUri(Uri selectedImage) throws IOException
	{
		
		// Decode image size
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		InputStream bounds = getContentResolver().openInputStream(selectedImage);
		BitmapFactory.decodeStream(bounds, null, o);
		bounds.close();
		
		final int REQUIRED_SIZE = 140;
		int width_tmp = o.outWidth, height_tmp = o.outHeight;
		int scale = 1;
		
		while (true)
		{
			if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE)
				break;
			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 2;
		}

		// Decode with inSampleSize
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		// A second stream is opened because the bounds pass has already consumed and closed the
		// first.
		InputStream image = getContentResolver().openInputStream(selectedImage);
		Bitmap decoded = BitmapFactory.decodeStream(image, null, o2);
		image.close();
		return decoded;
	}
	
	
	
	// ---------------------------------------------- Option Menu ----------------------------------------------------

	public void onConfigurationChanged(Configuration newConfig)
		{
			super.onConfigurationChanged(newConfig);
	

		}
	
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
	    // Both items always show in the action bar with their text, ordered by their ids.
	    menu.add(group1Id, clearId, clearId, "Clear").setIcon(R.drawable.clear_all1_32x32)
	    		.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
	    menu.add(group1Id, colourInfoId, colourInfoId, "Colour Info").setIcon(R.drawable.dropper32x32)
	    		.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
	    
	    
	    
	    
	    return super.onCreateOptionsMenu(menu);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
	    boolean result = true;
	    switch (item.getItemId()) 
	    {
	        case clearId:
	            // Wipes every pixel of DrawingView's static layer to transparent; the background
	            // bitmap in mDrawingPad is untouched.
	            DrawingView.mBitmap.eraseColor(Color.TRANSPARENT);
	            mDrawingPad.invalidate();
	            break;
	        case colourInfoId:
	        	// Colour info mode turns shape mode off and resets the Globals mode to 0, which
	        	// the fill button reads as fill being off.
	        	DrawingView.colourInfoMode = true;
	        	modeText.setText("Colour Info Mode");
	        	DrawingView.shapeMode = false;
	            g.setData(0);
	            break;
	        default:
	            // Any other item is passed on to the framework's default handling.
	            result = super.onOptionsItemSelected(item);
	    }
	    return result;
	}
	
	
	
	@Override
	public void onSaveInstanceState(Bundle toSave)
	{
		super.onSaveInstanceState(toSave);
		// The camera's or the gallery's background is stored; it comes back in onCreate under the
		// same "bitmap" key.
		toSave.putParcelable("bitmap", background);
	}
	
}
