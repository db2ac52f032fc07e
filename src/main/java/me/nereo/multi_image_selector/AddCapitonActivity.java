/*
 * Shows the image whose path arrives in the "select_path" extra and lets the user type a caption.
 * Tapping send returns that same path plus the caption to the caller with RESULT_OK, then closes.
 */
package me.nereo.multi_image_selector;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;

public class AddCapitonActivity extends AppCompatActivity {
	ProgressBar progress;
	private File file;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is applied before setContentView so the inflated layout picks up its styles.
		setTheme(R.style.MIS_NO_ACTIONBAR);

		setContentView(R.layout.activity_add_capiton);
		final ImageView imageView = findViewById(R.id.imageSelected);
		progress = findViewById(R.id.progress);
		final EditText edtMessage = findViewById(R.id.edtMessage);
		TextView txtSend = findViewById(R.id.btnSend);
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// Precondition: the launching intent must carry "select_path", since a null path makes the
		// File constructor throw.
		final String path = extras.getString("select_path");
		file = new File(path);
		// fit() waits for the view's size, and centerCrop fills it, cropping overflow.
		Picasso.with(this)
				.load(Uri.fromFile(file))
				.fit().centerCrop()
				.into(imageView);
		// Return the selected image path together with the entered caption
		txtSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("select_path", path);
				// The caption is read when tapped and may be an empty string.
				data.putExtra("caption", edtMessage.getText().toString());
				setResult(RESULT_OK, data);
				finish();
			}
		});

	}
}
