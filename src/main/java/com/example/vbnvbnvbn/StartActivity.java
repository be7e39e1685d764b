/*
 * Builds its screen in code rather than from a layout: one vertical LinearLayout with a button per
 * label, where labels and intentResult values pair up by index (Camera 1, Gallery 2, Blank page
 * 0).
 */
package com.example.vbnvbnvbn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The launcher: each button opens MainActivity with the intentResult that it reads.
 */
public class StartActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		String[] labels = { "Camera", "Gallery", "Blank page" };
		int[] intentResults = { 1, 2, 0 };
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < labels.length; i++)
		{
			// Copied into a final local so that each anonymous listener captures its own button's
			// value.
			final int intentResult = intentResults[i];
			Button button = new Button(this);
			button.setText(labels[i]);
			button.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					startActivity(new Intent(StartActivity.this, MainActivity.class).putExtra("intentResult", intentResult));
				}
			});
			layout.addView(button);
		}
		setContentView(layout);
	}
}
