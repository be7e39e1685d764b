/*
 * Stand-in for the AmbilWarna colour picker library (yuku.ambilwarna), which no registry reachable
 * here serves. Only what MainActivity calls: red, green and blue sliders in an AlertDialog, starting
 * on the given colour; OK hands the picked colour to onOk, Cancel calls onCancel.
 */
package yuku.ambilwarna;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class AmbilWarnaDialog
{
	public interface OnAmbilWarnaListener
	{
		void onCancel(AmbilWarnaDialog dialog);

		void onOk(AmbilWarnaDialog dialog, int color);
	}

	private final AlertDialog dialog;

	public AmbilWarnaDialog(Context context, int color, final OnAmbilWarnaListener listener)
	{
		LinearLayout sliders = new LinearLayout(context);
		sliders.setOrientation(LinearLayout.VERTICAL);
		final SeekBar[] bars = new SeekBar[3];
		int[] start = { Color.red(color), Color.green(color), Color.blue(color) };
		for (int i = 0; i < bars.length; i++)
		{
			bars[i] = new SeekBar(context);
			bars[i].setMax(255);
			bars[i].setProgress(start[i]);
			sliders.addView(bars[i]);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Red, green, blue");
		builder.setView(sliders);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface d, int which)
			{
				listener.onOk(AmbilWarnaDialog.this, Color.rgb(bars[0].getProgress(), bars[1].getProgress(), bars[2].getProgress()));
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface d, int which)
			{
				listener.onCancel(AmbilWarnaDialog.this);
			}
		});
		// Back or a touch outside closes this dialog without calling onCancel, unlike the
		// library's dialog, which passes such a cancel to onCancel too.
		dialog = builder.create();
	}

	public void show()
	{
		dialog.show();
	}
}
