/*
 * Robolectric tests that drive the app as a user would: they press StartActivity's buttons, take
 * the recorded intent to build MainActivity, answer its camera or gallery request with a made-up
 * result, click its buttons, dialogs and menu, and send touches straight to the static drawing
 * pad. Checks read either DrawingView's layer bitmap alone or the whole pad rendered to a bitmap,
 * so they can tell the drawing apart from the picture under it. Statics in Globals and DrawingView
 * outlive each test, so resetModes sets them back before every one.
 */
package com.example.vbnvbnvbn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nugget.games.wotwot.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Native graphics, so bitmaps, canvases and paths hold real pixels for the pixel asserts to read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest
{
	/**
	 * Opaque blue as ARGB; resetModes makes it Globals' paint colour, so the strokes in these
	 * tests come out in it.
	 */
	private static final int BLUE = 0xff0000ff;
	/**
	 * Holds the MainActivity under test so that recreate and the process-death check can drive its
	 * lifecycle.
	 */
	private ActivityController<MainActivity> controller;

	@Before
	public void resetModes()
	{
		// Globals and DrawingView keep their modes in statics, which live on from test to test.
		Globals.getInstance().setData(0);
		Globals.getInstance().setPhoto2BitmapSet(false);
		Globals.getInstance().setPaintColour(BLUE);
		// Left on, shape or colour-info mode would make a later test's drag act only on its press.
		DrawingView.shapeMode = false;
		DrawingView.colourInfoMode = false;
	}

	// ---- Helpers ----

	private Intent clickStart(int button)
	{
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// The content frame's first child is the LinearLayout that StartActivity builds, its
		// buttons in the order Camera, Gallery, Blank page.
		ViewGroup buttons = (ViewGroup) ((ViewGroup) start.findViewById(android.R.id.content)).getChildAt(0);
		buttons.getChildAt(button).performClick();
		// Robolectric records the intent instead of launching anything; the test takes it back to
		// build MainActivity with it.
		return shadowOf(start).getNextStartedActivityForResult().intent;
	}

	/** Opens MainActivity from the start screen: 0 Camera, 1 Gallery, 2 Blank page. */
	private MainActivity open(int button)
	{
		controller = Robolectric.buildActivity(MainActivity.class, clickStart(button)).setup();
		// Idling runs the work that startup posted to the main looper before the test looks.
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	private MainActivity recreate()
	{
		// Saves state, destroys the activity and builds a new one as on rotation; controller.get()
		// then gives the new instance.
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	private MainActivity openWithCameraPhoto(int colour)
	{
		MainActivity main = open(0);
		// In camera mode MainActivity asks for ACTION_IMAGE_CAPTURE with request code 0 at
		// startup.
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
		assertEquals(0, request.requestCode);
		Bitmap photo = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
		photo.eraseColor(colour);
		// Answers as a camera does when it returns a small bitmap in the "data" extra.
		shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	private static View pad()
	{
		return MainActivity.mDrawingPad;
	}

	private static void drag(float... xy)
	{
		// Presses at the first pair, moves to each later pair and lifts at the last:
		// drag(20,50,100,50,200,50) sends down (20,50), moves (100,50) and (200,50), then up
		// (200,50). It needs at least one pair.
		touch(MotionEvent.ACTION_DOWN, xy[0], xy[1]);
		for (int i = 2; i < xy.length; i += 2)
		{
			touch(MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
		}
		touch(MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
	}

	private static void touch(int action, float x, float y)
	{
		// Event time and meta state are 0; dispatchTouchEvent takes the event through the view's
		// normal touch path.
		pad().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** The pad as it shows: photo and drawing. */
	private static int shown(int x, int y)
	{
		// Renders through draw() into a bitmap of the pad's size, so the picture and the layer are
		// stacked as onDraw stacks them.
		Bitmap screen = Bitmap.createBitmap(pad().getWidth(), pad().getHeight(), Bitmap.Config.ARGB_8888);
		pad().draw(new Canvas(screen));
		return screen.getPixel(x, y);
	}

	private static int layer(int x, int y)
	{
		// Reads the layer only; 0 means fully transparent, so nothing is drawn there.
		return DrawingView.mBitmap.getPixel(x, y);
	}

	private static AlertDialog click(Activity activity, int button)
	{
		activity.findViewById(button).performClick();
		// The dialog the click opened is taken to be the latest one Robolectric has recorded.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Dialog buttons hand their clicks on through the main looper. */
	private static void press(AlertDialog dialog, int button)
	{
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Types the size into the dialog's text field and presses OK, rather than moving the seek bar.
	 */
	private static AlertDialog setBrushSize(MainActivity main, String size)
	{
		AlertDialog dialog = click(main, R.id.brushSize);
		((EditText) dialog.findViewById(R.id.username)).setText(size);
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		return dialog;
	}

	private static String text(Activity activity, int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	// ---- Jobs ----

	@Test
	public void startButtonsOpenMainActivityWithTheirIntentResult()
	{
		// The same 1, 2, 0 order as StartActivity's buttons.
		int[] intentResults = { 1, 2, 0 };
		for (int i = 0; i < intentResults.length; i++)
		{
			Intent intent = clickStart(i);
			assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(intentResults[i], intent.getIntExtra("intentResult", -1));
		}
		// A blank page asks for no picture at startup.
		assertNull(shadowOf(open(2)).getNextStartedActivityForResult());
	}

	@Test
	public void cameraPhotoShowsTurnsLandscapeAndSurvivesRecreation()
	{
		MainActivity main = openWithCameraPhoto(Color.RED);
		// The red pixel in the middle shows the camera picture under the pad.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
		assertEquals(Color.RED, shown(pad().getWidth() / 2, pad().getHeight() / 2));

		main = recreate();
		assertEquals(Color.RED, shown(pad().getWidth() / 2, pad().getHeight() / 2));
		// After recreation the photo comes back from saved state and no new camera request is
		// made.
		assertNull(shadowOf(main).getNextStartedActivityForResult());
	}

	/**
	 * Serves what a gallery pick points to: query returns one row with a DATA column for any uri,
	 * and openFile writes the image bytes to a new temp file and opens that read-only.
	 */
	public static class Gallery extends ContentProvider
	{
		/**
		 * PNG bytes the test sets before it registers the provider.
		 */
		static byte[] image;

		public boolean onCreate()
		{
			return true;
		}

		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order)
		{
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { "/photo.png" });
			return cursor;
		}

		public ParcelFileDescriptor openFile(Uri uri, String mode)
		{
			try
			{
				File file = File.createTempFile("photo", ".png");
				new FileOutputStream(file).write(image);
				return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
			}
			catch (IOException e)
			{
				throw new RuntimeException(e);
			}
		}

		public String getType(Uri uri)
		{
			return "image/png";
		}

		/**
		 * Writes do nothing: insert returns null and delete and update report 0 rows.
		 */
		public Uri insert(Uri uri, ContentValues values)
		{
			return null;
		}

		public int delete(Uri uri, String selection, String[] args)
		{
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args)
		{
			return 0;
		}
	}

	@Test
	public void galleryPhotoIsDownsampledShownPortraitAndSurvivesRecreation()
	{
		// A tall 300 by 600 green picture; the asserts below expect it at width 150, half of 300,
		// with the screen in portrait.
		Bitmap photo = Bitmap.createBitmap(300, 600, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.GREEN);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.PNG, 100, png);
		Gallery.image = png.toByteArray();
		Robolectric.setupContentProvider(Gallery.class, "gallery");

		MainActivity main = open(1);
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, request.intent.getAction());
		assertEquals("image/*", request.intent.getType());
		assertEquals(100, request.requestCode);
		shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/1")));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(150, main.background.getWidth());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
		assertEquals(Color.GREEN, shown(pad().getWidth() / 2, pad().getHeight() / 2));
		recreate();
		assertEquals(Color.GREEN, shown(pad().getWidth() / 2, pad().getHeight() / 2));
	}

	@Test
	public void brushSizeDialogSetsTheWidthAndDragDrawsAStroke()
	{
		MainActivity main = open(2);
		AlertDialog dialog = click(main, R.id.brushSize);
		((SeekBar) dialog.findViewById(R.id.brushSizeAdjust)).setProgress(30);
		// Moving the seek bar writes its value into the text field.
		assertEquals("30", ((EditText) dialog.findViewById(R.id.username)).getText().toString());
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(30f, DrawingView.mPaint.getStrokeWidth(), 0);
		assertEquals("Paintbrush Mode", text(main, R.id.modeText));

		// Counted before the drag because Globals' list keeps paths from earlier tests.
		int paths = Globals.getInstance().getPathArray().size();
		drag(20, 50, 100, 50, 200, 50);
		assertEquals(paths + 1, Globals.getInstance().getPathArray().size());
		assertEquals(BLUE, layer(100, 50));
		// Width 30 centred on y=50 spans 35 to 65, so y=62 is inside the stroke and y=70 is
		// outside it.
		assertEquals(BLUE, shown(100, 62));
		assertEquals(0, layer(100, 70));
	}

	@Test
	public void brushSizeOkWithEmptyOrTooLongNumberKeepsTheSize()
	{
		MainActivity main = open(2);
		setBrushSize(main, "25");
		assertEquals(25f, DrawingView.mPaint.getStrokeWidth(), 0);
		// An empty field and an eleven-digit number, too big for an int, both leave the width at
		// 25.
		setBrushSize(main, "");
		assertEquals(25f, DrawingView.mPaint.getStrokeWidth(), 0);
		setBrushSize(main, "99999999999");
		assertEquals(25f, DrawingView.mPaint.getStrokeWidth(), 0);
	}

	@Test
	public void colourPickerOkSetsTheHalfClearColourAndCancelChangesNothing()
	{
		MainActivity main = open(2);
		AlertDialog picker = click(main, R.id.Colour);
		ViewGroup sliders = (ViewGroup) shadowOf(picker).getView();
		// The picker opens on Globals' blue, so the third slider starts at 255.
		assertEquals(255, ((SeekBar) sliders.getChildAt(2)).getProgress());
		((SeekBar) sliders.getChildAt(0)).setProgress(200);
		((SeekBar) sliders.getChildAt(1)).setProgress(100);
		((SeekBar) sliders.getChildAt(2)).setProgress(50);
		press(picker, AlertDialog.BUTTON_POSITIVE);
		// Globals keeps the opaque colour, while the brush gets it with alpha 125.
		assertEquals(Color.rgb(200, 100, 50), Globals.getInstance().getPaintColour());
		assertEquals(Color.argb(125, 200, 100, 50), DrawingView.mPaint.getColor());

		picker = click(main, R.id.Colour);
		((SeekBar) sliders.getChildAt(0)).setProgress(0);
		// Cancel leaves both the stored colour and the brush as OK set them.
		press(picker, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(Color.rgb(200, 100, 50), Globals.getInstance().getPaintColour());
		assertEquals(Color.argb(125, 200, 100, 50), DrawingView.mPaint.getColor());
	}

	@Test
	public void fillOnFillsTheTouchedAreaUpToAStrokeAndFillOffBringsBackTheMode()
	{
		MainActivity main = open(2);
		// A vertical stroke past both edges splits the layer into a left and a right area at
		// x=100.
		drag(100, -20, 100, pad().getHeight() + 20);
		Button fillOn = main.findViewById(R.id.fillOn);
		fillOn.performClick();
		assertEquals("Fill Off", fillOn.getText().toString());
		assertEquals("Fill Colour Mode", text(main, R.id.modeText));

		// In fill mode the press alone fills: the left area, with (30,50) and the bottom-left
		// corner, turns blue while x=200 on the right stays clear.
		touch(MotionEvent.ACTION_DOWN, 30, 50);
		assertEquals(BLUE, layer(30, 50));
		assertEquals(BLUE, layer(0, pad().getHeight() - 1));
		assertEquals(0, layer(200, 50));

		fillOn.performClick();
		assertEquals("Fill On", fillOn.getText().toString());
		assertEquals("Paintbrush Mode", text(main, R.id.modeText));
		// Back in brush mode a drag draws a line again, and the fill does not spread to the right
		// area.
		drag(150, 20, 250, 20);
		assertEquals(BLUE, layer(200, 20));
		assertEquals(0, layer(200, 50));
	}

	@Test
	public void shapesDrawASquareThenACircleOfRadius45()
	{
		MainActivity main = open(2);
		// OK with the default choice selects squares.
		press(click(main, R.id.shapesBtn), AlertDialog.BUTTON_POSITIVE);
		assertEquals("Shape Mode", text(main, R.id.modeText));
		touch(MotionEvent.ACTION_DOWN, 60, 60);
		// The asserts expect a filled square reaching 45 each way from (60,60): (104,104) is
		// inside near a corner and (106,60) is just past the right side.
		assertEquals(BLUE, layer(60 + 44, 60 + 44));
		assertEquals(0, layer(60 + 46, 60));

		AlertDialog shapes = click(main, R.id.shapesBtn);
		shapes.findViewById(R.id.radio1).performClick();
		press(shapes, AlertDialog.BUTTON_POSITIVE);
		touch(MotionEvent.ACTION_DOWN, 200, 60);
		// A circle of radius 45 round (200,60) holds (240,60), 40 away, but not (240,100), about
		// 56.6 away.
		assertEquals(BLUE, layer(200 + 40, 60));
		assertEquals(0, layer(200 + 40, 60 + 40));
	}

	@Test
	public void eraserWipesTheStrokeButNotThePhotoAfterColourInfoMode()
	{
		MainActivity main = openWithCameraPhoto(Color.GREEN);
		drag(20, 50, 200, 50);
		assertEquals(BLUE, layer(100, 50));

		// The eraser is picked while colour-info mode is on, so the drag below also shows that the
		// eraser button ends that mode.
		shadowOf(main).clickMenuItem(2);
		main.findViewById(R.id.eraserBtn).performClick();
		assertEquals("Eraser Mode", text(main, R.id.modeText));
		drag(20, 50, 200, 50);
		// The layer goes back to clear while the green picture under it still shows.
		assertEquals(0, layer(100, 50));
		assertEquals(Color.GREEN, shown(100, 50));
	}

	@Test
	public void saveWritesThePadAsShownAsPngAndScansIt() throws IOException
	{
		MainActivity main = openWithCameraPhoto(Color.GREEN);
		drag(20, 50, 200, 50);
		// Each storage state pairs by index with the folder it must save into: the public Pictures
		// folder when mounted, the app's own Pictures folder when removed.
		String[] states = { Environment.MEDIA_MOUNTED, Environment.MEDIA_REMOVED };
		File[] folders = { Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				main.getExternalFilesDir(Environment.DIRECTORY_PICTURES) };
		for (int i = 0; i < states.length; i++)
		{
			ShadowEnvironment.setExternalStorageState(states[i]);
			main.findViewById(R.id.saveBtn).performClick();
			File[] saved = new File(folders[i], "WotWot").listFiles();
			// Exactly one file in WotWot, named Image- plus digits and .png, and handed to the
			// media scanner.
			assertEquals(1, saved.length);
			assertTrue(saved[0].getName().matches("Image-\\d+\\.png"));
			assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getPath()));
			Bitmap png = BitmapFactory.decodeStream(new FileInputStream(saved[0]));
			// The file holds the pad as shown: the blue stroke at y=50, and the green picture
			// where nothing was drawn.
			assertEquals(BLUE, png.getPixel(100, 50));
			assertEquals(Color.GREEN, png.getPixel(100, 100));
		}
	}

	@Test
	public void clearAllFromTheMenuClearsTheLayerAndRedrawsThePad()
	{
		MainActivity main = open(2);
		assertEquals("Clear", shadowOf(main).getOptionsMenu().findItem(1).getTitle().toString());
		assertEquals("Colour Info", shadowOf(main).getOptionsMenu().findItem(2).getTitle().toString());
		drag(20, 50, 200, 50);
		// Clearing the flag first shows that the menu item itself asks for the redraw.
		shadowOf(pad()).clearWasInvalidated();
		shadowOf(main).clickMenuItem(1);
		assertEquals(0, layer(100, 50));
		assertTrue(shadowOf(pad()).wasInvalidated());
	}

	@Test
	public void colourInfoShowsTheRedGreenAndBlueOfThePhotoUnderTheTouch()
	{
		// 16, 32 and 48 differ, so a swapped channel would show in the texts. With a photo set the
		// rendered pad is read, so the photo's colour is reported even though the layer is empty
		// there.
		MainActivity main = openWithCameraPhoto(Color.rgb(16, 32, 48));
		shadowOf(main).clickMenuItem(2);
		assertEquals("Colour Info Mode", text(main, R.id.modeText));
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(info.isShowing());
		assertEquals("Red: 16", ((TextView) info.findViewById(R.id.redTxtView)).getText().toString());
		assertEquals("Green: 32", ((TextView) info.findViewById(R.id.greenTxtView)).getText().toString());
		assertEquals("Blue: 48", ((TextView) info.findViewById(R.id.blueTxtView)).getText().toString());
	}

	@Test
	public void recreationKeepsTheDrawingAndTheBrush()
	{
		MainActivity main = open(2);
		setBrushSize(main, "20");
		AlertDialog picker = click(main, R.id.Colour);
		((SeekBar) ((ViewGroup) shadowOf(picker).getView()).getChildAt(0)).setProgress(255);
		press(picker, AlertDialog.BUTTON_POSITIVE);
		drag(20, 50, 200, 50);
		int stroke = layer(100, 50);
		assertNotEquals(0, stroke);

		// Recreation passes the saved Bundle straight to the new activity, without writing it to a
		// parcel.
		recreate();
		assertEquals(stroke, layer(100, 50));
		assertEquals(20f, DrawingView.mPaint.getStrokeWidth(), 0);
		assertEquals(Color.argb(125, 255, 0, 255), DrawingView.mPaint.getColor());

		// The process is killed: the saved state comes back through a parcel.
		Bundle saved = new Bundle();
		controller.saveInstanceState(saved);
		Parcel parcel = Parcel.obtain();
		saved.writeToParcel(parcel, 0);
		// Rewinding to 0 lets createFromParcel read from the start of what was written.
		parcel.setDataPosition(0);
		// The rebuilt activity gets the first intent, so it opens as a blank page again and must
		// still show the restored layer and brush.
		controller = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup(Bundle.CREATOR.createFromParcel(parcel));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(stroke, layer(100, 50));
		assertEquals(20f, DrawingView.mPaint.getStrokeWidth(), 0);
		assertEquals(Color.argb(125, 255, 0, 255), DrawingView.mPaint.getColor());
	}
}
