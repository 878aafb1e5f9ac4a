/*
 * Shows the bitmap in PhotoEditActivity.finalBitmap and opens a send chooser for the picture at
 * PhotoEditActivity._uri. Both statics are only read here, so PhotoEditActivity must fill them
 * before this screen starts. The back arrow just finishes the screen.
 */
package taldelor.borderlypics.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import taldelor.borderlypics.R;

/**
 * Shows the picture PhotoEditActivity has just saved and shares its file.
 */
public class SaveWithShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_with_share);
        ((ImageView) findViewById(R.id.iv_saved)).setImageBitmap(PhotoEditActivity.finalBitmap);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                // The string in _uri is parsed as it is into the stream extra; with the wildcard
                // image type, the chooser lists any app that accepts an image.
                share.putExtra(Intent.EXTRA_STREAM, Uri.parse(PhotoEditActivity._uri));
                startActivity(Intent.createChooser(share, "Share Image using"));
            }
        });
    }
}
